/*
 * Shows the privacy policy page in a WebView, with a loading overlay that covers it until the page
 * finishes. onCreate configures the WebView and its client first, then loads a URL decoded from a
 * Base64 constant. The client shows the overlay when a page starts and hides it when the page
 * finishes. After loading, it runs a script that hides the page's footer and header elements.
 * Main-frame, pre-API-23 and SSL errors all go through clearWebView, which blanks the view. http
 * and https links open in an external activity instead of inside the WebView.
 */
package applock.features.about;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.alockiva.lockapps.applock.realfingerprint.R;

import securitylock.fingerlock.views.RotationLoading;

import unnamed.BaseActivity;

public class AboutPolicyViewerAcitivity extends BaseActivity {
    @BindView(R.id.wv_policy_content)
    public WebView wvPolicyContent;
    @BindView(R.id.ll_loading)
    public LinearLayout llLoading;
    @BindView(R.id.pg_loading)
    public RotationLoading pgLoading;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_policy_viewer_acitivity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public final void init() {
        setupWebView();
        loadPolicyUrl();
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        String title = getString(securitylock.fingerlock.R.string.about_app_privacy_policy_title);
        if (toolbarTitle != null) {
            toolbarTitle.setText(title);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void setupWebView() {
        pgLoading.show();
        // setInitialScale takes a percentage, so the page starts at 63 percent of full size.
        wvPolicyContent.setInitialScale(63);
        WebSettings settings = wvPolicyContent.getSettings();

        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAppCacheEnabled(false);
        // Images are not fetched from the network, so the policy shows as text only.
        settings.setBlockNetworkImage(true);
        settings.setNeedInitialFocus(false);

        float systemFontSize = getResources().getConfiguration().fontScale;

        // Text zoom is a percentage scaled by the system font scale: a fontScale of 1.0 gives 200,
        // and 1.5 gives 300.
        int applyFontSize = (int) (200 * systemFontSize);

        settings.setTextZoom(applyFontSize);
        settings.setBuiltInZoomControls(false);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setUseWideViewPort(true);
        // JavaScript is required for the footer and header hiding script run in onPageFinished.
        settings.setJavaScriptEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

        wvPolicyContent.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                setLoading(false);
                // The view is made visible again here because clearWebView sets it to GONE after
                // an error.
                view.setVisibility(View.VISIBLE);
                // Hide the page's header and footer
                view.loadUrl("javascript:(function() { document.getElementById('footer').style.display='none'; document.getElementById('header').style.display='none';})()");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                setLoading(true);
            }

            // On API 23+ this overload is called instead of the int version. It also fires for
            // failed sub-resources, but only a main-frame failure blanks the page.
            @TargetApi(23)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request.isForMainFrame()) {
                    clearWebView(view);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Handles errors on devices below API 23, where every error reported here blanks
                // the page.
                clearWebView(view);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the load instead of continuing past the certificate error, and
                // the blank page replaces any partial content.
                handleSslError(handler);
                clearWebView(view);
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Delegates to the String overload so both API levels apply the same scheme rule.
                return shouldOverrideUrlLoading(wvPolicyContent, request.getUrl().toString());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                String scheme = uri.getScheme();
                // Web links open in an external browser
                if (TextUtils.equals(scheme, "http") || TextUtils.equals(scheme, "https")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    return true;
                }
                // Schemes other than http and https fall back to the default WebViewClient
                // handling.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    public final void setLoading(boolean isLoading) {
        // unbind sets llLoading to null; once that has happened, the check skips the overlay
        // update.
        if (llLoading != null) {
            llLoading.setVisibility(isLoading ? View.VISIBLE : View.GONE);

            if (isLoading) {
                pgLoading.show();
            } else {
                pgLoading.hide();
            }
            pgLoading.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        }
    }

    public final void handleSslError(SslErrorHandler handler) {
        handler.cancel();
    }

    public final void clearWebView(WebView webView) {
        try {
            // The blank page replaces the WebView's error page, and hiding the view leaves only
            // the hidden loading overlay.
            webView.loadUrl("about:blank");
            webView.setVisibility(View.GONE);
            setLoading(false);
        } catch (Exception e) {
            e.printStackTrace();
            // If blanking the WebView throws, the screen closes instead of showing a broken state.
            this.finish();
        }
    }

    public final void loadPolicyUrl() {
        try {
            String policyUrl = "aHR0cHM6Ly9sb2NraXZhLndlYi5hcHAvYXBwLXBvbGljeS5odG1s";
            // Base64.decode throws IllegalArgumentException on malformed input, and the catch then
            // loads a blank page instead.
            policyUrl = new String(Base64.decode(policyUrl, Base64.DEFAULT));
            wvPolicyContent.loadUrl(policyUrl);
        } catch (Exception e) {
            wvPolicyContent.loadUrl("about:blank");
            e.printStackTrace();
        }
    }
}
