/*
 * Binds the eleven views of SecurityTestReportActivity's layout to its fields, and nulls them on
 * unbind. The one-argument constructor searches the activity's window decor view, so it must
 * follow setContentView. The two-argument form searches any root it is given. unbind clears the
 * stored target before the fields, so it works once and a second call throws.
 */
package com.melmenex.connec.pxys.speedtest;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmenex.connec.pxys.R;

public class SecurityTestReportActivity_ViewBinding implements Unbinder {
  private SecurityTestReportActivity target;

  public SecurityTestReportActivity_ViewBinding(SecurityTestReportActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SecurityTestReportActivity_ViewBinding(SecurityTestReportActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view is not of the given
    // class, so a layout change fails at bind time and not later.
    target.ipValue = Utils.findRequiredViewAsType(source, R.id.ip_value, "field 'ipValue'", TextView.class);
    target.valueLayout = Utils.findRequiredViewAsType(source, R.id.value_layout, "field 'valueLayout'", RelativeLayout.class);
    target.noneLayout = Utils.findRequiredViewAsType(source, R.id.none_layout, "field 'noneLayout'", RelativeLayout.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.location = Utils.findRequiredViewAsType(source, R.id.location, "field 'location'", TextView.class);
    target.netType = Utils.findRequiredViewAsType(source, R.id.net_type, "field 'netType'", TextView.class);
    // The latency_value view goes into the field pingValue, which holds the shown ping text.
    target.pingValue = Utils.findRequiredViewAsType(source, R.id.latency_value, "field 'pingValue'", TextView.class);
    target.locationValue = Utils.findRequiredViewAsType(source, R.id.location_value, "field 'locationValue'", TextView.class);
    target.ivRefresh = Utils.findRequiredViewAsType(source, R.id.iv_refresh, "field 'ivRefresh'", ImageView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.adLayout = Utils.findRequiredViewAsType(source, R.id.native_ad_layout, "field 'adLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    SecurityTestReportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on, code in the activity that touches these fields would meet null.
    target.ipValue = null;
    target.valueLayout = null;
    target.noneLayout = null;
    target.address = null;
    target.location = null;
    target.netType = null;
    target.pingValue = null;
    target.locationValue = null;
    target.ivRefresh = null;
    target.ivBack = null;
    target.adLayout = null;
  }
}
