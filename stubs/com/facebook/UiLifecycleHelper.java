/*
 * Stand-in for the Facebook SDK's UiLifecycleHelper (a sign-in service, not rebuilt here): only
 * the members that the game calls. It keeps the last activity result that it was handed.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

public class UiLifecycleHelper {

    public int lastRequestCode = -1;
    public int lastResultCode;
    public Intent lastData;

    public UiLifecycleHelper(Activity activity) {
    }

    /**
     * Only records the result; the SDK's helper passes it on to the active Session.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        lastRequestCode = requestCode;
        lastResultCode = resultCode;
        lastData = data;
    }
}
