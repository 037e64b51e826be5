/*
 * Stand-in for the UMeng share SDK's service factory
 * (com.umeng.socialize.controller.UMServiceFactory), written only from how this app calls it.
 * One service per descriptor, kept for the life of the process. Reaches no network.
 */
package com.umeng.socialize.controller;

import java.util.HashMap;
import java.util.Map;

public final class UMServiceFactory {
    private static final Map<String, UMSocialService> services = new HashMap<>();

    private UMServiceFactory() {
    }

    /** The service for this descriptor (e.g. "com.umeng.share"); the same object on every call. */
    public static synchronized UMSocialService getUMSocialService(String descriptor) {
        UMSocialService service = services.get(descriptor);
        if (service == null) {
            service = new UMSocialService(descriptor);
            services.put(descriptor, service);
        }
        return service;
    }
}
