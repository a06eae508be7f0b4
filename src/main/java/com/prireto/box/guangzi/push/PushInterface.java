/*
 * Holds the broadcast action that PushReceiverIntentService sends and PushClickReceiver checks.
 */
package com.prireto.box.guangzi.push;

public class PushInterface {
    public static final String ACTION_MESSAGE_CLICK = "com.prireto.box.guangzi.pushclick.message";
}
