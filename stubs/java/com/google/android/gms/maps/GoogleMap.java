package com.google.android.gms.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Play services map (Robolectric has no Play services host and no map tiles):
 * it keeps the markers and the camera the project sets, and its snapshot is a plain map of the
 * map view's size: a light background with each marker drawn as a pin, placed by the Web Mercator
 * projection around the camera target at the camera zoom (256 px tiles, as the real map).
 */
public final class GoogleMap {

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    private static final int BACKGROUND = Color.rgb(0xE5, 0xE3, 0xDF);
    private static final int DEFAULT_SIZE = 256;

    private final View view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private LatLng cameraTarget = new LatLng(0.0, 0.0);
    private float cameraZoom = 2.0f;

    GoogleMap(View view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options.getPosition());
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        cameraTarget = update.target;
        cameraZoom = update.zoom;
        view.invalidate();
    }

    /**
     * Like the real map, the callback runs on the main thread.
     */
    public void snapshot(SnapshotReadyCallback callback) {
        Bitmap bitmap = render();
        new Handler(Looper.getMainLooper()).post(() -> callback.onSnapshotReady(bitmap));
    }

    private Bitmap render() {
        int width = view.getWidth() > 0 ? view.getWidth() : DEFAULT_SIZE;
        int height = view.getHeight() > 0 ? view.getHeight() : DEFAULT_SIZE;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap), width, height);
        return bitmap;
    }

    void draw(Canvas canvas, int width, int height) {
        canvas.drawColor(BACKGROUND);
        Paint pin = new Paint(Paint.ANTI_ALIAS_FLAG);
        pin.setColor(Color.rgb(0xDB, 0x44, 0x37));
        float radius = 8.0f * view.getResources().getDisplayMetrics().density;
        double worldSize = DEFAULT_SIZE * Math.pow(2.0, cameraZoom);
        double[] center = project(cameraTarget, worldSize);
        for (Marker marker : markers) {
            double[] point = project(marker.getPosition(), worldSize);
            canvas.drawCircle((float) (width / 2.0 + point[0] - center[0]),
                    (float) (height / 2.0 + point[1] - center[1]), radius, pin);
        }
    }

    private static double[] project(LatLng latLng, double worldSize) {
        double sinLatitude = Math.min(Math.max(Math.sin(Math.toRadians(latLng.latitude)), -0.9999), 0.9999);
        double x = (latLng.longitude + 180.0) / 360.0 * worldSize;
        double y = (0.5 - Math.log((1 + sinLatitude) / (1 - sinLatitude)) / (4 * Math.PI)) * worldSize;
        return new double[] {x, y};
    }
}
