/*
 * Shows a five-star rating dialog. The constructor inflates the layout and routes every star and
 * the close button to one onClick. That handler fills the stars up to the tapped one and passes
 * control to dismissDialogToGoogle. One to three stars only close the dialog after 800 ms, while
 * four or five stars also send the user to this app's Google Play page through openGooglePlay.
 * Tapping outside the dialog or the close button dismisses it at once.
 */
package com.melmenex.connec.pxys.rate;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.melmenex.connec.pxys.R;

public class RateDialog extends Dialog implements View.OnClickListener{
    /**
     * Kept for the inflater in initView. It is assigned before initView runs, because initView
     * reads it.
     */
    private Context mContext;
    private ImageView closeBtn;
    private ImageView ivStart1;
    private ImageView ivStart2;
    private ImageView ivStart3;
    private ImageView ivStart4;
    private ImageView ivStart5;

    public RateDialog(Context context) {
        // Applies the DialogStyle theme to the window that holds the inflated rating layout.
        super(context, R.style.DialogStyle);
        this.mContext = context;
        initView();
    }

    private void initView() {
        // The layout is inflated with no parent and then made the dialog's whole content. Every
        // findViewById below must therefore match an id in dialog_rate, or the listener calls that
        // follow throw a NullPointerException.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_rate, null);
        setContentView(view);
        closeBtn = view.findViewById(R.id.close_btn);
        ivStart1 = view.findViewById(R.id.start_1);
        ivStart2 = view.findViewById(R.id.start_2);
        ivStart3 = view.findViewById(R.id.start_3);
        ivStart4 = view.findViewById(R.id.start_4);
        ivStart5 = view.findViewById(R.id.start_5);

        ivStart1.setOnClickListener(this);
        ivStart2.setOnClickListener(this);
        ivStart3.setOnClickListener(this);
        ivStart4.setOnClickListener(this);
        ivStart5.setOnClickListener(this);

        closeBtn.setOnClickListener(this);
        // A tap outside the dialog closes it without any rating, just as the close button does.
        setCanceledOnTouchOutside(true);
    }

    /**
     * Posting through a star view's handler keeps the freshly set star images on screen for 800 ms
     * before the dialog closes. Only when isGoogle is true does the store page open after the
     * dismissal.
     */
    public void dismissDialogToGoogle(boolean isGoogle){
        ivStart1.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
                if(isGoogle)
                    openGooglePlay();
            }
        },800);
    }

    /**
     * 打开本应用的 google play 页面
     */
    public  void openGooglePlay() {
        // The store URL is built from this app's package name. For example, a package "a.b" gives
        // ".../store/apps/details?id=a.b", which ACTION_VIEW hands to whatever app handles that
        // link.
        String marketStr = getContext().getPackageName();
        if (marketStr == null)
            return;
            String marketStr0 = "https://play.google.com/store/apps/details?id=" + marketStr;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketStr0));
            // NEW_TASK lets startActivity succeed even when the dialog's context is not an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity. Each branch fills the tapped star and every lower one
        // and empties the rest. Stars one to three pass false, so the dialog only closes, and
        // stars four and five lead to the store page.
        if(v==ivStart1){
            ivStart1.setImageResource(R.mipmap.ic_star_selected);
            ivStart2.setImageResource(R.mipmap.ic_star_unchecked);
            ivStart3.setImageResource(R.mipmap.ic_star_unchecked);
            ivStart4.setImageResource(R.mipmap.ic_star_unchecked);
            ivStart5.setImageResource(R.mipmap.ic_star_unchecked);

            dismissDialogToGoogle(false);
        }else if(v==ivStart2){
            ivStart1.setImageResource(R.mipmap.ic_star_selected);
            ivStart2.setImageResource(R.mipmap.ic_star_selected);
            ivStart3.setImageResource(R.mipmap.ic_star_unchecked);
            ivStart4.setImageResource(R.mipmap.ic_star_unchecked);
            ivStart5.setImageResource(R.mipmap.ic_star_unchecked);

            dismissDialogToGoogle(false);
        }else if(v==ivStart3){
            ivStart1.setImageResource(R.mipmap.ic_star_selected);
            ivStart2.setImageResource(R.mipmap.ic_star_selected);
            ivStart3.setImageResource(R.mipmap.ic_star_selected);
            ivStart4.setImageResource(R.mipmap.ic_star_unchecked);
            ivStart5.setImageResource(R.mipmap.ic_star_unchecked);

            dismissDialogToGoogle(false);
        }else if(v==ivStart4){
            ivStart1.setImageResource(R.mipmap.ic_star_selected);
            ivStart2.setImageResource(R.mipmap.ic_star_selected);
            ivStart3.setImageResource(R.mipmap.ic_star_selected);
            ivStart4.setImageResource(R.mipmap.ic_star_selected);
            ivStart5.setImageResource(R.mipmap.ic_star_unchecked);

            dismissDialogToGoogle(true);
        }else if(v==ivStart5){
            ivStart1.setImageResource(R.mipmap.ic_star_selected);
            ivStart2.setImageResource(R.mipmap.ic_star_selected);
            ivStart3.setImageResource(R.mipmap.ic_star_selected);
            ivStart4.setImageResource(R.mipmap.ic_star_selected);
            ivStart5.setImageResource(R.mipmap.ic_star_selected);
            dismissDialogToGoogle(true);
        }else if(v==closeBtn){
            // Closes immediately, with no delay and no store page.
            dismiss();
        }
    }
}
