package app.city.ui.home;

import android.util.Size;

import com.rs.camera.universal.ui.home.PhotographFragment;

import u7c72u8836u9c45u77e1.u8c9cu9f47u8836u7675u9f15u8836u7c72u9f98.u9b1au9b1au9dd9u8c9cu7c72.u8836u7ac8u9f47u9f98u7675u7675u7cf4u7675;
import u7c72u8836u9c45u77e1.u8c9cu9f47u8836u7675u9f15u8836u7c72u9f98.u9b1au9b1au9dd9u8c9cu7c72.u98b1u9f47u8836u9f98;
import u7c72u8836u9c45u77e1.u8c9cu9f47u8836u7675u9f15u8836u7c72u9f98.u9b1au9b1au9dd9u8c9cu7c72.u9f15u7cf4u77e1u8c9cu9c45u7229u7229;

public final class PhotographCallback implements u9f15u7cf4u77e1u8c9cu9c45u7229u7229.u8836u9c45u9f15 {
    public static final PhotographCallback INSTANCE = new PhotographCallback();

    private PhotographCallback() {
    }

    @Override
    public Size 蠶鱅鼕() {
        return u98b1u9f47u8836u9f98.蠶鱅鼕(this);
    }

    // Hands each received image to the camera lambda of PhotographFragment
    @Override
    public final void 鬚鬚鷙貜籲(u8836u7ac8u9f47u9f98u7675u7675u7cf4u7675 image) {
        PhotographFragment.startCamera$lambda_6$lambda_5(image);
    }

}
