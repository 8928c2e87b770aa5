/*
 * Fills LaunchActivity's icon and progress bar fields from a layout and clears them on unbind.
 * Each lookup checks the id and the type, and an error names the field.
 */
package com.melmenex.connec.pxys.guide;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmenex.connec.pxys.R;

public class LaunchActivity_ViewBinding implements Unbinder {
  private LaunchActivity target;

  public LaunchActivity_ViewBinding(LaunchActivity target) {
    // Uses the window decor view as the search root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public LaunchActivity_ViewBinding(LaunchActivity target, View source) {
    this.target = target;

    target.ivProxy = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivProxy'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    LaunchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a second unbind throws.
    this.target = null;

    target.ivProxy = null;
    target.progressBar = null;
  }
}
