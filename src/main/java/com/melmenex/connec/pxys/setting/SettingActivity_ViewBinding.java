/*
 * Assigns SettingActivity's bound fields from the view tree and clears them again.
 * ButterKnife.bind(activity) finds this class by its _ViewBinding suffix and calls the
 * one-argument constructor, which searches from the window's decor view. Every lookup is required,
 * so a missing id or a view of the wrong type throws, with the field name in the message. unbind
 * nulls the same fields and can run only once.
 */
package com.melmenex.connec.pxys.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melmenex.connec.pxys.R;

public class SettingActivity_ViewBinding implements Unbinder {
    private SettingActivity target;

    public SettingActivity_ViewBinding(SettingActivity target) {
        // The decor view is the window's root, so views anywhere in the content set by
        // setContentView are found.
        this(target, target.getWindow().getDecorView());
    }

    public SettingActivity_ViewBinding(SettingActivity target, View source) {
        this.target = target;

        target.ivReturn = Utils.findRequiredViewAsType(source, R.id.iv_return, "field 'ivReturn'", ImageView.class);
        target.headLayout = Utils.findRequiredViewAsType(source, R.id.head_layout, "field 'headLayout'", RelativeLayout.class);
        target.ivSetting = Utils.findRequiredViewAsType(source, R.id.iv_setting, "field 'ivSetting'", ImageView.class);
        target.rateUsLayout = Utils.findRequiredViewAsType(source, R.id.rate_us_layout, "field 'rateUsLayout'", LinearLayout.class);
        target.shareLayout = Utils.findRequiredViewAsType(source, R.id.share_layout, "field 'shareLayout'", LinearLayout.class);
        target.feedBackLayout = Utils.findRequiredViewAsType(source, R.id.feed_back_layout, "field 'feedBackLayout'", LinearLayout.class);
        target.privacyLayout = Utils.findRequiredViewAsType(source, R.id.privacy_layout, "field 'privacyLayout'", LinearLayout.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    }

    @Override
    public void unbind() {
        SettingActivity target = this.target;
        // A null target means unbind already ran, so a second call throws instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, any later use of the activity's fields, such as the listener calls in
        // initView, would hit null.
        target.ivReturn = null;
        target.headLayout = null;
        target.ivSetting = null;
        target.rateUsLayout = null;
        target.shareLayout = null;
        target.feedBackLayout = null;
        target.privacyLayout = null;
        target.tvName = null;
        target.tvVersion = null;
    }
}
