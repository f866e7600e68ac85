/*
 * Stand-in for the Baidu push SDK's PushConstants, written from the app's call: the login type that
 * PushManager.startWork is given when the app starts with its API key.
 */
package com.baidu.android.pushservice;

public class PushConstants {

    public static final int LOGIN_TYPE_API_KEY = 0;
}
