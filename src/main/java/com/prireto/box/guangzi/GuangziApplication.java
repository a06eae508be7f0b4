/*
 * Before any activity is created, sets up the ActivityUtils tracker, the MMKV store that the OAID
 * and push id utils read, and the push SDK.
 */
package com.prireto.box.guangzi;

import android.app.Application;

import com.igexin.sdk.PushManager;
import com.landaria.echatsdk.core.utils.ActivityUtils;
import com.tencent.mmkv.MMKV;

public class GuangziApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ActivityUtils.init(this);
        MMKV.initialize(this);
        PushManager.getInstance().initialize(this);
    }
}
