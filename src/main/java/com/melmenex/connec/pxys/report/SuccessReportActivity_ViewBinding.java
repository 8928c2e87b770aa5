/*
 * Binds each annotated field of SuccessReportActivity by looking up its view id in a source view
 * and casting it to the field's type. unbind reverses this by nulling the fields. The one-argument
 * constructor searches the window's decor view, so it only works after setContentView.
 */
package com.melmenex.connec.pxys.report;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmenex.connec.pxys.R;
import com.airbnb.lottie.LottieAnimationView;

public class SuccessReportActivity_ViewBinding implements Unbinder {
  private SuccessReportActivity target;

  public SuccessReportActivity_ViewBinding(SuccessReportActivity target) {
    // Uses the whole window as the search root, so every id must be in the inflated content.
    this(target, target.getWindow().getDecorView());
  }

  public SuccessReportActivity_ViewBinding(SuccessReportActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing or the view has a
    // different type, so layout changes must keep these ids and types.
    target.ivReturn = Utils.findRequiredViewAsType(source, R.id.iv_return, "field 'ivReturn'", ImageView.class);
    target.nativeAdContainer = Utils.findRequiredViewAsType(source, R.id.native_ad_layout, "field 'nativeAdContainer'", FrameLayout.class);
    target.tvCountry = Utils.findRequiredViewAsType(source, R.id.tv_country_name, "field 'tvCountry'", TextView.class);
    target.ivCountryIcon = Utils.findRequiredViewAsType(source, R.id.iv_country, "field 'ivCountryIcon'", ImageView.class);
    target.ivStart1 = Utils.findRequiredViewAsType(source, R.id.star_1, "field 'ivStart1'", ImageView.class);
    target.ivStart2 = Utils.findRequiredViewAsType(source, R.id.star_2, "field 'ivStart2'", ImageView.class);
    target.ivStart3 = Utils.findRequiredViewAsType(source, R.id.star_3, "field 'ivStart3'", ImageView.class);
    target.ivStart4 = Utils.findRequiredViewAsType(source, R.id.star_4, "field 'ivStart4'", ImageView.class);
    target.ivStart5 = Utils.findRequiredViewAsType(source, R.id.star_5, "field 'ivStart5'", ImageView.class);
    target.rateLayout = Utils.findRequiredViewAsType(source, R.id.rate_layout, "field 'rateLayout'", RelativeLayout.class);
    target.speedLayout = Utils.findRequiredViewAsType(source, R.id.speed_layout, "field 'speedLayout'", LottieAnimationView.class);
  }

  @Override
  public void unbind() {
    SuccessReportActivity target = this.target;
    // A second unbind throws, because the first one drops the target before clearing the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivReturn = null;
    target.nativeAdContainer = null;
    target.tvCountry = null;
    target.ivCountryIcon = null;
    target.ivStart1 = null;
    target.ivStart2 = null;
    target.ivStart3 = null;
    target.ivStart4 = null;
    target.ivStart5 = null;
    target.rateLayout = null;
    target.speedLayout = null;
  }
}
