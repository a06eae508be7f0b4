/*
 * Event object carrying the app-link params string; post wraps the string and sends it on the
 * default EventBus to subscribers registered for LunchEvent.
 */
package com.prireto.box.guangzi.util;

import de.greenrobot.event.EventBus;

/**
 * 应用链接启动事件
 */
public class LunchEvent {

    private String LunchData;

    public LunchEvent(String data) {
        LunchData = data;
    }

    public String getLunchData() {
        return LunchData;
    }

    public void setLunchData(String lunchData) {
        this.LunchData = lunchData;
    }


    public static void post(String data) {
        LunchEvent event = new LunchEvent(data);
        EventBus.getDefault().post(event);
    }
}
