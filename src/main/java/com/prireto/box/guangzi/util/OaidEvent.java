/*
 * Field-less marker posted on the default EventBus when an OAID step ends.
 */
package com.prireto.box.guangzi.util;

import de.greenrobot.event.EventBus;

/**
 * OAID 获取完成事件
 */
public class OaidEvent {

    public static void post() {
        OaidEvent event = new OaidEvent();
        EventBus.getDefault().post(event);
    }
}
