/*
 * Builds its whole view as one TextView and appends lines to it: first the extInfo extra, then a
 * line for each LunchEvent, PushEvent or OaidEvent that EventBus delivers while the activity is
 * registered. Creating the activity also starts an OAID lookup through MiitHelper. The line for an
 * OaidEvent is the value read back from OaidMmkvUtil, not anything the event carries.
 */
package com.prireto.box.guangzi;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.prireto.box.guangzi.util.LunchEvent;
import com.prireto.box.guangzi.util.MiitHelper;
import com.prireto.box.guangzi.util.OaidEvent;
import com.prireto.box.guangzi.util.OaidMmkvUtil;
import com.prireto.box.guangzi.util.PushEvent;

import de.greenrobot.event.EventBus;

/**
 * Shows, a line each, the extInfo it was started with and the data of each event it receives.
 */
public class MainActivity extends Activity {
    private TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        textView = new TextView(this);
        // The fixed id lets tests find this view with findViewById(android.R.id.text1).
        textView.setId(android.R.id.text1);
        setContentView(textView);
        show(getIntent().getStringExtra("extInfo"));
        // Registers before the lookup starts, so an OaidEvent posted during MiitHelper.getOaid can
        // already reach this activity.
        EventBus.getDefault().register(this);
        MiitHelper.getOaid(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops EventBus from calling a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(LunchEvent event) {
        show(event.getLunchData());
    }

    public void onEventMainThread(PushEvent event) {
        show(event.getPushData());
    }

    public void onEventMainThread(OaidEvent event) {
        // The line is whatever OaidMmkvUtil holds when the event arrives. If that is null or
        // empty, nothing is added.
        show(OaidMmkvUtil.Companion.getInstance().getOaid());
    }

    private void show(String line) {
        if (TextUtils.isEmpty(line)) {
            return;
        }
        // A newline goes only between lines. For example, "first" then "second" shows as
        // first\nsecond, with no leading or trailing break.
        if (textView.length() > 0) {
            textView.append("\n");
        }
        textView.append(line);
    }
}
