/*
 * Binds DisconnectActivity's view fields. The constructors look up each view by id under a root
 * view, the window's decor view by default, and store it with its expected widget type. unbind
 * clears those fields again and may run only once.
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

public class DisconnectActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bindings are live. unbind sets it to null, which marks the bindings as cleared.
   */
  private DisconnectActivity target;

  public DisconnectActivity_ViewBinding(DisconnectActivity target) {
    // Uses the decor view as the root, so the activity's content must already be set. Otherwise
    // the lookups below find nothing.
    this(target, target.getWindow().getDecorView());
  }

  public DisconnectActivity_ViewBinding(DisconnectActivity target, View source) {
    this.target = target;

    // A view that is missing or of another type makes the lookup throw. The quoted field name in
    // the message identifies which binding failed.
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
  }

  @Override
  public void unbind() {
    DisconnectActivity target = this.target;
    // A second unbind throws instead of silently clearing already-null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field releases the activity's references to the view tree.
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
  }
}
