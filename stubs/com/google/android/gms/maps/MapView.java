// Stand-in for the Google Maps SDK (com.google.android.gms.maps.MapView): the view of a GoogleMap.
// It draws no tiles: a plain background with each visible marker as a dot, placed by the camera's
// target and zoom (Web Mercator, 256 dp a tile), and the shown info window above its marker; a tap
// on that window goes to the map's OnInfoWindowClickListener. onMapReady and onMapLoaded come on
// the main looper, the latter once the view has been laid out.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public class MapView extends FrameLayout {
    static final float TILE_DP = 256, MIN_ZOOM = 2, MAX_ZOOM = 21;
    private final GoogleMap map = new GoogleMap(this);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dot;
    private GoogleMap.OnMapLoadedCallback loadedCallback;
    private Marker infoWindowMarker;
    private View infoWindow;

    public MapView(Context context) {
        super(context);
        dot = 6 * getResources().getDisplayMetrics().density;
        paint.setColor(Color.rgb(219, 68, 55));
        setBackgroundColor(Color.rgb(232, 228, 218));
        setWillNotDraw(false);
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        handler.post(() -> callback.onMapReady(map));
    }

    void whenLaidOut(GoogleMap.OnMapLoadedCallback callback) {
        if (isLaidOut()) {
            handler.post(callback::onMapLoaded);
        } else {
            loadedCallback = callback;
        }
    }

    /** 0 at the top of the world, 1 at the bottom. */
    static double mercatorY(double latitude) {
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private PointF toScreen(LatLng point) {
        LatLng target = map.camera.target;
        double scale = TILE_DP * getResources().getDisplayMetrics().density * Math.pow(2, map.camera.zoom);
        return new PointF((float) ((point.longitude - target.longitude) / 360 * scale + getWidth() / 2.0),
                (float) ((mercatorY(point.latitude) - mercatorY(target.latitude)) * scale + getHeight() / 2.0));
    }

    void showInfoWindow(final Marker marker) {
        GoogleMap.InfoWindowAdapter adapter = map.infoWindowAdapter;
        View window = adapter != null ? adapter.getInfoWindow(marker) : null;
        if (window == null) {
            View contents = adapter != null ? adapter.getInfoContents(marker) : null;
            if (contents == null) {
                if (marker.getTitle() == null) return;
                TextView title = new TextView(getContext());
                title.setText(marker.getTitle());
                contents = title;
            }
            if (contents.getParent() != null) ((ViewGroup) contents.getParent()).removeView(contents);
            FrameLayout frame = new FrameLayout(getContext());
            frame.setBackgroundColor(Color.WHITE);
            int padding = Math.round(dot);
            frame.setPadding(padding, padding, padding, padding);
            frame.addView(contents);
            window = frame;
        }
        hideInfoWindow(null);
        if (window.getParent() != null) ((ViewGroup) window.getParent()).removeView(window);
        window.setOnClickListener(v -> {
            if (map.onInfoWindowClickListener != null) map.onInfoWindowClickListener.onInfoWindowClick(marker);
        });
        // Here the window is a live child view whose inner views take taps; the SDK draws it as an
        // image.
        addView(window, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        infoWindow = window;
        infoWindowMarker = marker;
    }

    /** Hides the shown info window if it is that marker's, or whichever is shown for null. */
    void hideInfoWindow(Marker marker) {
        if (infoWindow != null && (marker == null || marker == infoWindowMarker)) {
            removeView(infoWindow);
            infoWindow = null;
            infoWindowMarker = null;
        }
    }

    /** Like the SDK's map surface, the view fills the space its parent offers. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(fill(widthMeasureSpec, getMeasuredWidth()), fill(heightMeasureSpec, getMeasuredHeight()));
    }

    private static int fill(int measureSpec, int size) {
        return MeasureSpec.getMode(measureSpec) == MeasureSpec.UNSPECIFIED ? size : MeasureSpec.getSize(measureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (infoWindow != null) {
            PointF at = toScreen(infoWindowMarker.getPosition());
            int width = infoWindow.getMeasuredWidth(), height = infoWindow.getMeasuredHeight();
            int x = Math.round(at.x) - width / 2, y = Math.round(at.y - dot) - height;
            infoWindow.layout(x, y, x + width, y + height);
        }
        if (loadedCallback != null) {
            handler.post(loadedCallback::onMapLoaded);
            loadedCallback = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Marker marker : map.markers) {
            PointF at = toScreen(marker.getPosition());
            canvas.drawCircle(at.x, at.y, dot, paint);
        }
    }
}
