/*
 * Stand-in for the Baidu map SDK's view options (com.baidu.mapapi.map.BaiduMapOptions), written
 * only from how this app calls it: it carries the initial MapStatus. Reaches no network.
 */
package com.baidu.mapapi.map;

public class BaiduMapOptions {
    private MapStatus mapStatus;

    public BaiduMapOptions() {
    }

    public BaiduMapOptions mapStatus(MapStatus status) {
        this.mapStatus = status;
        return this;
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }
}
