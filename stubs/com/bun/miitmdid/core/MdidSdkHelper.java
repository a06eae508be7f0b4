package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

/**
 * Stand-in for the MSA OAID SDK. Its certificate is a licence and none ships, so InitCert always
 * refuses and InitSdk answers 1008616 (certificate not passed) without calling the listener.
 */
public class MdidSdkHelper {
    private static final int CERT_NOT_PASSED = 1008616;

    public static boolean InitCert(Context context, String cert) {
        return false;
    }

    /**
     * Ignores the timeout. The MSA SDK applies it to its id lookup.
     */
    public static void setGlobalTimeout(long timeout) {
    }

    public static int InitSdk(Context context, boolean isSdkLogOn, boolean isGetOAID, boolean isGetVAID,
                              boolean isGetAAID, IIdentifierListener listener) {
        return CERT_NOT_PASSED;
    }

    public static int InitSdk(Context context, boolean isSdkLogOn, IIdentifierListener listener) {
        return CERT_NOT_PASSED;
    }
}
