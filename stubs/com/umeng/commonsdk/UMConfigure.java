package com.umeng.commonsdk;

import android.content.Context;
import android.provider.Settings;

import com.umeng.commonsdk.listener.OnGetOaidListener;

/**
 * Stand-in for Umeng's OAID lookup: answers the device setting Settings.Secure "oaid", or the
 * all-zero OAID (unsupported) when the device has none.
 */
public class UMConfigure {
    public static void getOaid(Context context, OnGetOaidListener listener) {
        String oaid = Settings.Secure.getString(context.getContentResolver(), "oaid");
        listener.onGetOaid(oaid != null ? oaid : "00000000-0000-0000-0000-000000000000");
    }
}
