/*
 * Looks up the speed_anim Lottie view for SecurityTestActivity, by default in its window decor
 * view, and nulls the field on unbind. The target is cleared first, so a second unbind throws.
 */
package com.melmenex.connec.pxys.speedtest;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmenex.connec.pxys.R;
import com.airbnb.lottie.LottieAnimationView;

public class SecurityTestActivity_ViewBinding implements Unbinder {
  private SecurityTestActivity target;

  public SecurityTestActivity_ViewBinding(SecurityTestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SecurityTestActivity_ViewBinding(SecurityTestActivity target, View source) {
    this.target = target;

    // Throws at bind time if the id is absent or the view is not a LottieAnimationView.
    target.securityAnim = Utils.findRequiredViewAsType(source, R.id.speed_anim, "field 'securityAnim'", LottieAnimationView.class);
  }

  @Override
  public void unbind() {
    SecurityTestActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.securityAnim = null;
  }
}
