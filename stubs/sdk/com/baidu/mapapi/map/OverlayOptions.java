/*
 * Stand-in for the Baidu map SDK's overlay description base type
 * (com.baidu.mapapi.map.OverlayOptions), written only from how this app calls it.
 * Reaches no network.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    OverlayOptions() {
    }
}
