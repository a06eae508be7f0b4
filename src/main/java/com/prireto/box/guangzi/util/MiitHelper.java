/*
 * Obtains the device OAID and caches it. getOaid answers from OaidMmkvUtil when a value is stored;
 * otherwise it runs getDeviceIds, whose IIdentifierListener callback onSupport hands the MSA
 * result to an AppIdsUpdater, and an empty result falls back to getUmOaid. Found IDs go to the
 * static oaid field and OaidMmkvUtil, and OaidEvent tells listeners to read them. The static
 * onlyOnce flag allows one SDK initialization per process.
 */
package com.prireto.box.guangzi.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bun.miitmdid.pojo.IdSupplierImpl;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class MiitHelper implements IIdentifierListener {

    /**
     * 证书
     */
    public final static String ASSET_FILE_NAME_CERT = "com.ttajiankang.box.quantum.cert.pem";

    private static final String TAG = "MiitHelper";

    // 定义接口变量
    private AppIdsUpdater _listener;
    private String OAID = "oaid";

    /**
     * OnIdsAvalid receives an ID that may be empty; onIdsUnSupper reports that no ID can be
     * obtained.
     */
    public interface AppIdsUpdater {
        void OnIdsAvalid(String oaid);

        void onIdsUnSupper();
    }

    public MiitHelper(AppIdsUpdater updater) {
        _listener = updater;
    }

    /**
     * Set by setOaid and by the first getDeviceIds call; once true, neither getOaid nor
     * getDeviceIds starts the SDK again.
     */
    private static boolean onlyOnce = false;//解决某些手机反复请求oaid,oaid只有第一次回调的时候得到
    public static String oaid;

    public void setOaid(String oaid) {
        MiitHelper.oaid = oaid;
        onlyOnce = true;
    }

    /**
     * 获取 OAID：优先读缓存，否则通过 MSA SDK 获取，失败时再用友盟获取
     */
    public static String getOaid(final Context context) {
        // A cached value wins, and OaidEvent is still posted so listeners react as they would
        // after a fresh lookup.
        if (!TextUtils.isEmpty(OaidMmkvUtil.Companion.getInstance().getOaid())) {
            OaidEvent.post();
            return OaidMmkvUtil.Companion.getInstance().getOaid();
        }
        // A lookup starts only on Android 10 (API 29) or later with no ID held and no earlier
        // attempt; the callbacks may run after this method returns, so the returned value may
        // still be unset and callers should wait for OaidEvent.
        if (TextUtils.isEmpty(oaid) && !onlyOnce && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MiitHelper helper = new MiitHelper(new AppIdsUpdater() {
                @Override
                public void OnIdsAvalid(String idstr) {
                    // An empty MSA result triggers the UMConfigure fallback, whose result is
                    // cached even when empty.
                    if (!TextUtils.isEmpty(idstr)) {
                        oaid = idstr;
                        OaidMmkvUtil.Companion.getInstance().setOaid(oaid);
                        OaidEvent.post();
                    } else {
                        new MiitHelper(null)
                                .getUmOaid(context, new AppIdsUpdater() {
                                    @Override
                                    public void OnIdsAvalid(String idstr) {
                                        oaid = idstr;
                                        OaidMmkvUtil.Companion.getInstance().setOaid(oaid);
                                        OaidEvent.post();
                                    }

                                    @Override
                                    public void onIdsUnSupper() {
                                        OaidEvent.post();
                                    }
                                });
                    }
                }

                @Override
                public void onIdsUnSupper() {
                }
            });
            helper.getDeviceIds(context);
        } else {
            // When an ID is already held, an attempt was made, or the device is below Android 10,
            // the current static value, possibly null, is returned with an OaidEvent.
            OaidEvent.post();
            return oaid;
        }
        return oaid;
    }

    public void getUmOaid(final Context context, final AppIdsUpdater callback) {
        // Below Android 10 the UMConfigure lookup is skipped and onIdsUnSupper is called at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {

            if (callback != null) {
                callback.onIdsUnSupper();
            }

            return;
        }

        UMConfigure.getOaid(context, new OnGetOaidListener() {

            @Override
            public void onGetOaid(String oaid) {

                // Values starting with "00000000" are reported as unsupported and neither stored
                // nor passed on; an empty value skips these checks and is stored and delivered
                // through OnIdsAvalid.
                if (!TextUtils.isEmpty(oaid)) {
                    if ("00000000-0000-0000-0000-000000000000".equals(oaid)) {
                        if (callback != null) {
                            callback.onIdsUnSupper();

                        }
                        return;
                    } else if (oaid.startsWith("00000000")) {
                        if (callback != null) {
                            callback.onIdsUnSupper();

                        }
                        return;
                    }

                }
                // setOaid also sets onlyOnce, so later getOaid calls return this value without
                // starting the MSA SDK.
                MiitHelper helper = new MiitHelper(null);
                helper.setOaid(oaid);

                if (callback != null) {
                    callback.OnIdsAvalid(oaid);
                }

            }
        });
    }

    public int getDeviceIds(Context context) {
        // Loading happens on every call, before the onlyOnce check; the runtime ignores repeat
        // loads from the same class loader.
        System.loadLibrary("msaoaidsec");
        int errCode = 0;
        long cur = System.currentTimeMillis();
        // check cert file
        if (!onlyOnce) {
            onlyOnce = true;
            Boolean initCert = false;
            try {
                // A failed asset read passes an empty string to InitCert; an Error from the SDK
                // leaves initCert false, which is only logged.
                initCert = MdidSdkHelper.InitCert(context, loadPemFromAssetFile(context, ASSET_FILE_NAME_CERT));
            } catch (java.lang.Error e) {
                e.printStackTrace();
            }
            if (!initCert) {
                Log.w(TAG, "getDeviceIds: cert init failed");
            }
            // set global timeout limit.
            try {
                MdidSdkHelper.setGlobalTimeout(5000); //运行加载超时
            } catch (java.lang.Error e) {
                e.printStackTrace();
            }
            // call getDeviceIds
            try {
                // use call from static lib
                errCode = MdidSdkHelper.InitSdk(context, true, true, false, false, this);
            } catch (java.lang.Error e) {
                e.printStackTrace();
                // An Error from InitSdk becomes 1008615 so it takes the branch logged as an SDK
                // call error below.
                errCode = 1008615;
            } finally {
                Log.d(TAG, "Time Consume:" + (System.currentTimeMillis() - cur));
            }
            // Branches logged as failures call onSupport with this new IdSupplierImpl so the
            // listener still gets a callback; the async-delay, sync-ok and unknown-code branches
            // do not call it here.
            IdSupplierImpl _supplier = new IdSupplierImpl();

            // check result
            if (errCode == 1008616) {
                Log.w(TAG, "cert not init or check not pass");
                onSupport(_supplier);
            } else if (errCode == 1008612) {
                Log.w(TAG, "device not supported");
                onSupport(_supplier);
            } else if (errCode == 1008613) {
                Log.w(TAG, "failed to load config file");
                onSupport(_supplier);
            } else if (errCode == 1008611) {
                Log.w(TAG, "manufacturer not supported");
                onSupport(_supplier);
            } else if (errCode == 1008614) {
                Log.i(TAG, "result delay (async)");
            } else if (errCode == 1008615) {
                Log.w(TAG, "sdk call error");
                onSupport(_supplier);
            } else if (errCode == 1008610) {
                Log.i(TAG, "result ok (sync)");
            } else {
                Log.w(TAG, "getDeviceIds: unknown code: " + errCode);
            }
            Log.d(TAG, "return value: " + errCode);
        }
        return errCode;
    }

    private int CallFromReflect(Context context) {
        return MdidSdkHelper.InitSdk(context, true, this);
    }

    @Override
    public void onSupport(IdSupplier _supplier) {
        if (_supplier == null) {
            Log.w(TAG, "onSupport: supplier is null");
            return;
        }
        // The shared static oaid is written before the listener is told, so getOaid sees it even
        // without a listener.
        oaid = _supplier.getOAID();

        if (_listener != null) {
            _listener.OnIdsAvalid(oaid);
        }
    }

    public String loadPemFromAssetFile(Context context, String assetFileName) {
        InputStream is = null;
        try {
            is = context.getAssets().open(assetFileName);
            // readLine strips line endings, so each one is added back to keep the PEM text's line
            // structure.
            BufferedReader in = new BufferedReader(new InputStreamReader(is));
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = in.readLine()) != null) {
                builder.append(line);
                builder.append('\n');
            }
            return builder.toString();
        } catch (IOException e) {
            Log.e("MiitHelper", "loadPemFromAssetFile failed");
        }
        return "";
    }
}
