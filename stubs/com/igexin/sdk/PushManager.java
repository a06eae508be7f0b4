package com.igexin.sdk;

import android.content.Context;

/**
 * Stand-in for the Getui push SDK's entry point: there is no push server to connect to.
 */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /**
     * Does nothing here. The push SDK's initialize starts its push service.
     */
    public void initialize(Context context) {
    }
}
