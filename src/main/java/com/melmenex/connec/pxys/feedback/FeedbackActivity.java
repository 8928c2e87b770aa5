/*
 * Collects a feedback category and free text and posts them through AppNetWork. onCreate binds the
 * views and then wires the clicks. Tapping one of three category views highlights it, stores its
 * label in feedBackType and enables send. Send refuses while no category is chosen; otherwise
 * sendFeedBack raises a full-screen loading overlay, builds the request map and subscribes.
 * Success shows a dialog whose OK button closes the screen, an error shows a toast, and both
 * remove the overlay. The subscription's Disposable is kept so that onDestroy can cancel a pending
 * request.
 */
package com.melmenex.connec.pxys.feedback;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melmenex.connec.pxys.AppManage;
import com.melmenex.connec.pxys.R;
import com.melmenex.connec.pxys.bean.ResponseInfo;
import com.melmenex.connec.pxys.common.CommonDialog;
import com.melmenex.connec.pxys.request.AppNetWork;
import com.melmenex.connec.pxys.utils.DataUtils;
import com.melmenex.connec.pxys.utils.LogU;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class FeedbackActivity extends AppCompatActivity implements View.OnClickListener {
    @BindView(R.id.tv_issue)
    TextView tvConnectionIssue;
    @BindView(R.id.tv_slow_speed)
    TextView tvSlowSpeed;
    @BindView(R.id.tv_others)
    TextView tvOthers;
    @BindView(R.id.iv_return)
    ImageView ivReturn;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.et_text)
    EditText editText;

    /**
     * Label of the chosen category. It is null until a category view is tapped, is sent as
     * titlesFeed, and is checked before any send.
     */
    private String feedBackType;
    /**
     * Stops showLoading from stacking a second overlay; only the delayed task in dismissLoading
     * resets it.
     */
    private boolean mLoadingIsShow;

    /**
     * Inflated by showLoading and laid over the content, then set back to null once dismissLoading
     * has hidden it.
     */
    private RelativeLayout relativeLayout;//loading View
    private Handler mHandler = new Handler();
    /**
     * Set in onSubscribe so onDestroy can dispose of the request.
     */
    private Disposable feedBackDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_feedback);
        // Binding must follow setContentView so the views exist, and must come before initClick,
        // which dereferences the bound fields.
        ButterKnife.bind(this);

        initClick();
    }

    protected void initClick() {
        tvConnectionIssue.setOnClickListener(this);
        tvSlowSpeed.setOnClickListener(this);
        tvOthers.setOnClickListener(this);
        ivReturn.setOnClickListener(this);
        tvSend.setOnClickListener(this);
    }

    /**
     * Posts the form once; the overlay stays up until onNext or onError removes it.
     */
    private void sendFeedBack() {
        // The overlay goes up before the request so the form cannot be tapped again while the
        // request is pending.
        showLoading();

        Map<String, Object> infoMap = new HashMap<>();
        infoMap.put("projectName", getPackageName());
        infoMap.put("state_name", "US");
        infoMap.put("titlesFeed", feedBackType);
        infoMap.put("feedDesc", editText.getText().toString());
        // The mail field is always sent empty.
        infoMap.put("addressMail", "");

        // retry(2, ...) resubscribes at most twice, making three attempts in all, and only while
        // the error message equals AppManage.TAG. Any other error reaches onError straight away.
        AppNetWork.getInstance().sendFeedBack(ResponseInfo.class, infoMap)
                .retry(2,
                        throwable -> DataUtils.isEqual(AppManage.TAG, throwable.getMessage()))
                .subscribe(new Observer<ResponseInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        feedBackDisposable = d;
                    }

                    @Override
                    public void onNext(ResponseInfo responseInfo) {
                        // dismissLoading only schedules removal, so the overlay disappears about
                        // 200 ms after the dialog opens.
                        dismissLoading();
                        new CommonDialog(FeedbackActivity.this, false)
                                .setMessage("We have received your feedback and thank you for your support.")
                                .noCancelBtn().setButtonText("", "Ok")
                                .setTwoBtnDialogClickListener(new CommonDialog.TwoBtnDialogClickListener() {
                                    // OK closes the whole screen; the cancel callback is left
                                    // empty.
                                    @Override
                                    public void onConfirmBtnClick(View view) {
                                        finish();
                                    }

                                    @Override
                                    public void onCancelBtnClick(View view) {

                                    }
                                }).showDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogU.i("Pacific e is :" + e.toString());
                        // The form keeps its text and category, so the user can tap send again.
                        Toast.makeText(FeedbackActivity.this, "Send FeedBack failed ,please try again", Toast.LENGTH_SHORT).show();
                        dismissLoading();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A request still in flight answers no closed screen.
        if (feedBackDisposable != null) {
            feedBackDisposable.dispose();
        }
    }

    @Override
    public void onClick(View v) {
        // Each category branch gives the stroked shape to the tapped view and the plain shape to
        // the other two, so only one category looks selected.
        if (v == tvConnectionIssue) {
            tvConnectionIssue.setBackground(getResources().getDrawable(R.drawable.shape_feedback_type_stroke));
            tvSlowSpeed.setBackground(getResources().getDrawable(R.drawable.shape_feedback_type));
            tvOthers.setBackground(getResources().getDrawable(R.drawable.shape_feedback_type));
            tvSend.setEnabled(true);
            feedBackType = "Connection Issue";

        } else if (v == tvSlowSpeed) {
            tvConnectionIssue.setBackground(getResources().getDrawable(R.drawable.shape_feedback_type));
            tvSlowSpeed.setBackground(getResources().getDrawable(R.drawable.shape_feedback_type_stroke));
            tvOthers.setBackground(getResources().getDrawable(R.drawable.shape_feedback_type));
            tvSend.setEnabled(true);
            feedBackType = "Slow Speed";

        } else if (v == tvOthers) {
            tvConnectionIssue.setBackground(getResources().getDrawable(R.drawable.shape_feedback_type));
            tvSlowSpeed.setBackground(getResources().getDrawable(R.drawable.shape_feedback_type));
            tvOthers.setBackground(getResources().getDrawable(R.drawable.shape_feedback_type_stroke));
            tvSend.setEnabled(true);
            feedBackType = "Others";

        } else if (v == ivReturn) {
            finish();

        } else if (v == tvSend) {
            // Only the category is required; an empty text field is still sent.
            if(DataUtils.isEmpty(feedBackType)){
                Toast.makeText(FeedbackActivity.this, "Please select feedback type first", Toast.LENGTH_SHORT).show();
                return;
            }
            sendFeedBack();
        }
    }

    /**
     * Adds the blocking overlay once; later calls return early until dismissLoading has run.
     */
    public void showLoading() {
        if (mLoadingIsShow) {
            return;
        }

        relativeLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.loding_layout, null);
        // Setting even a null listener makes the overlay clickable, so it absorbs touches meant
        // for the form beneath it.
        relativeLayout.setOnClickListener(null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // addContentView places the overlay on top of the layout that is already set, filling the
        // whole window.
        this.addContentView(relativeLayout, params);
        mLoadingIsShow = true;
    }

    public void dismissLoading() {

        // The 200 ms delay keeps the overlay visible a little longer. The null check makes a
        // second call a no-op once the first has run.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (relativeLayout != null) {
                    relativeLayout.setVisibility(View.GONE);
                    relativeLayout.removeAllViews();
                    relativeLayout.removeAllViewsInLayout();
                    relativeLayout = null;
                    // Clearing the flag together with the reference lets the next showLoading
                    // inflate a fresh overlay.
                    mLoadingIsShow = false;
                }
            }
        }, 200);
    }

}
