/*
 * Binds FailedReportActivity's four view fields by id, using the window's decor view as the root
 * unless another root is given, and checks each view's type. unbind nulls the fields and may run
 * only once.
 */
package com.melmenex.connec.pxys.report;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmenex.connec.pxys.R;

public class FailedReportActivity_ViewBinding implements Unbinder {
  private FailedReportActivity target;

  public FailedReportActivity_ViewBinding(FailedReportActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FailedReportActivity_ViewBinding(FailedReportActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view has another type, naming the field in
    // the message.
    target.ivReturn = Utils.findRequiredViewAsType(source, R.id.iv_return, "field 'ivReturn'", ImageView.class);
    target.nativeAdContainer = Utils.findRequiredViewAsType(source, R.id.native_ad_layout, "field 'nativeAdContainer'", FrameLayout.class);
    target.speedTest = Utils.findRequiredViewAsType(source, R.id.speed_test, "field 'speedTest'", RelativeLayout.class);
    target.serverList = Utils.findRequiredViewAsType(source, R.id.server_list, "field 'serverList'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    FailedReportActivity target = this.target;
    // A null target means the fields were already cleared, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivReturn = null;
    target.nativeAdContainer = null;
    target.speedTest = null;
    target.serverList = null;
  }
}
