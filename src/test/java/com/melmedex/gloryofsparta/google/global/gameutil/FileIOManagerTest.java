/*
 * Checks that FileIOManager writes SaveData to an app-private file and reads it back, that the
 * file's bytes do not hold the player id in plain text, and that an empty or plain-JSON file
 * yields SaveData's defaults. It also checks SaveData's six-hour gap between gifts.
 */
package com.melmedex.gloryofsparta.google.global.gameutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class FileIOManagerTest {

    Context context = RuntimeEnvironment.getApplication();

    @Test
    public void writtenSettingsReadBackEncrypted() throws Exception {
        FileIOManager file = new FileIOManager(context, "settings.dat");
        // There is no file yet, so the manager reports no save data.
        assertFalse(file.isSaveData());

        // Every field is set away from its default, so any field that is left out of the write or
        // the read fails below.
        SaveData saved = new SaveData();
        saved.m_UniqID = "P100000";
        saved.m_VersionCode = 7;
        saved.m_Version = "1.7";
        saved.m_MusicOn = false;
        saved.m_SoundEffectOn = false;
        saved.m_RateDone = true;
        saved.m_FacebookLogin = true;
        saved.m_TwitterLogin = true;
        saved.m_Recommander = true;
        saved.m_RecommanderNextweek = 1;
        saved.m_LastGiftSentTime = 12345L;
        saved.m_LastFreeAdTime = 67890L;
        saved.m_GiftSendNextweek = 2;
        saved.m_RateNextweek = 3;
        saved.m_BoastNextweek = 4;
        file.writeSaveData(saved);

        assertTrue(file.isSaveData());
        byte[] raw = java.nio.file.Files.readAllBytes(context.getFileStreamPath("settings.dat").toPath());
        // ISO-8859-1 maps each byte to one char, so the raw bytes can be searched for the id
        // without decoding errors.
        assertFalse(new String(raw, "ISO-8859-1").contains("P100000"));

        // A new manager reads the file from disk, so nothing can come from the writer's memory.
        SaveData read = new FileIOManager(context, "settings.dat").getSaveData();
        assertEquals("P100000", read.m_UniqID);
        assertEquals(7, read.m_VersionCode);
        assertEquals("1.7", read.m_Version);
        assertFalse(read.m_MusicOn);
        assertFalse(read.m_SoundEffectOn);
        assertTrue(read.m_RateDone);
        assertTrue(read.m_FacebookLogin);
        assertTrue(read.m_TwitterLogin);
        assertTrue(read.m_Recommander);
        assertEquals(1, read.m_RecommanderNextweek);
        assertEquals(12345L, read.m_LastGiftSentTime);
        assertEquals(67890L, read.m_LastFreeAdTime);
        assertEquals(2, read.m_GiftSendNextweek);
        assertEquals(3, read.m_RateNextweek);
        assertEquals(4, read.m_BoastNextweek);
    }

    @Test
    public void anEmptyOrForeignFileGivesTheDefaults() throws Exception {
        // A zero-length file counts as no save data.
        new FileOutputStream(context.getFileStreamPath("empty.dat")).close();
        assertFalse(new FileIOManager(context, "empty.dat").isSaveData());

        try (FileOutputStream out = new FileOutputStream(context.getFileStreamPath("foreign.dat"))) {
            // Plain JSON is not in the form the manager writes, so it is not read. Its uniqid is
            // ignored, and the checks below see the defaults: an empty id, music on, and -1.
            out.write("{\"uniqid\":\"plain text\"}".getBytes("UTF-8"));
        }
        SaveData read = new FileIOManager(context, "foreign.dat").getSaveData();
        assertEquals("", read.m_UniqID);
        assertTrue(read.m_MusicOn);
        assertEquals(-1, read.m_GiftSendNextweek);
    }

    @Test
    public void aGiftCanBeSentSixHoursAfterTheLast() {
        SaveData data = new SaveData();
        assertTrue(data.canISendGift());
        // setGiftSentTime stamps the current time, which blocks gifts right away.
        data.setGiftSentTime();
        assertFalse(data.canISendGift());
        // 359 minutes ago is still inside the 360-minute window. 360 minutes is exactly six hours,
        // and since time only moves forward before the check, it is allowed.
        data.m_LastGiftSentTime = System.currentTimeMillis() - 359 * 60 * 1000L;
        assertFalse(data.canISendGift());
        data.m_LastGiftSentTime = System.currentTimeMillis() - 360 * 60 * 1000L;
        assertTrue(data.canISendGift());
    }
}
