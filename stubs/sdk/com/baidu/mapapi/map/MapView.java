/*
 * Stand-in for the Baidu map SDK's map view (com.baidu.mapapi.map.MapView), written only from how
 * this app calls it. A plain View: it paints a blank background, each marker (its drawable, or a
 * filled circle when it has none) placed around the map centre, and the centre's coordinates as
 * text. It fetches no tiles and reaches no network.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

import java.util.HashMap;
import java.util.Map;

public class MapView extends View {
    /** Degrees of longitude shown across the view's width when placing markers. */
    private static final double SPAN_DEGREES = 0.01;

    private final BaiduMap map;
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Map<Integer, Drawable> icons = new HashMap<>();
    private boolean resumed;
    private boolean destroyed;

    public MapView(Context context, BaiduMapOptions options) {
        super(context);
        map = new BaiduMap(this, options == null ? null : options.getMapStatus());
        float density = getResources().getDisplayMetrics().density;
        markerPaint.setColor(Color.rgb(0xE5, 0x39, 0x35));
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * density);
        setBackgroundColor(Color.rgb(0xEE, 0xF1, 0xE6));
        setContentDescription(getCenterText());
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    /** Drops the map's drawing state; the view draws nothing afterwards. */
    public void onDestroy() {
        resumed = false;
        destroyed = true;
        icons.clear();
        invalidate();
    }

    public boolean isResumed() {
        return resumed;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /** The map centre as "latitude, longitude", or "" when no centre was set. */
    public String getCenterText() {
        MapStatus status = map.getMapStatus();
        return status == null || status.target == null ? "" : status.target.toString();
    }

    /** Called by BaiduMap whenever its state changes. */
    void mapChanged() {
        setContentDescription(getCenterText());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (destroyed) {
            return;
        }
        int w = getWidth();
        int h = getHeight();
        float cx = w / 2f;
        float cy = h / 2f;
        MapStatus status = map.getMapStatus();
        LatLng centre = status == null ? null : status.target;
        float density = getResources().getDisplayMetrics().density;
        // The scale is fixed at 0.01 degrees across the width whatever the zoom, unlike Baidu's
        // map, which scales with its zoom level; a 480-pixel view gives 48000 pixels per degree.
        double pxPerDegree = w / SPAN_DEGREES;
        for (OverlayOptions overlay : map.getOverlays()) {
            if (!(overlay instanceof MarkerOptions)) {
                continue;
            }
            MarkerOptions marker = (MarkerOptions) overlay;
            LatLng p = marker.getPosition();
            float x = cx;
            float y = cy;
            if (p != null && centre != null) {
                x += (float) ((p.longitude - centre.longitude) * pxPerDegree);
                y -= (float) ((p.latitude - centre.latitude) * pxPerDegree);
            }
            Drawable icon = loadIcon(marker.getIcon());
            if (icon != null && icon.getIntrinsicWidth() > 0 && icon.getIntrinsicHeight() > 0) {
                // The image's bottom centre sits on the point, like a pin.
                int iw = icon.getIntrinsicWidth();
                int ih = icon.getIntrinsicHeight();
                icon.setBounds(Math.round(x - iw / 2f), Math.round(y - ih), Math.round(x + iw / 2f),
                        Math.round(y));
                icon.draw(canvas);
            } else {
                canvas.drawCircle(x, y, 8 * density, markerPaint);
            }
        }
        String text = getCenterText();
        if (!text.isEmpty()) {
            canvas.drawText(text, cx, h - 16 * density, textPaint);
        }
    }

    private Drawable loadIcon(BitmapDescriptor descriptor) {
        if (descriptor == null) {
            return null;
        }
        int id = descriptor.getResourceId();
        if (icons.containsKey(id)) {
            return icons.get(id);
        }
        Drawable d;
        try {
            d = getContext().getDrawable(id);
        } catch (Resources.NotFoundException e) {
            d = null;
        }
        icons.put(id, d);
        return d;
    }
}
