/*
 * Event carrying a pass-through push payload; post wraps the string and sends it on the default
 * EventBus, as PushReceiverIntentService does while MainActivity is in the stack.
 */
package com.prireto.box.guangzi.util;

import de.greenrobot.event.EventBus;

/**
 * 推送透传消息事件
 */
public class PushEvent {

    private String PushData;

    public PushEvent(String data) {
        PushData = data;
    }

    public String getPushData() {
        return PushData;
    }

    public void setPushData(String pushData) {
        this.PushData = pushData;
    }


    public static void post(String data) {
        PushEvent event = new PushEvent(data);
        EventBus.getDefault().post(event);
    }
}
