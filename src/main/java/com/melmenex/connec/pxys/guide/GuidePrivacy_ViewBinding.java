/*
 * Fills GuidePrivacy's three view fields from a layout, checking each id and type, and nulls them
 * on unbind. A failed lookup throws an error that names the field.
 */
package com.melmenex.connec.pxys.guide;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmenex.connec.pxys.R;

public class GuidePrivacy_ViewBinding implements Unbinder {
  private GuidePrivacy target;

  public GuidePrivacy_ViewBinding(GuidePrivacy target) {
    // Uses the window decor view as the search root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public GuidePrivacy_ViewBinding(GuidePrivacy target, View source) {
    this.target = target;

    target.tvPrivacy = Utils.findRequiredViewAsType(source, R.id.tv_privacy, "field 'tvPrivacy'", TextView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.tvAgree = Utils.findRequiredViewAsType(source, R.id.tv_agree, "field 'tvAgree'", TextView.class);
  }

  @Override
  public void unbind() {
    GuidePrivacy target = this.target;
    // The target is nulled first, so unbind can succeed only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPrivacy = null;
    target.ivClose = null;
    target.tvAgree = null;
  }
}
