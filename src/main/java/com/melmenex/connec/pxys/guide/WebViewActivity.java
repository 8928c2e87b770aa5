/*
 * A single-page browser: onCreate wires both clients and starts the load, and the chrome client's
 * progress callback drives the bar above the page.
 */
package com.melmenex.connec.pxys.guide;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.melmenex.connec.pxys.R;

/**
 * Shows the page given as the extra "web_path", with its loading progress above it.
 */
public class WebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        WebView webView = findViewById(R.id.web_base);
        ProgressBar progressBar = findViewById(R.id.pb_web_base);
        // With a plain WebViewClient set, followed links open inside this WebView instead of being
        // handed to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar shows for any value below 100 and is taken out of the layout at 100. For
                // example, 40 shows it at 40% and 100 hides it.
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
        webView.loadUrl(getIntent().getStringExtra("web_path"));
    }
}
