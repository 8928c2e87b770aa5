/*
 * Builds an update prompt from R.layout.dialog_update_layout with a main message, a secondary tips
 * text, an optional icon, and cancel and confirm buttons, configured by chained setters that
 * return the same instance. The constructor inflates the layout and wires both buttons; setters
 * adjust content and style, and showDialog displays the dialog. Each button click runs its
 * registered listeners before hiding the dialog when autoHide is on, and a positive auto-cancel
 * delay hides it the same way after showing. hide keeps the Dialog for reuse, whereas
 * dismissDialog releases it, so later showDialog, hide and isShowing calls do nothing.
 */
package com.melmenex.connec.pxys.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmenex.connec.pxys.AppManage;
import com.melmenex.connec.pxys.R;
import com.melmenex.connec.pxys.utils.DataUtils;

public class UpdateDialog {

    private Dialog mDialog;
    private TextView mDialogTips;
    private TextView mDialogMessage;
    private ImageView mDialogIcon;
    private TextView mCancelBtn;
    private TextView mConfirmBtn;
    /**
     * Read through autoHide() by both button handlers and the delayed timer; false keeps the
     * dialog up after a click.
     */
    private boolean autoHide = true;
    private boolean boldContent = false;

    private int mMaxEditNum = 100;
    private boolean mAutoShowKeyboard = false;
    private String showClassName;
    private OneBtnDialogClickListener mOneBtnDialogClickListener;
    private TwoBtnDialogClickListener mTwoBtnDialogClickListener;
    /**
     * Milliseconds after show before the dialog hides itself; zero or below posts no timer.
     */
    private long mCancelDelayTime;

    /**
     * 带图标的两个按钮的弹框
     */
    public UpdateDialog(Context mContext, boolean flag) {
        // flag sets whether touching outside the dialog cancels it.
        initTwoBtnIconDialog(mContext, flag);
    }

