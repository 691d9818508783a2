/*
 * Holds shared interpolator instances and linear interpolation helpers for animations. lerp maps a
 * fraction onto a value range, lerpInRange first clamps and rescales the fraction to a sub-window,
 * and lerpInt rounds the result to an int.
 */
package app.animation;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import android.view.animation.AccelerateInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import android.view.animation.OvershootInterpolator;

public abstract class AnimationUtils {
  /**
   * Each is created once when the class loads, so every caller gets the same instance.
   */
  public static final TimeInterpolator linearInterpolator = new LinearInterpolator();
  public static final TimeInterpolator fastOutSlowInInterpolator = new FastOutSlowInInterpolator();
  public static final TimeInterpolator accelerateInterpolator = new AccelerateInterpolator();
  public static final TimeInterpolator overshootInterpolator = new OvershootInterpolator();
  public static final TimeInterpolator decelerateInterpolator = new DecelerateInterpolator();

  /**
   * The fraction is not clamped, so values outside 0..1 extrapolate. For example, lerp(10, 20,
   * 0.25) = 12.5 and lerp(10, 20, 1.5) = 25.
   */
  public static float lerp(float start, float end, float fraction) {
    return start + (fraction * (end - start));
  }

  /**
   * Before startFraction it holds start, after endFraction it holds end, and in between it
   * rescales linearly. For example, (0, 100, 0.2, 0.6, 0.4) gives (0.4 - 0.2) / 0.4 = 0.5, which
   * is 50. When startFraction equals endFraction, one of the first two branches always applies, so
   * the division never sees zero.
   */
  public static float lerpInRange(float start, float end, float startFraction, float endFraction, float fraction) {
    if (fraction <= startFraction) {
      return start;
    } else if (fraction >= endFraction) {
      return end;
    } else {
      return lerp(start, end, (fraction - startFraction) / (endFraction - startFraction));
    }
  }

  /**
   * Math.round rounds halves up: lerpInt(0, 10, 0.25) is round(2.5), which is 3.
   */
  public static int lerpInt(int start, int end, float fraction) {
    return start + Math.round(fraction * (end - start));
  }
}
