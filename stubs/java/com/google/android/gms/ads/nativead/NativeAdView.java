// Stand-in for the Google Mobile Ads SDK, which no registry serves: only the members this app calls.
// Showing a native ad in this view reports a paid event of zero value on the main thread; a tap
// on the view is the ad's click.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

public class NativeAdView extends FrameLayout {
    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd nativeAd) {
        setOnClickListener(v -> nativeAd.click());
        OnPaidEventListener listener = nativeAd.getOnPaidEventListener();
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onPaidEvent(new AdValue(0, "USD", 0)));
        }
    }
}