    public UpdateDialog setMessage(String msg) {
        if (TextUtils.isEmpty(msg)) {
            mDialogMessage.setVisibility(View.GONE);
        } else {
            // Raw newlines would collapse to spaces in Html.fromHtml, so "line1\nline2" becomes
            // "line1<br>line2" and renders on two lines.
            String newMsg = msg.replaceAll("\n", "<br>");
            mDialogMessage.setText(Html.fromHtml(newMsg));
            // Bold is applied only if setBoldContent(true) was called before this method.
            if (isBoldContent()) {
                mDialogMessage.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
        }
        return this;
    }

    public UpdateDialog setMessageTips(String msg) {
        // An empty tips string hides the tips view; the tips text is never bolded and, unlike the
        // message, does not scroll.
        if (TextUtils.isEmpty(msg)) {
            mDialogTips.setVisibility(View.GONE);
        } else {
            String newMsg = msg.replaceAll("\n", "<br>");
            mDialogTips.setText(Html.fromHtml(newMsg));
        }
        return this;
    }

    public UpdateDialog setButtonText(String cancle, String sure) {
        mCancelBtn.setText(cancle);
        mConfirmBtn.setText(sure);
        return this;
    }

    public UpdateDialog noCancelBtn() {
        mCancelBtn.setVisibility(View.GONE);
        return this;
    }

    public UpdateDialog setIconResource(int resId) {
        // Zero is never a valid resource id, so passing 0 leaves the icon untouched. The view is
        // looked up here rather than in init, so mDialogIcon stays null until a nonzero id
        // arrives.
        if (resId != 0) {
            mDialogIcon = mDialog.findViewById(R.id.dialog_icon);
            mDialogIcon.setVisibility(View.VISIBLE);
            mDialogIcon.setImageResource(resId);
        }
        return this;
    }

    /**
     * 带图标的两个按钮的弹框
     */
    private void initTwoBtnIconDialog(Context context, boolean flag) {
        mDialog = new Dialog(context, R.style.DialogStyle);
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_update_layout, null);
        mDialog.setContentView(layout);
        mDialog.setCanceledOnTouchOutside(flag);
        mDialogMessage = mDialog.findViewById(R.id.dialog_message);
        mDialogTips = mDialog.findViewById(R.id.dialog_message_tips);
        // Only the main message scrolls when it overflows its view.
        mDialogMessage.setMovementMethod(ScrollingMovementMethod.getInstance());
        mCancelBtn = mDialog.findViewById(R.id.btn_cancel);
        mConfirmBtn = mDialog.findViewById(R.id.btn_sure);
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back presses are consumed, so the back key never closes this dialog, whatever
                // setCancelable was given.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true; //拦截返回键
                } else {
                    return false;
                }
            }
        });
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTwoBtnDialogClickListener != null) {
                    mTwoBtnDialogClickListener.onCancelBtnClick(v);
                }
                autoHide();
            }
        });

        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two-button confirm callback fires before the one-button callback, and hiding
                // happens only after both return.
                if (mTwoBtnDialogClickListener != null) {
                    mTwoBtnDialogClickListener.onConfirmBtnClick(v);
                }
                if (mOneBtnDialogClickListener != null) {
                    mOneBtnDialogClickListener.onFirstBtnClick(v);
                }
                autoHide();
            }
        });
    }

    public void showDialog() {
        // A dialog already on screen is not shown again and gets no extra timer.
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
            if (mCancelDelayTime > 0) {
                // The runnable calls autoHide(), so it hides the dialog only while autoHide is
                // true; with setAutoCancelTime(5000) the dialog hides about 5 seconds after show.
                mCancelBtn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        autoHide();
                    }
                }, mCancelDelayTime);
            }
        }
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    public void hide() {
        if (mDialog != null && mDialog.isShowing()) {
            // mDialog is kept so showDialog can display this instance again.
            mDialog.dismiss();
        }
    }

    public void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            // After this, null checks make showDialog, hide and isShowing no-ops; nothing happens
            // if the dialog was already hidden.
            mDialog = null;
            removeOnButtnClickListener();
        }
    }

    public UpdateDialog setAutoHide(boolean flag) {
        autoHide = flag;
        return this;
    }

    public boolean isAutoHide() {
        return autoHide;
    }

    public UpdateDialog setBoldContent(boolean flag) {
        boldContent = flag;
        return this;
    }

    public boolean isBoldContent() {
        return boldContent;
    }

    public UpdateDialog setOneBtnDialogClickListener(OneBtnDialogClickListener oneBtnDialogClickListener) {
        mOneBtnDialogClickListener = oneBtnDialogClickListener;
        return this;
    }

    public UpdateDialog setTwoBtnDialogClickListener(TwoBtnDialogClickListener twoBtnDialogClickListener) {
        mTwoBtnDialogClickListener = twoBtnDialogClickListener;
        return this;
    }

    public void removeOnButtnClickListener() {
        // Clears only the two-button listener; a one-button listener keeps firing on confirm.
        if (mTwoBtnDialogClickListener != null) {
            mTwoBtnDialogClickListener = null;
        }
    }

    public void setSecondBtnClickable(boolean clickable) {
        if (mConfirmBtn != null) {
            // With clickable set to false the confirm button ignores taps, so no listener runs and
            // no auto-hide comes from it.
            mConfirmBtn.setClickable(clickable);
        }
    }

    public UpdateDialog setFirstBtnBackground(Drawable drawable) {
        mCancelBtn.setBackground(drawable);
        return this;
    }

    public UpdateDialog setSecondBtnBackground(Drawable drawable) {
        mConfirmBtn.setBackground(drawable);
        return this;
    }

    public UpdateDialog setFirstBtnTextColor(int resId) {
        // resId names a color resource, turned into a ColorStateList from the application's
        // resources.
        mCancelBtn.setTextColor(AppManage.getInstance().getApplication().getResources().getColorStateList(resId));
        return this;
    }

    public UpdateDialog setSecondBtnTextColor(int resId) {
        mConfirmBtn.setTextColor(AppManage.getInstance().getApplication().getResources().getColorStateList(resId));
        return this;
    }

    public UpdateDialog setShowClassName(String className) {
        showClassName = className;
        return this;
    }

    public boolean isCurrentActivityShowDialog(String className) {
        // Matches the name stored by setShowClassName against the argument using
        // DataUtils.isEqual.
        return DataUtils.isEqual(showClassName, className);
    }

    public UpdateDialog setAutoCancelTime(long delay) {
        mCancelDelayTime = delay;
        return this;
    }

    public UpdateDialog setTransparent() {
        // Removing FLAG_DIM_BEHIND stops the window from darkening what lies behind the dialog.
        mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        return this;
    }

    public Context getContext() {
        return mDialog.getContext();
    }

    public UpdateDialog setCancelable(boolean flag) {
        mDialog.setCancelable(flag);
        return this;
    }

    public UpdateDialog setAutoShowKeyboard(boolean isShowKeyBoard) {
        mAutoShowKeyboard = isShowKeyBoard;
        return this;
    }

    private void autoHide() {
        if (isAutoHide()) hide();
    }


    /**
     * 一个按钮的点击监听
     */
    public interface OneBtnDialogClickListener {
        /**
         * Invoked by the confirm button, after any two-button confirm callback.
         */
        void onFirstBtnClick(View v);
    }

    /**
     * 两个按钮的点击监听
     */
    public interface TwoBtnDialogClickListener {
        void onCancelBtnClick(View v);

        void onConfirmBtnClick(View v);
    }
}
