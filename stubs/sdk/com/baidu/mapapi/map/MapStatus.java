/*
 * Stand-in for the Baidu map SDK's map state (com.baidu.mapapi.map.MapStatus), written only from
 * how this app calls it: only the centre point is kept. Reaches no network.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {
    /** The map centre; may be null when none was set. */
    public final LatLng target;

    private MapStatus(LatLng target) {
        this.target = target;
    }

    public static final class Builder {
        private LatLng target;

        public Builder() {
        }

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(target);
        }
    }
}
