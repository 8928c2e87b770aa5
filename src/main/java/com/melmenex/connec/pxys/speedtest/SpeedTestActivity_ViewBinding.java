/*
 * Finds the speed_anim Lottie view for SpeedTestActivity, by default in its window decor view, and
 * nulls the field on unbind. The target is cleared first, so a second unbind throws.
 */
package com.melmenex.connec.pxys.speedtest;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmenex.connec.pxys.R;
import com.airbnb.lottie.LottieAnimationView;

public class SpeedTestActivity_ViewBinding implements Unbinder {
  private SpeedTestActivity target;

  public SpeedTestActivity_ViewBinding(SpeedTestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SpeedTestActivity_ViewBinding(SpeedTestActivity target, View source) {
    this.target = target;

    // Throws at bind time if speed_anim is absent or is not a LottieAnimationView.
    target.speedAnim = Utils.findRequiredViewAsType(source, R.id.speed_anim, "field 'speedAnim'", LottieAnimationView.class);
  }

  @Override
  public void unbind() {
    SpeedTestActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.speedAnim = null;
  }
}
