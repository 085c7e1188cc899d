/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk): makes the app's IWXAPI handle. A request is
 * sent when the app is registered; it goes nowhere.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            private String registered;

            @Override
            public boolean registerApp(String id) {
                registered = id;
                return true;
            }

            @Override
            public void unregisterApp() {
                registered = null;
            }

            @Override
            public boolean sendReq(SendMessageToWX.Req req) {
                // Nothing is sent here. The SDK opens WeChat with the request.
                return registered != null && req.message != null;
            }
        };
    }
}
