package com.igexin.sdk.message;

/**
 * Stand-in for the Getui push SDK's notification message.
 */
public class GTNotificationMessage {
}
