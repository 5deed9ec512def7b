// Stand-in for the obfuscated device-id reader: the device's ANDROID_ID, or "" when it has none.
package com.b.a.c;

import android.content.Context;
import android.provider.Settings;

public final class c_2 {
    public static String a(Context context) {
        String id = context == null ? null : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
