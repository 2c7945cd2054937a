/*
 * Ties a camera preview and a newly created encoder to a surface's lifecycle, working through
 * fields on the owning activity and its static cameraId and surfaceView. On creation it opens the
 * camera only when needed, builds an encoder, then attaches the encoder and the surface and starts
 * the preview. Any failure on that path finishes the activity. On destruction it stops the camera,
 * then stops and releases the encoder.
 */
package com.elvalio.itelmobiledialer.video;

import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.elvalio.itelmobiledialer.customview.CameraCapture;
import com.elvalio.mobiledialer.v_net_1520415680857_31092.R;

// Opens the camera preview on the local surface and feeds it to the video encoder
final class SurfaceCallback implements SurfaceHolder.Callback {
    final VideoCallFrameActivity activity;

    SurfaceCallback(VideoCallFrameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        Log.i("encodingCallback", "surfaceCreated");

        // An existing capture whose camera is still open is reused as is, but a fresh encoder is
        // created on every surface creation.
        if ((activity.cameraCapture == null) || !CameraCapture.isCameraOpen()) {
            activity.cameraCapture = new CameraCapture(activity.getApplicationContext());

            // Prefer the front camera; without one the switch button is hidden
            if (CameraCapture.hasCamera(Camera.CameraInfo.CAMERA_FACING_FRONT)) {
                VideoCallFrameActivity.cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
            } else {
                // With no front camera, id 0 is used, and hiding the switch button leaves the user
                // no other camera to choose.
                VideoCallFrameActivity.cameraId = 0;

                ImageView cameraSwitchButton = activity.findViewById(R.id.cameraSwitchButton);
                cameraSwitchButton.setVisibility(View.GONE);
            }

            // Returning here skips encoder creation, so the activity closes without any encoder or
            // preview having been set up.
            if (!activity.cameraCapture.openCamera(VideoCallFrameActivity.cameraId, VideoCallFrameActivity.cameraType)) {
                Log.e("Camera", "Failed to open camera");
                activity.finish();
                return;
            }

            if (!activity.cameraCapture.setPreviewSize(activity.previewWidth, activity.previewHeight)) {
                Log.e("Camera", "Failed to access camera");
                activity.finish();
                return;
            }
        }

        activity.encoder = activity.createEncoder();
        if (activity.encoder == null) {
            Log.e("VideoCallFrameActivity", "Encoder is null! Exiting...");
            Toast.makeText(activity.getApplicationContext(), "Video not available! Encoder is null.",
                    Toast.LENGTH_LONG).show();
            activity.finish();
            return;
        }

        Log.d("VideoCallFrameActivity", "encodingCallback surfaceCreated");

        // If any of these three steps throws, the activity is finished but the camera is not
        // stopped in this method.
        try {
            activity.cameraCapture.setEncoder(activity.encoder);
            activity.cameraCapture.setPreviewDisplay(surfaceHolder);
            activity.cameraCapture.startPreview();

        } catch (Exception e) {
            e.printStackTrace();
            activity.finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        Log.d("VideoCallFrameActivity", "encodingCallback surfaceChanged");
        // This is reapplied on every size or format change so that the local preview stays drawn
        // above other surfaces.
        VideoCallFrameActivity.surfaceView.setZOrderOnTop(true);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        Log.w("VideoCallFrameActivity", "encodingCallback surfaceDestroyed");

        try {
            // Neither field is cleared after teardown, which is why surfaceCreated checks
            // isCameraOpen and not only null.
            if (activity.cameraCapture != null) {
                activity.cameraCapture.stopCamera();
            }

            if (activity.encoder != null) {
                activity.encoder.stop();
                activity.encoder.release();
            }

        } catch (Exception e) {
            e.printStackTrace();
            // A failure while stopping either one is reported through the activity's error handler
            // with an empty message.
            VideoCallFrameActivity.handleError(activity, "");
        }
    }
}
