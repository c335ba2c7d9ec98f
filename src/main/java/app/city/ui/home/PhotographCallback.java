/*
 * Provides one shared CameraX analyzer that forwards every analysis frame to PhotographFragment's
 * static releaseFrame.
 */
package app.city.ui.home;

import android.util.Size;

import com.rs.camera.universal.ui.home.PhotographFragment;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

public final class PhotographCallback implements ImageAnalysis.Analyzer {
    public static final PhotographCallback INSTANCE = new PhotographCallback();

    /**
     * The constructor is private, so INSTANCE stays the only analyzer object.
     */
    private PhotographCallback() {
    }

    @Override
    public Size getDefaultTargetResolution() {
        // Keeps the interface's default target resolution.
        return ImageAnalysis.Analyzer.super.getDefaultTargetResolution();
    }

    // Hands each received image to PhotographFragment.releaseFrame
    @Override
    public final void analyze(ImageProxy image) {
        // This class does not close the ImageProxy; it is passed on unchanged.
        PhotographFragment.releaseFrame(image);
    }

}
