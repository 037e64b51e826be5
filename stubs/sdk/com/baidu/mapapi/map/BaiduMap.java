/*
 * Stand-in for the Baidu map SDK's map controller (com.baidu.mapapi.map.BaiduMap), written only
 * from how this app calls it. It keeps the map type, status and overlays it is given and asks its
 * MapView to redraw; it fetches no tiles and reaches no network.
 */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    private final MapView view;
    private final List<OverlayOptions> overlays = new ArrayList<>();
    private MapStatus status;
    private int mapType = MAP_TYPE_NORMAL;

    BaiduMap(MapView view, MapStatus status) {
        this.view = view;
        this.status = status;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
        view.mapChanged();
    }

    public int getMapType() {
        return mapType;
    }

    public MapStatus getMapStatus() {
        return status;
    }

    /** Adds the overlay (only markers are drawn) and redraws the view. Null is ignored. */
    public void addOverlay(OverlayOptions options) {
        if (options == null) {
            return;
        }
        overlays.add(options);
        view.mapChanged();
    }

    /** Removes every overlay and redraws the view. */
    public void clear() {
        overlays.clear();
        view.mapChanged();
    }

    /** The overlays added so far, in order (read-only). */
    public List<OverlayOptions> getOverlays() {
        return Collections.unmodifiableList(overlays);
    }
}
