/*
 * Stand-in for the UMeng share SDK's configuration (com.umeng.socialize.bean.SocializeConfig),
 * written only from how this app calls it: it maps activity request codes to SSO handlers.
 * Reaches no network.
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.HashMap;
import java.util.Map;

public class SocializeConfig {
    private final Map<Integer, UMSsoHandler> ssoHandlers = new HashMap<>();

    public SocializeConfig() {
    }

    /** Registers a handler under its request code, replacing any earlier one. */
    public synchronized void setSsoHandler(UMSsoHandler handler) {
        if (handler != null) {
            ssoHandlers.put(handler.getRequestCode(), handler);
        }
    }

    /** The handler registered for this request code, or null. */
    public synchronized UMSsoHandler getSsoHandler(int requestCode) {
        return ssoHandlers.get(requestCode);
    }
}
