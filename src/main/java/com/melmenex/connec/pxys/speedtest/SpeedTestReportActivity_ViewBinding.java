/*
 * Binds the eight annotated view fields of SpeedTestReportActivity by looking up each id in a
 * source view, and clears them again on unbind. The one-argument constructor uses the window's
 * decor view as the source, so it only works after setContentView has inflated the layout. Each
 * lookup goes through findRequiredViewAsType, which fails with a message naming the field if the
 * id is absent or the view has the wrong type.
 */
package com.melmenex.connec.pxys.speedtest;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmenex.connec.pxys.R;

public class SpeedTestReportActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null marks the bindings as already cleared.
   */
  private SpeedTestReportActivity target;

  public SpeedTestReportActivity_ViewBinding(SpeedTestReportActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SpeedTestReportActivity_ViewBinding(SpeedTestReportActivity target, View source) {
    this.target = target;

    target.downLoadValue = Utils.findRequiredViewAsType(source, R.id.down_load_value, "field 'downLoadValue'", TextView.class);
    target.uploadValue = Utils.findRequiredViewAsType(source, R.id.upload_value, "field 'uploadValue'", TextView.class);
    target.ivState = Utils.findRequiredViewAsType(source, R.id.iv_state, "field 'ivState'", ImageView.class);
    target.pingValue = Utils.findRequiredViewAsType(source, R.id.ping_value, "field 'pingValue'", TextView.class);
    target.tvAmazing = Utils.findRequiredViewAsType(source, R.id.tv_amazing, "field 'tvAmazing'", TextView.class);
    target.tvTestAgain = Utils.findRequiredViewAsType(source, R.id.tv_test_again, "field 'tvTestAgain'", TextView.class);
    target.ivReturn = Utils.findRequiredViewAsType(source, R.id.iv_return, "field 'ivReturn'", ImageView.class);
    target.adLayout = Utils.findRequiredViewAsType(source, R.id.native_ad_layout, "field 'adLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    SpeedTestReportActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the activity is no longer held by this binder
    // once unbind returns.
    this.target = null;

    target.downLoadValue = null;
    target.uploadValue = null;
    target.ivState = null;
    target.pingValue = null;
    target.tvAmazing = null;
    target.tvTestAgain = null;
    target.ivReturn = null;
    target.adLayout = null;
  }
}
