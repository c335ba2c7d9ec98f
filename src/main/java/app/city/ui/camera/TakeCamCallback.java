/*
 * Provides one shared CameraX analyzer that forwards every analysis frame to TakeCamActivity's
 * static releaseFrame.
 */
package app.city.ui.camera;

import android.util.Size;

import com.rs.camera.universal.ui.camera.TakeCamActivity;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

public final class TakeCamCallback implements ImageAnalysis.Analyzer {
    public static final TakeCamCallback INSTANCE = new TakeCamCallback();

    /**
     * The constructor is private, so INSTANCE stays the only analyzer object.
     */
    private TakeCamCallback() {
    }

    @Override
    public Size getDefaultTargetResolution() {
        // Keeps the interface's default target resolution.
        return ImageAnalysis.Analyzer.super.getDefaultTargetResolution();
    }

    // Hands each received image to TakeCamActivity.releaseFrame
    @Override
    public final void analyze(ImageProxy image) {
        // This class does not close the ImageProxy; it is passed on unchanged.
        TakeCamActivity.releaseFrame(image);
    }

}
