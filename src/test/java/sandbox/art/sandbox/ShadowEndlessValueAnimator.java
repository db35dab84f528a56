package sandbox.art.sandbox;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.animation.ValueAnimator;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowValueAnimator;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * An endless animation as a device runs it: Robolectric's own shadow repeats it only once, so the
 * main screen's splash pulse would end by itself and show the start-up dialogs (and the first feed
 * page) before the feed is ready, and again once it is. Only for a test whose screens have no other
 * endless animation: Robolectric's frames move the clock on, so one that nothing ends keeps the
 * looper busy.
 */
@Implements(ValueAnimator.class)
public class ShadowEndlessValueAnimator extends ShadowValueAnimator {

    @RealObject
    private ValueAnimator animator;

    @Implementation
    protected void setRepeatCount(int count) {
        reflector(Animation.class, animator).setRepeatCount(count);
    }

    @ForType(ValueAnimator.class)
    interface Animation {
        @Direct
        void setRepeatCount(int count);
    }
}
