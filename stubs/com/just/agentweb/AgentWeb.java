// Stand-in for AgentWeb (com.just.agentweb), which Maven Central does not serve: a WebView put into
// the given parent, with the builder chain the app calls, a progress bar on top, an error view for
// a main-frame load error (a tap on it reloads), the back step, cache clearing and the lifecycle.
package com.just.agentweb;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class AgentWeb {

    /**
     * Only STRICT_CHECK is defined in this stub, unlike AgentWeb, whose SecurityType also has
     * DEFAULT_CHECK.
     */
    public enum SecurityType {
        STRICT_CHECK
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    final Activity activity;
    final WebView webView;
    final FrameLayout frame;
    final ProgressBar indicator;
    final DefaultWebClient.OpenOtherPageWays openOtherPageWays;
    final boolean interceptUnknownUrl;
    private final int errorLayout;
    private final int errorClickId;
    private View errorView;
    private final WebLifeCycle lifeCycle = new WebLifeCycle() {
        @Override
        public void onResume() {
            webView.onResume();
            webView.resumeTimers();
        }

        @Override
        public void onPause() {
            webView.onPause();
            webView.pauseTimers();
        }

        @Override
        public void onDestroy() {
            ViewGroup parent = (ViewGroup) frame.getParent();
            if (parent != null) parent.removeView(frame);
            webView.destroy();
        }
    };

    private AgentWeb(Builder b) {
        activity = b.activity;
        openOtherPageWays = b.openOtherPageWays;
        interceptUnknownUrl = b.interceptUnknownUrl;
        errorLayout = b.errorLayout;
        errorClickId = b.errorClickId;
        frame = new FrameLayout(activity);
        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        frame.addView(webView, new FrameLayout.LayoutParams(-1, -1));
        if (b.useIndicator) {
            indicator = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
            indicator.setMax(100);
            if (b.indicatorColor != 0) {
                indicator.setProgressTintList(android.content.res.ColorStateList.valueOf(b.indicatorColor));
            }
            frame.addView(indicator, new FrameLayout.LayoutParams(-1, dp(3)));
        } else {
            indicator = null;
        }
        WebViewClient viewClient = b.webViewClient != null ? b.webViewClient : new WebViewClient();
        WebChromeClient chromeClient = b.webChromeClient != null ? b.webChromeClient : new WebChromeClient();
        viewClient.agentWeb = this;
        chromeClient.agentWeb = this;
        webView.setWebViewClient(viewClient);
        webView.setWebChromeClient(chromeClient);
        b.parent.addView(frame, b.layoutParams);
    }

    private int dp(int value) {
        return Math.round(value * activity.getResources().getDisplayMetrics().density);
    }

    /**
     * Returns this and does nothing, because the WebView, indicator and clients are already set up
     * in the constructor; in AgentWeb, createAgentWeb gives a PreAgentWeb, and its ready runs that
     * setup before go loads the page.
     */
    public AgentWeb ready() {
        return this;
    }

    public AgentWeb go(String url) {
        webView.loadUrl(url);
        return this;
    }

    /** Steps back in the page history; false when there is nothing to go back to. */
    public boolean back() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public void clearWebCache() {
        webView.clearCache(true);
        webView.clearFormData();
    }

    public WebLifeCycle getWebLifeCycle() {
        return lifeCycle;
    }

    void showProgress(int progress) {
        if (indicator == null) return;
        indicator.setProgress(progress);
        indicator.setVisibility(progress >= 100 ? View.GONE : View.VISIBLE);
    }

    void showError() {
        if (errorLayout == 0 || errorView != null) return;
        errorView = LayoutInflater.from(activity).inflate(errorLayout, frame, false);
        View retry = errorClickId == -1 ? errorView : errorView.findViewById(errorClickId);
        if (retry != null) {
            retry.setOnClickListener(v -> {
                hideError();
                webView.reload();
            });
        }
        frame.addView(errorView, new FrameLayout.LayoutParams(-1, -1));
    }

    void hideError() {
        if (errorView == null) return;
        frame.removeView(errorView);
        errorView = null;
    }

    public static class Builder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private boolean useIndicator;
        private int indicatorColor;
        private WebViewClient webViewClient;
        private WebChromeClient webChromeClient;
        private int errorLayout;
        private int errorClickId = -1;
        private DefaultWebClient.OpenOtherPageWays openOtherPageWays;
        private boolean interceptUnknownUrl;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        public Builder useDefaultIndicator() {
            useIndicator = true;
            return this;
        }

        public Builder useDefaultIndicator(int color) {
            useIndicator = true;
            indicatorColor = color;
            return this;
        }

        public Builder setWebViewClient(WebViewClient client) {
            webViewClient = client;
            return this;
        }

        public Builder setWebChromeClient(WebChromeClient client) {
            webChromeClient = client;
            return this;
        }

        /** The layout shown when the page fails to load; a tap on clickId (-1: anywhere) reloads. */
        public Builder setMainFrameErrorView(int layout, int clickId) {
            errorLayout = layout;
            errorClickId = clickId;
            return this;
        }

        /** There are no JavaScript interfaces to check, so the type is only taken. */
        public Builder setSecurityType(SecurityType type) {
            return this;
        }

        public Builder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            openOtherPageWays = ways;
            return this;
        }

        /** Links of a scheme that no app on the device opens are not loaded. */
        public Builder interceptUnkownUrl() {
            interceptUnknownUrl = true;
            return this;
        }

        public AgentWeb createAgentWeb() {
            return new AgentWeb(this);
        }
    }
}
