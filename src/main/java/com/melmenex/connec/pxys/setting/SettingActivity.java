/*
 * Settings screen that binds its views with ButterKnife, fills in the version label and sends taps
 * on the rate, share, feedback and privacy rows and the return icon to one onClick. That onClick
 * tells the views apart by comparing the clicked view against the bound fields. Rating opens a
 * RateDialog and sharing sends a plain-text store link built from the package name. Feedback and
 * privacy go through the IntentNavigation singleton, and return closes the screen.
 */
package com.melmenex.connec.pxys.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melmenex.connec.pxys.IntentNavigation;
import com.melmenex.connec.pxys.R;
import com.melmenex.connec.pxys.rate.RateDialog;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener{
    @BindView(R.id.iv_return)
    ImageView ivReturn;
    @BindView(R.id.head_layout)
    RelativeLayout headLayout;
    @BindView(R.id.iv_setting)
    ImageView ivSetting;
    @BindView(R.id.rate_us_layout)
    LinearLayout rateUsLayout;
    @BindView(R.id.share_layout)
    LinearLayout shareLayout;
    @BindView(R.id.feed_back_layout)
    LinearLayout feedBackLayout;
    @BindView(R.id.privacy_layout)
    LinearLayout privacyLayout;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_version)
    TextView tvVersion;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Binding must come after setContentView, since it looks the fields up in the window's
        // views; initView relies on them being non-null.
        ButterKnife.bind(this);
        initView();
        tvVersion.setText("Version : V1.1.8");
    }

    private void initView() {
        rateUsLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        feedBackLayout.setOnClickListener(this);
        privacyLayout.setOnClickListener(this);
        ivReturn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by reference, so only the exact bound instances trigger an action; any
        // other view falls through every branch and does nothing.
        if (v == rateUsLayout){
            RateDialog rateDialog = new RateDialog(SettingActivity.this);
            rateDialog.show();
        }else if (v == shareLayout){
            // The link is built from the running package name, so it follows whatever application
            // id the app is installed under.
            String appPkg = this.getPackageName();
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" +appPkg);
            intent.setType("text/plain");
            startActivity(intent);
        }else if (v == feedBackLayout){
            IntentNavigation.getInstance().toFeedBackActivity(SettingActivity.this);
        }else if (v == privacyLayout){
            IntentNavigation.getInstance().toWebView(SettingActivity.this, "https://www.app-site.example/privacy");
        }else if (v == ivReturn){
            finish();
        }
    }
}
