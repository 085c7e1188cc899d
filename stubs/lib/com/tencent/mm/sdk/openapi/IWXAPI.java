/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk): the app's handle on WeChat. Registering and
 * sending succeed locally; nothing leaves the device.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public interface IWXAPI {

    boolean registerApp(String appId);

    void unregisterApp();

    boolean sendReq(SendMessageToWX.Req req);
}
