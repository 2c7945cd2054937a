/*
 * Wraps the legacy Camera API around one static Camera shared by every instance, so isCameraOpen
 * works without an instance. Call openCamera first, then setPreviewSize, setPreviewDisplay,
 * setEncoder and startPreview, and stopCamera last; the other methods use the static field and
 * throw NullPointerException when no camera is open.
 */
package com.elvalio.itelmobiledialer.customview;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaCodec;
import android.view.SurfaceHolder;

import java.io.IOException;

// Holds the one open camera and feeds its preview frames to the video encoder
public class CameraCapture {
    private static Camera camera;

    public CameraCapture(Context context) {
    }

    public static boolean isCameraOpen() {
        return camera != null;
    }

    public static boolean hasCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Returns true at the first camera facing that way, so a device with no cameras yields
        // false.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return true;
            }
        }
        return false;
    }

    public boolean openCamera(int cameraId, int cameraType) {
        try {
            camera = Camera.open(cameraId);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public boolean setPreviewSize(int width, int height) {
        try {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setPreviewSize(width, height);
            camera.setParameters(parameters);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public void setEncoder(MediaCodec encoder) {
        camera.setPreviewCallback((data, previewCamera) -> {
            // A timeout of 0 never waits: when no input buffer is free, the frame is dropped so
            // the preview thread never blocks.
            int index = encoder.dequeueInputBuffer(0);
            if (index >= 0) {
                encoder.getInputBuffer(index).put(data);
                // The timestamp is in microseconds, so 5,000,000,000 ns from nanoTime becomes
                // 5,000,000.
                encoder.queueInputBuffer(index, 0, data.length, System.nanoTime() / 1000, 0);
            }
        });
    }

    public void setPreviewDisplay(SurfaceHolder holder) throws IOException {
        camera.setPreviewDisplay(holder);
    }

    public void startPreview() {
        camera.startPreview();
    }

    public void stopCamera() {
        camera.stopPreview();
        camera.release();
        camera = null;
    }
}
