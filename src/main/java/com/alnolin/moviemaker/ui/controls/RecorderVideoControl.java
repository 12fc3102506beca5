/*
 * The preview's lifetime follows the surface. It starts when both a camera and a valid surface
 * exist, restarts when the surface changes, and stops when the surface goes. The caller owns the
 * camera. The view never releases it, and clearCamera does not stop a running preview.
 */
package com.alnolin.moviemaker.ui.controls;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.alnolin.moviemaker.view.RecordView;

import java.io.IOException;

/**
 * The camera preview of the record screen: shows the camera it is given while its surface exists.
 */
public class RecorderVideoControl extends SurfaceView implements SurfaceHolder.Callback {

    private Camera camera;

    public RecorderVideoControl(Context context, RecordView view) {
        super(context);
        getHolder().addCallback(this);
    }

    public void setCamera(Camera camera) {
        this.camera = camera;
        // If the surface is not ready yet, surfaceCreated starts the preview later.
        if (getHolder().getSurface() != null && getHolder().getSurface().isValid()) {
            startPreview();
        }
    }

    public void clearCamera() {
        this.camera = null;
    }

    private void startPreview() {
        // Without a camera, surface events are ignored.
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(getHolder());
            camera.startPreview();
        } catch (IOException e) {
            camera.stopPreview();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The preview is stopped before being started again, so it picks up the surface's new size
        // and format.
        if (camera != null) {
            camera.stopPreview();
            startPreview();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The preview is stopped before the surface goes away, so the camera does not keep drawing
        // into it.
        if (camera != null) {
            camera.stopPreview();
        }
    }
}
