/*
 * Looks up fifteen views in a MainActivity layout, stores them in the activity's fields, and
 * clears those fields again on unbind. The one-argument constructor uses the window's decor view
 * as the search root and passes it to the two-argument constructor, which does all the lookups.
 * unbind may run only once after construction: a second call finds the target already null and
 * throws.
 */
package com.melmenex.connec.pxys;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * The activity must already have a window, since its decor view is the root searched for every
   * id below.
   */
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: Utils.findRequiredViewAsType throws with the quoted field name when
   * the id is missing or the view has another type, so the layout must hold all fifteen ids.
   */
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.nodeCountryIcon = Utils.findRequiredViewAsType(source, R.id.node_country_icon, "field 'nodeCountryIcon'", ImageView.class);
    target.nodeCountryName = Utils.findRequiredViewAsType(source, R.id.node_country_name, "field 'nodeCountryName'", TextView.class);
    target.selectNodeLayout = Utils.findRequiredViewAsType(source, R.id.select_node_layout, "field 'selectNodeLayout'", RelativeLayout.class);
    target.connectingAnim1 = Utils.findRequiredViewAsType(source, R.id.connecting_anim1, "field 'connectingAnim1'", LottieAnimationView.class);
    target.connectingAnim2 = Utils.findRequiredViewAsType(source, R.id.connecting_anim2, "field 'connectingAnim2'", LottieAnimationView.class);
    target.connectingAnim3 = Utils.findRequiredViewAsType(source, R.id.connecting_anim3, "field 'connectingAnim3'", LottieAnimationView.class);
    target.connectingAnim4 = Utils.findRequiredViewAsType(source, R.id.connecting_anim4, "field 'connectingAnim4'", LottieAnimationView.class);
    target.connectAnimLayout = Utils.findRequiredViewAsType(source, R.id.connect_anim_layout, "field 'connectAnimLayout'", RelativeLayout.class);
    target.ivSetting = Utils.findRequiredViewAsType(source, R.id.iv_setting, "field 'ivSetting'", ImageView.class);
    target.adLayout = Utils.findRequiredViewAsType(source, R.id.ad_layout, "field 'adLayout'", FrameLayout.class);
    target.ivSecurity = Utils.findRequiredViewAsType(source, R.id.iv_security, "field 'ivSecurity'", ImageView.class);
    target.funLayout = Utils.findRequiredViewAsType(source, R.id.fun_layout, "field 'funLayout'", LinearLayout.class);
    target.speedLayout = Utils.findRequiredViewAsType(source, R.id.speed_layout, "field 'speedLayout'", RelativeLayout.class);
    target.securityLayout = Utils.findRequiredViewAsType(source, R.id.security_layout, "field 'securityLayout'", RelativeLayout.class);
    // A plain View lookup with no type check, so any view class is accepted for this id.
    target.connectClickView = Utils.findRequiredView(source, R.id.connect_click_view, "field 'connectClickView'");
  }

  @Override
  public void unbind() {
    // The target is read into a local and this.target is nulled before the fields are cleared, so
    // a repeated call throws at once instead of clearing again.
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping each reference keeps the views from being held through this activity object after
    // unbind.
    target.nodeCountryIcon = null;
    target.nodeCountryName = null;
    target.selectNodeLayout = null;
    target.connectingAnim1 = null;
    target.connectingAnim2 = null;
    target.connectingAnim3 = null;
    target.connectingAnim4 = null;
    target.connectAnimLayout = null;
    target.ivSetting = null;
    target.adLayout = null;
    target.ivSecurity = null;
    target.funLayout = null;
    target.speedLayout = null;
    target.securityLayout = null;
    target.connectClickView = null;
  }
}
