package com.igexin.sdk.message;

/**
 * Stand-in for the Getui push SDK's command receipt.
 */
public class GTCmdMessage {
}
