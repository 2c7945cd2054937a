/*
 * Shows the video call layout and registers a SurfaceCallback on its surface holder, which
 * receives the surface lifecycle events. The camera settings and the surface view are static, so
 * code outside the activity, such as the test, can reach them. createEncoder builds a started
 * H.264 encoder sized to the preview fields, and handleError ends the screen.
 */
package com.elvalio.itelmobiledialer.video;

import android.app.Activity;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceView;

import com.elvalio.itelmobiledialer.customview.CameraCapture;
import com.elvalio.mobiledialer.v_net_1520415680857_31092.R;

// The video call screen; SurfaceCallback runs its local camera preview
public class VideoCallFrameActivity extends Activity {
    static int cameraId;
    static int cameraType;
    static SurfaceView surfaceView;
    CameraCapture cameraCapture;
    MediaCodec encoder;
    int previewWidth = 640;
    int previewHeight = 480;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_call_frame);
        surfaceView = findViewById(R.id.surfaceView);
        surfaceView.getHolder().addCallback(new SurfaceCallback(this));
    }

    MediaCodec createEncoder() {
        // An AVC encoder at 640x480, 1 Mbps and 30 fps, with an I-frame interval of 1, so there is
        // one key frame every second, about every 30 frames. The width and height must match the
        // preview size the camera delivers.
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", previewWidth, previewHeight);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
        format.setInteger(MediaFormat.KEY_BIT_RATE, 1000000);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        try {
            MediaCodec codec = MediaCodec.createEncoderByType("video/avc");
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
            return codec;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Logs the message under the activity's tag, then finishes the activity, which closes the
     * screen.
     */
    static void handleError(VideoCallFrameActivity activity, String message) {
        Log.e("VideoCallFrameActivity", message);
        activity.finish();
    }
}
