/*
 * Handles callbacks from the push SDK's intent service: pass-through payloads are routed toward
 * the UI, the client ID is stored through PushMmkvUtil, and the device token is rebroadcast inside
 * the app. The online-state, command-result, notification and service-pid callbacks are left
 * empty.
 */
package com.prireto.box.guangzi.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prireto.box.guangzi.MainActivity;
import com.prireto.box.guangzi.receivers.PushClickReceiver;
import com.prireto.box.guangzi.util.ActivityCollector;
import com.prireto.box.guangzi.util.PushEvent;
import com.prireto.box.guangzi.util.PushMmkvUtil;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public class PushReceiverIntentService extends GTIntentService {
    private final static String TAG = "PushReceiverIntentService";
    private static int cnt = 0;

    /**
     * 接收透传消息
     */
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        byte[] payload = msg.getPayload();
        if (payload != null) {
            // Decoded with the platform default charset. When MainActivity is absent from the
            // stack, the text goes by explicit broadcast to PushClickReceiver under "pushData",
            // which launches MainActivity; otherwise a PushEvent hands it to subscribers already
            // running.
            String data = new String(payload);
            /**透传消息推送*/
            if (!ActivityCollector.hasActivityClass(MainActivity.class)) {
                //唤醒
                Intent clickIntent = new Intent(context, PushClickReceiver.class);
                // The action must equal ACTION_MESSAGE_CLICK, since PushClickReceiver ignores any
                // other.
                clickIntent.setAction(PushInterface.ACTION_MESSAGE_CLICK);
                Bundle bundle = new Bundle();
                bundle.putString("pushData", data);
                clickIntent.putExtras(bundle);
                context.sendBroadcast(clickIntent);
            } else {
                PushEvent.post(data);
            }
        }
    }

    /**
     * 接收 clientId
     */
    @Override
    public void onReceiveClientId(Context context, String clientId) {
        /**保存clientid*/
        PushMmkvUtil.Companion.getInstance().setPushCid(clientId);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
    }

    /**
     * 接收命令回执
     */
    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
    }


    /**
     * 通知到达
     */
    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
    }

    /**
     * 通知点击
     */
    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }


    @Override
    public void onReceiveDeviceToken(Context context, String token) {
        // The token is rebroadcast to this app's own package only, with the action
        // "android.intent.action.im.token" under the extra "imToken". Receivers must match both
        // names.
        super.onReceiveDeviceToken(context, token);
        Intent intent = new Intent();
        intent.putExtra("imToken", token);
        intent.setAction("android.intent.action.im.token");
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
