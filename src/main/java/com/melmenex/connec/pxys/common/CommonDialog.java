/*
 * Builds a message dialog from R.layout.dialog_layout with a cancel button and a confirm button,
 * configured through chained setters that each return the same instance. The constructor inflates
 * the layout and wires both buttons; setters then change text, colors, backgrounds and flags, and
 * showDialog displays it. A button click runs any registered listener first, then hides the dialog
 * when autoHide is set; an optional delay hides it the same way after it is shown. hide keeps the
 * Dialog for reuse, while dismissDialog drops it, after which showDialog, hide and isShowing do
 * nothing.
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
import android.widget.TextView;

import com.melmenex.connec.pxys.AppManage;
import com.melmenex.connec.pxys.R;
import com.melmenex.connec.pxys.utils.DataUtils;

public class CommonDialog {

    private final static String FORMAT_EDIT_NUM = "%1$d/%2$d";

    public static final int ONE_BUTTON_NUM = 1;
    public static final int TWO_BUTTON_NUM = 2;

    private Dialog mDialog;
    private TextView mDialogMessage;
    private TextView mCancelBtn;
    private TextView mConfirmBtn;
    /**
     * Checked by autoHide(), which both button clicks and the delayed timer go through; set it to
     * false to keep the dialog open after a click.
     */
    private boolean autoHide = true;
    private boolean boldContent = false;

    private int mMaxEditNum = 100;
    private boolean mAutoShowKeyboard = false;
    private String showClassName;
    private OneBtnDialogClickListener mOneBtnDialogClickListener;
    private TwoBtnDialogClickListener mTwoBtnDialogClickListener;
    /**
     * Delay in milliseconds from show to automatic hide; zero or a negative value posts no timer.
     */
    private long mCancelDelayTime;

    /**
     * 两个按钮的弹框
     */
    public CommonDialog(Context mContext, boolean flag) {
        // flag decides whether a touch outside the dialog cancels it.
        initTwoBtnIconDialog(mContext, flag);
    }

    public CommonDialog setMessage(String msg) {
        if (TextUtils.isEmpty(msg)) {
            mDialogMessage.setVisibility(View.GONE);
        } else {
            // Html.fromHtml treats raw newlines as spaces, so each \n becomes <br>; for example
            // "a\nb" is shown on two lines.
            String newMsg = msg.replaceAll("\n", "<br>");
            mDialogMessage.setText(Html.fromHtml(newMsg));
            // The bold flag is read at this moment, so setBoldContent(true) must be called before
            // setMessage to take effect.
            if (isBoldContent()) {
                mDialogMessage.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
        }
        return this;
    }

    public CommonDialog setButtonText(String cancle, String sure) {
        mCancelBtn.setText(cancle);
        mConfirmBtn.setText(sure);
        return this;
    }

    public CommonDialog noCancelBtn() {
        mCancelBtn.setVisibility(View.GONE);
        return this;
    }

    /**
     * 两个按钮的弹框
     */
    private void initTwoBtnIconDialog(Context context, boolean flag) {
        mDialog = new Dialog(context, R.style.DialogStyle);
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_layout, null);
        mDialog.setContentView(layout);
        mDialog.setCanceledOnTouchOutside(flag);
        mDialogMessage = mDialog.findViewById(R.id.dialog_message);
        // Lets a message taller than the view scroll inside the TextView.
        mDialogMessage.setMovementMethod(ScrollingMovementMethod.getInstance());
        mCancelBtn = mDialog.findViewById(R.id.btn_cancel);
        mConfirmBtn = mDialog.findViewById(R.id.btn_sure);
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consuming the back key here means it never closes the dialog, even after
                // setCancelable(true).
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
                // The confirm button serves both listener types: the two-button confirm callback
                // runs first, then the one-button callback, and only after both may the dialog
                // hide.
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
        // A dialog that is already visible is skipped, so no second timer is posted for it.
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
            if (mCancelDelayTime > 0) {
                // The timer is posted on a view of the dialog and goes through autoHide(), so it
                // does nothing when autoHide is off; for example, setAutoCancelTime(3000) hides
                // the dialog about 3 seconds after show.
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
            // Keeps mDialog, so this instance can be shown again with showDialog.
            mDialog.dismiss();
        }
    }

    public void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            // Once this is null, showDialog, isShowing and hide see null and do nothing; if the
            // dialog was not showing, nothing is released.
            mDialog = null;
            removeOnButtnClickListener();
        }
    }

    public CommonDialog setAutoHide(boolean flag) {
        autoHide = flag;
        return this;
    }

    public boolean isAutoHide() {
        return autoHide;
    }

    public CommonDialog setBoldContent(boolean flag) {
        boldContent = flag;
        return this;
    }

    public boolean isBoldContent() {
        return boldContent;
    }

    public CommonDialog setOneBtnDialogClickListener(OneBtnDialogClickListener oneBtnDialogClickListener) {
        mOneBtnDialogClickListener = oneBtnDialogClickListener;
        return this;
    }

    public CommonDialog setTwoBtnDialogClickListener(TwoBtnDialogClickListener twoBtnDialogClickListener) {
        mTwoBtnDialogClickListener = twoBtnDialogClickListener;
        return this;
    }

    public void removeOnButtnClickListener() {
        // Only the two-button listener is cleared; a one-button listener stays set.
        if (mTwoBtnDialogClickListener != null) {
            mTwoBtnDialogClickListener = null;
        }
    }

    public void setSecondBtnClickable(boolean clickable) {
        if (mConfirmBtn != null) {
            // A non-clickable confirm button ignores taps, so neither listener runs and the dialog
            // is not auto-hidden from it.
            mConfirmBtn.setClickable(clickable);
        }
    }

    public CommonDialog setFirstBtnBackground(Drawable drawable) {
        mCancelBtn.setBackground(drawable);
        return this;
    }

    public CommonDialog setSecondBtnBackground(Drawable drawable) {
        mConfirmBtn.setBackground(drawable);
        return this;
    }

    public CommonDialog setFirstBtnTextColor(int resId) {
        // resId is a color resource, resolved as a ColorStateList through the application's
        // resources rather than the dialog's context.
        mCancelBtn.setTextColor(AppManage.getInstance().getApplication().getResources().getColorStateList(resId));
        return this;
    }

    public CommonDialog setSecondBtnTextColor(int resId) {
        mConfirmBtn.setTextColor(AppManage.getInstance().getApplication().getResources().getColorStateList(resId));
        return this;
    }

    public CommonDialog setShowClassName(String className) {
        showClassName = className;
        return this;
    }

    public boolean isCurrentActivityShowDialog(String className) {
        // Compares the name stored by setShowClassName with the given one using DataUtils.isEqual.
        return DataUtils.isEqual(showClassName, className);
    }

    public CommonDialog setAutoCancelTime(long delay) {
        mCancelDelayTime = delay;
        return this;
    }

    public CommonDialog setTransparent() {
        // Clearing FLAG_DIM_BEHIND leaves the screen behind the dialog undimmed.
        mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        return this;
    }

    public Context getContext() {
        return mDialog.getContext();
    }

    public CommonDialog setCancelable(boolean flag) {
        mDialog.setCancelable(flag);
        return this;
    }

    public CommonDialog setAutoShowKeyboard(boolean isShowKeyBoard) {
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
         * Called from the confirm button, after any two-button confirm callback.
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
