/*
 * Static helpers over the support library and the camera API: resolving colours, checking and
 * requesting runtime permissions, choosing a camera id, and asking the media scanner to index a
 * file.
 */
package com.alnolin.moviemaker.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.MediaScannerConnection;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Colours, runtime permissions, the camera to record with, and the gallery.
 */
public final class ColorUtils {

    private ColorUtils() {
    }

    public static int getColor(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermission(Activity activity, String[] permissions, int requestCode) {
        // The answer arrives later through the activity's onRequestPermissionsResult, under the
        // same requestCode.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /** The back-facing camera, else the first one. */
    public static int getCameraId() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // With camera 0 facing front and camera 1 facing back, the result is 1; with no cameras at
        // all, it is still 0.
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return id;
            }
        }
        return 0;
    }

    /** Lets the media scanner add the file to the gallery. */
    public static void addToGallery(String path, Context context) {
        // Null MIME types let the scanner infer the type from the extension; the null callback
        // means no notice when the scan ends.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
