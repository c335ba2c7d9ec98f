package camera.capture.callback;

import app.capture.result.CaptureFailure;
import camera.capture.callback.CameraCaptureCallback;
import app.capture.result.model.CaptureFailureInfo;
import app.capture.result.model.CaptureResult;
import app.common.impl.CaptureCallback;
import app.view.list.adapter.LogHelper;
import runtime.ContextHolder;

public class CaptureFailureForwarder extends CameraCaptureCallback {

    public final CaptureCallback _delegate;

    public CaptureFailureForwarder(ContextHolder holder, CaptureCallback callback) {
        _delegate = callback;
    }

    @Override
    public void onCaptureFailed(CaptureFailureInfo info) {
        String msg = LogHelper.newBuilder("Capture request failed with reason ").append(info.reason).toString();
        _delegate.onCaptureFailed(new CaptureFailure(2, msg, null));
    }

    @Override
    public void onCaptureCancelled() {
        _delegate.onCaptureFailed(new CaptureFailure(3, "Capture request is cancelled because camera is closed", null));
    }

    @Override
    public void onCaptureCompleted(CaptureResult result) {
        // The delegate gets no result object on completion
        _delegate.onCaptureCancelled(null);
    }
}
