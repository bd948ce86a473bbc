/*
 * Reads the device's ANDROID_ID from secure settings through the context's content resolver; it
 * keeps no state.
 */
package com.lormebex.promoter.util;

import android.content.Context;
import android.provider.Settings;

public final class DeviceIdentifier {
    private DeviceIdentifier() {
    }

    /** The device's ANDROID_ID. */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
