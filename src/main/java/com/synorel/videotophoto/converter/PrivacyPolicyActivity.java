/*
 * Shows the privacy policy page in a WebView with JavaScript and built-in zoom controls enabled.
 */
package com.synorel.videotophoto.converter;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import unnamed.CompatActivity;

public class PrivacyPolicyActivity extends CompatActivity {


    public WebView policyWebView;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        policyWebView = findViewById(R.id.policyview);

        WebSettings webSettings = policyWebView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);


        policyWebView.setWebViewClient(new PolicyWebViewClient());
        policyWebView.loadUrl("https://privacy-policy.example/view/app");
    }


    public class PolicyWebViewClient extends WebViewClient {

        /**
         * Loading the URL into the same view and returning true keeps every followed link inside
         * this WebView instead of handing it to another app.
         */
        @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;

        }

    }


}
