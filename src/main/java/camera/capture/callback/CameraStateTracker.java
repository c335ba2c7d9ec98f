package camera.capture.callback;

import app.capture.result.CameraState;
import app.capture.result.model.CameraDevice;
import app.context.MutableValue;

public class CameraStateTracker {

    public final CameraDevice device;
    public final MutableValue<CameraState> states;

    public CameraStateTracker(CameraDevice device) {
        this.device = device;

        states = new MutableValue<>();
        states.setValue(CameraState.of(CameraState.StateHolder.CLOSED));
    }
}
