// Stand-in for the Baidu map, location and search SDK, which can't be had here (see
// mapapi/search/core/PlaceStore for what it holds and where its position comes from).
// MapView: a plain view that renders a BaiduMap: a blank ground, the markers as red dots with
// their titles, and the user's position as a blue dot inside its accuracy circle. A drag moves the
// map, a long press reports the pressed position and a tap on a marker reports the marker.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class MapView extends View {
    private final BaiduMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestures;

    public MapView(Context context, BaiduMap map) {
        super(context);
        this.map = map;
        map.view = this;
        paint.setTextSize(28);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                MapView.this.map.center = MapView.this.map.fromScreen(getWidth() / 2f + distanceX,
                        getHeight() / 2f + distanceY, getWidth(), getHeight());
                invalidate();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (MapView.this.map.longClickListener != null) {
                    MapView.this.map.longClickListener.onMapLongClick(
                            MapView.this.map.fromScreen(e.getX(), e.getY(), getWidth(), getHeight()));
                }
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                BaiduMap m = MapView.this.map;
                for (int i = m.markers.size() - 1; i >= 0 && m.markerClickListener != null; i--) {
                    Marker marker = m.markers.get(i);
                    float[] at = m.toScreen(marker.getPosition(), getWidth(), getHeight());
                    if (Math.hypot(at[0] - e.getX(), at[1] - e.getY()) < 32) {
                        return m.markerClickListener.onMarkerClick(marker);
                    }
                }
                return false;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        canvas.drawColor(Color.rgb(0xEE, 0xEA, 0xE0));
        paint.setStyle(Paint.Style.FILL);
        for (Marker marker : map.markers) {
            float[] at = map.toScreen(marker.getPosition(), w, h);
            paint.setColor(Color.rgb(0xD3, 0x2F, 0x2F));
            canvas.drawCircle(at[0], at[1], 14, paint);
            if (marker.getTitle() != null) {
                paint.setColor(Color.BLACK);
                canvas.drawText(marker.getTitle(), at[0] + 18, at[1] + 10, paint);
            }
        }
        MyLocationData me = map.myLocationData;
        if (map.myLocationEnabled && me != null) {
            float[] at = map.toScreen(new LatLng(me.latitude, me.longitude), w, h);
            paint.setColor(Color.argb(0x40, 0x19, 0x76, 0xD2));
            canvas.drawCircle(at[0], at[1], (float) Math.max(16, me.accuracy / map.metersPerPixel), paint);
            paint.setColor(Color.rgb(0x19, 0x76, 0xD2));
            canvas.drawCircle(at[0], at[1], 12, paint);
        }
    }
}
