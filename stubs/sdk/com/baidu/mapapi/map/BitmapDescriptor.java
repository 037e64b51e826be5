/*
 * Stand-in for the Baidu map SDK's marker image handle (com.baidu.mapapi.map.BitmapDescriptor),
 * written only from how this app calls it. It only names a drawable resource; MapView loads it
 * when drawing. Reaches no network.
 */
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /** The drawable resource id this descriptor was made from. */
    public int getResourceId() {
        return resourceId;
    }
}
