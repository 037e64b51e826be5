/*
 * Stand-in for the Baidu map SDK's marker image factory
 * (com.baidu.mapapi.map.BitmapDescriptorFactory), written only from how this app calls it.
 * Reaches no network.
 */
package com.baidu.mapapi.map;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
