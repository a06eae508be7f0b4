/*
 * Handles app-link launches: reads the "params" query value from the launching URI and either
 * starts MainActivity with it as "extInfo" or, when MainActivity is already in the stack, posts it
 * as a LunchEvent, then always finishes itself.
 */
package com.prireto.box.guangzi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.prireto.box.guangzi.util.ActivityCollector;
import com.prireto.box.guangzi.util.LunchEvent;

public class AppLinkActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startAppLink();
    }

    /**
     * 处理应用链接：取出 params 参数交给 MainActivity
     */
    public void startAppLink() {
        String fromAppLink = "";
        Intent intent = getIntent();
        if (null != intent && null != intent.getData()) {
            Uri data = intent.getData();
            if (null != data) {
                try {
                    // A missing parameter yields null, and the NullPointerException from endsWith
                    // is swallowed, leaving an empty string; one trailing colon is dropped, e.g.
                    // "abc:" becomes "abc".
                    String params = data.getQueryParameter("params");
                    if (params.endsWith(":")) {
                        StringBuffer sb = new StringBuffer(params);
                        sb.deleteCharAt(params.length() - 1);
                        fromAppLink = sb.toString();
                    } else {
                        fromAppLink = params;
                    }
                } catch (Exception e) {
                }
            }
        }
        if (!ActivityCollector.hasActivityClass(MainActivity.class)) {
            Intent mainIntent = new Intent(AppLinkActivity.this, MainActivity.class);
            mainIntent.putExtra("extInfo", fromAppLink);
            startActivity(mainIntent);
        } else {
            LunchEvent.post(fromAppLink);
        }
        finish();
    }
}
