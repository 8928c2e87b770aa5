/*
 * Fills FeedbackActivity's package-private view fields from a layout and clears them again. Each
 * lookup checks both the id and the view type, and a failure names the field that could not be
 * filled.
 */
package com.melmenex.connec.pxys.feedback;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmenex.connec.pxys.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    // Searches the activity window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class; the
    // quoted text names the field in that error.
    target.tvConnectionIssue = Utils.findRequiredViewAsType(source, R.id.tv_issue, "field 'tvConnectionIssue'", TextView.class);
    target.tvSlowSpeed = Utils.findRequiredViewAsType(source, R.id.tv_slow_speed, "field 'tvSlowSpeed'", TextView.class);
    target.tvOthers = Utils.findRequiredViewAsType(source, R.id.tv_others, "field 'tvOthers'", TextView.class);
    target.ivReturn = Utils.findRequiredViewAsType(source, R.id.iv_return, "field 'ivReturn'", ImageView.class);
    target.tvSend = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'tvSend'", TextView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.et_text, "field 'editText'", EditText.class);
  }

  @Override
  public void unbind() {
    FeedbackActivity target = this.target;
    // target is cleared before the fields, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvConnectionIssue = null;
    target.tvSlowSpeed = null;
    target.tvOthers = null;
    target.ivReturn = null;
    target.tvSend = null;
    target.editText = null;
  }
}
