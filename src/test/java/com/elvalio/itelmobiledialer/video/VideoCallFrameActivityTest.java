/*
 * Uses Robolectric's fake surface holder to drive the surface lifecycle by hand. It checks that
 * surface creation opens the shared camera without finishing the activity, and that destroying the
 * surface releases it again.
 */
package com.elvalio.itelmobiledialer.video;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elvalio.itelmobiledialer.customview.CameraCapture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder;

@RunWith(RobolectricTestRunner.class)
public class VideoCallFrameActivityTest {
    @Test
    public void surfaceStartsAndStopsTheCamera() {
        VideoCallFrameActivity activity = Robolectric.buildActivity(VideoCallFrameActivity.class).setup().get();
        FakeSurfaceHolder holder = (FakeSurfaceHolder) VideoCallFrameActivity.surfaceView.getHolder();
        // Takes the first registered callback, which assumes the one added in onCreate is the only
        // callback on the holder.
        var callback = holder.getCallbacks().iterator().next();

        callback.surfaceCreated(holder);
        assertTrue(CameraCapture.isCameraOpen());
        assertFalse(activity.isFinishing());

        callback.surfaceDestroyed(holder);
        assertFalse(CameraCapture.isCameraOpen());
    }
}
