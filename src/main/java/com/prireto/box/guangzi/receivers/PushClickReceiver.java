/*
 * Launches MainActivity for the click action broadcast by PushReceiverIntentService, copying
 * "pushData" into the "extInfo" extra that AppLinkActivity also uses; broadcasts with any other
 * action are ignored.
 */
package com.prireto.box.guangzi.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.landaria.echatsdk.core.utils.ActivityUtils;
import com.prireto.box.guangzi.MainActivity;
import com.prireto.box.guangzi.push.PushInterface;

public class PushClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (PushInterface.ACTION_MESSAGE_CLICK.equals(intent.getAction())) {
            Intent mainIntent = new Intent(context, MainActivity.class);
            // Without the extra, MainActivity starts with no extInfo.
            if (intent.hasExtra("pushData")) {
                mainIntent.putExtra("extInfo", intent.getStringExtra("pushData"));
            }
            ActivityUtils.startActivity(mainIntent);
        }
    }
}
