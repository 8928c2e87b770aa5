/*
 * Shows a privacy notice on first run and forwards to the launch screen. onCreate binds the views,
 * underlines the policy label and animates the agree button. It then reads is_first_open, which
 * defaults to true. When the flag is already false, the screen forwards and finishes at once;
 * otherwise it logs an exposure event. Agree logs a click event and forwards, close only finishes,
 * and the back key is swallowed.
 */
package com.melmenex.connec.pxys.guide;

import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melmenex.connec.pxys.AppManage;
import com.melmenex.connec.pxys.IntentNavigation;
import com.melmenex.connec.pxys.R;
import com.melmenex.connec.pxys.utils.SPUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

public class GuidePrivacy extends AppCompatActivity implements View.OnClickListener{
    @BindView(R.id.tv_privacy)
    TextView tvPrivacy;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_agree)
    TextView tvAgree;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_privacy);
        ButterKnife.bind(this);
        // Html.fromHtml turns the u tags into an underline, so the label reads as a link.
        tvPrivacy.setText(Html.fromHtml("<u>Privacy Policy</u>"));
        tvPrivacy.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        tvAgree.setOnClickListener(this);

        tvAgree.startAnimation(AnimationUtils.loadAnimation(this,R.anim.scale));

        // SPUtils.get returns an Object, so the value is cast. The default of true covers a fresh
        // install; LaunchActivity writes false on its first start.
        boolean isFirstOpen = (Boolean) SPUtils.get("is_first_open", true);
        if (!isFirstOpen){
            // A returning user skips the notice entirely. finish removes it from the back stack
            // before it is ever shown.
            IntentNavigation.getInstance().toLaunchActivity(this, false);
            finish();

        }else{
            FirebaseAnalytics.getInstance(AppManage.getInstance().getApplication()).logEvent("privacy_notice_exposure", null);

        }
    }
    @Override
    public void onClick(View v) {
        if (v ==tvPrivacy){
            // Opens the policy page in the app's web view screen, leaving this screen underneath.
            IntentNavigation.getInstance().toWebView(this, "https://www.privacy-host.example/privacy");

        }else if (v == ivClose){
            finish();
        }else if (v == tvAgree){
            FirebaseAnalytics.getInstance(AppManage.getInstance().getApplication()).logEvent("privacy_notice_agree_click", null);
            IntentNavigation.getInstance().toLaunchActivity(this, false);
            finish();

        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Consuming the back key means agree or close are the only ways off this screen.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK){
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

}
