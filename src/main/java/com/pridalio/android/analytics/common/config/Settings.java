/*
 * Loads settings.properties from this class's package on the first getInstance and shares one
 * Properties object from then on. The method is synchronized, so two threads cannot both load it.
 * An IOException while reading becomes IllegalStateException.
 */
package com.pridalio.android.analytics.common.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The SDK's settings, read once from settings.properties beside this class.
 */
public class Settings {

    static Settings sSettings = null;

    Properties mProperties = new Properties();

    private Settings() {
        try (InputStream in = Settings.class.getResourceAsStream("settings.properties")) {
            mProperties.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("settings.properties is not readable", e);
        }
    }

    public static synchronized Settings getInstance() {
        if (sSettings == null)
            sSettings = new Settings();
        return sSettings;
    }

    public String getObjectForKey(String key) {
        // Null when the key is absent.
        return mProperties.getProperty(key);
    }
}
