/*
 * Shows a web page full screen in a dialog over the host activity, with a toolbar of back, forward
 * and close buttons and a page title, and reports page events to IridiumLib. open builds the whole
 * view tree on the UI thread, and the static mBrowserOpened flag makes further open calls do
 * nothing until closeDialog or closeGone clears it and tells IridiumLib the browser closed. The
 * nested dialog sends the hardware back key to the browser. The nested WebViewClient hides the
 * toolbar on some store pages, hands custom-scheme URLs to IridiumLib, closes on a
 * "#close-browser" page and closes when the renderer is gone.
 */
package workdata;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.http.SslError;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iridi.smart.pro3.R;

import java.net.URI;
import java.util.Objects;

public class IridiumBrowser {

    private static final String TAG = "IridiumBrowser";
    private static final String URI_BONGO = "bongo";
    private static final String URI_PHILLIPS_HUE = "phhueapp";

    /**
     * Static, so every instance shares it; the constructor resets it to false, so a new
     * IridiumBrowser can open even if an earlier one was left open.
     */
    private static boolean mBrowserOpened = false;

    private Activity mActivity;
    private WebView mInAppWebView;
    private LinearLayout mMain;
    private RelativeLayout mToolbar;
    private InAppBrowserDialog mDialog;
    /**
     * When true, showWebPage shows the dialog and hides it at once, so the page loads without
     * being seen.
     */
    private boolean openWindowHidden = false;
    /**
     * Read through hardwareBack(); when false the back key closes the browser instead of stepping
     * back in history.
     */
    private boolean hadwareBackButton = true;
    /**
     * Title label in the toolbar; null until the runnable in showWebPage has run, then filled by
     * onPageFinished.
     */
    private TextView mTextView = null;

    public IridiumBrowser(Activity activity)
    {
        mActivity = activity;
        mBrowserOpened = false;
    }

    public void open(String url)
    {
        // The flag is set right after the UI work is posted, not when it runs, so a second call
        // before the dialog exists is also ignored.
        if (!mBrowserOpened) {
            Log.d(TAG + ".open", url);
            showWebPage(url);
            mBrowserOpened = true;
        }
    }

    public void close()
    {
        closeDialog();
    }

    /**
     * Builds the whole UI inside a Runnable posted to the UI thread, so it can be called from any
     * thread. Order matters: views are made, ids given before the layout rules that refer to them,
     * then the tree is set as content, the dialog shown, and only then full-screen window
     * attributes applied so they take over from the theme.
     */
    @JavascriptInterface
    private void showWebPage(String url)
    {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Log.d(TAG + ".run", "showWebPage");

                mDialog = new InAppBrowserDialog(mActivity, android.R.style.Theme_NoTitleBar);
                mDialog.getWindow().getAttributes().windowAnimations = android.R.style.Animation_Dialog;
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mDialog.setCancelable(true);
                
                // The dialog keeps this browser so its back-key handler can call goBack and
                // closeDialog.
                mDialog.setInAppBrowser(getInAppBrowser());

                mMain = new LinearLayout(mActivity);
                mMain.setOrientation(LinearLayout.VERTICAL);

                mToolbar = new RelativeLayout(mActivity);
                mToolbar.setBackgroundColor(Color.LTGRAY);
                // Toolbar height is 44 dp; at a density of 2.0 that is 88 pixels.
                mToolbar.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dpToPixels(44)));
                mToolbar.setPadding(dpToPixels(2), dpToPixels(2), dpToPixels(2), dpToPixels(2));
                mToolbar.setHorizontalGravity(Gravity.LEFT);
                mToolbar.setVerticalGravity(Gravity.TOP);

                RelativeLayout toolbarNav = new RelativeLayout(mActivity);
                // Needs an id because the title view is laid out RIGHT_OF this group.
                toolbarNav.setId(View.generateViewId());
                toolbarNav.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                toolbarNav.setHorizontalGravity(Gravity.LEFT);
                toolbarNav.setVerticalGravity(Gravity.CENTER_VERTICAL);

                Button mBackButton = new Button(mActivity);
                RelativeLayout.LayoutParams backLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                backLayoutParams.addRule(RelativeLayout.ALIGN_LEFT);
                mBackButton.setLayoutParams(backLayoutParams);
                mBackButton.setContentDescription("Back Button");
                Resources resources = mActivity.getResources();
                // Drawables are looked up by name at runtime through getIdentifier rather than
                // through R constants.
                int backResId = resources.getIdentifier("ic_action_previous_item", "drawable", mActivity.getPackageName());
                // The forward button is placed RIGHT_OF this id, so it must be set before that
                // rule is built.
                mBackButton.setId(View.generateViewId());
                mBackButton.setBackground(resources.getDrawable(backResId));
                mBackButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        goBack();
                    }
                });

                Button mForwardButton = new Button(mActivity);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                layoutParams.addRule(RelativeLayout.RIGHT_OF, mBackButton.getId());
                mForwardButton.setLayoutParams(layoutParams);
                mForwardButton.setContentDescription("Forward Button");
                int resId = resources.getIdentifier("ic_action_next_item", "drawable", mActivity.getPackageName());
                mForwardButton.setBackground(resources.getDrawable(resId));
                mForwardButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        goForward();
                    }
                });

                Button closeButton = new Button(mActivity);
                // The id is made before the title view, whose LEFT_OF rule refers to it.
                closeButton.setId(View.generateViewId());

                mTextView = new TextView(mActivity);
                // Fills the width left between the nav group and the close button.
                RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                textLayoutParams.addRule(RelativeLayout.RIGHT_OF, toolbarNav.getId());
                textLayoutParams.addRule(RelativeLayout.LEFT_OF, closeButton.getId());
                mTextView.setGravity(Gravity.CENTER);
                mTextView.setLayoutParams(textLayoutParams);
                mTextView.setSingleLine(true);
                mTextView.setTextColor(Color.BLUE);
                mTextView.setTextSize(14);

                RelativeLayout.LayoutParams closeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                closeButton.setLayoutParams(closeLayoutParams);

                closeButton.setContentDescription("Close Button");
                int closeResId = resources.getIdentifier("ic_action_remove", "drawable", mActivity.getPackageName());
                closeButton.setBackground(resources.getDrawable(closeResId));
                closeButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        closeDialog();
                    }
                });

                mInAppWebView = new WebView(mActivity);
                mInAppWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                mInAppWebView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

                // The client is given this browser so it can close it and reach the toolbar and
                // title view.
                mInAppWebView.setWebViewClient(new InAppBrowserClient(getInAppBrowser()));

                mInAppWebView.setWebChromeClient(new WebChromeClient());

                WebSettings settings = mInAppWebView.getSettings();
                settings.setJavaScriptEnabled(true);
                settings.setDomStorageEnabled(true);
                settings.setJavaScriptCanOpenWindowsAutomatically(true);
                settings.setBuiltInZoomControls(false);
                settings.setLoadWithOverviewMode(true);
                settings.setUseWideViewPort(true);

                // CookieManager is a single app-wide store, so each opening starts with no
                // cookies, and cookies of any other WebView in the app are cleared too.
                CookieManager.getInstance().removeAllCookies(null);

                // Loading starts before the view is in the layout; page callbacks arrive later on
                // the UI thread.
                mInAppWebView.loadUrl(url);
                mInAppWebView.setId(View.generateViewId());
                mInAppWebView.requestFocus();
                mInAppWebView.requestFocusFromTouch();

                toolbarNav.addView(mBackButton);
                toolbarNav.addView(mForwardButton);

                mToolbar.addView(closeButton);
                mToolbar.addView(toolbarNav);
                mToolbar.addView(mTextView);

                mMain.addView(mToolbar);
                mMain.addView(mInAppWebView);

                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                // Copies the dialog's current attributes so only width and height change.
                lp.copyFrom(mDialog.getWindow().getAttributes());
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;

                mDialog.setContentView(mMain);
                mDialog.show();
                // Set after show so the full-screen size is applied to the shown window.
                mDialog.getWindow().setAttributes(lp);
                mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                if (openWindowHidden)
                {
                    mDialog.hide();
                }

                // Slides the content in; the animation runs on mMain, not on the dialog window.
                Animation anim = AnimationUtils.loadAnimation(mActivity, R.anim.slide_in);
                mMain.startAnimation(anim);
            }

            // applyDimension gives a float and the cast truncates; 2 dp at density 2.625 is 5.25,
            // giving 5 pixels.
            private int dpToPixels(int dipValue)
            {
                return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, mActivity.getResources().getDisplayMetrics());
            }
        };
        mActivity.runOnUiThread(runnable);
    }

    /**
     * Clears the flag and tells IridiumLib at once, but the teardown waits: on the UI thread the
     * view's client is replaced so that, once about:blank has loaded, the dialog is dismissed and
     * the view destroyed. Swapping the client also stops InAppBrowserClient, so the blank page is
     * not reported to IridiumLib. With no view it returns early and IridiumLib is not told.
     */
    private void closeDialog()
    {
        mBrowserOpened = false;
        Log.d(TAG, "closeDialog");
        // Copied to a local so the runnable works on this view even if the field later changes.
        final WebView childView = mInAppWebView;
        if (childView == null)
        {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Dismiss the dialog and let the view go once the blank page has replaced the content
                childView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        view.destroy();
                        // Clears the field only if it still holds this view, so a view made by a
                        // later open is kept.
                        if (mInAppWebView == view) {
                            mInAppWebView = null;
                        }
                    }
                });
                childView.loadUrl("about:blank");
            }
        });
        Log.i("AppVendor", "CloseBrowser");

        IridiumLib.onBrowserClosed();
    }

    /**
     * Closes the browser whose view has lost its renderer: such a view can load nothing more, so
     * it goes at once with the dialog.
     */
    private void closeGone(WebView view)
    {
        mBrowserOpened = false;
        mInAppWebView = null;
        mDialog.dismiss();
        view.destroy();
        IridiumLib.onBrowserClosed();
    }

    /**
     * With no history, the back button closes the browser, so on the first page it works as close.
     */
    private void goBack()
    {
        if (mInAppWebView.canGoBack())
        {
            mInAppWebView.goBack();
        }
        else
        {
            closeDialog();
        }
    }

    /**
     * Used by the dialog's back-key handler together with hardwareBack.
     */
    private boolean canGoBack()
    {
        return this.mInAppWebView.canGoBack();
    }

    private boolean hardwareBack() {
        return hadwareBackButton;
    }

    /**
     * At the end of the forward history the button does nothing.
     */
    private void goForward()
    {
        if (this.mInAppWebView.canGoForward())
        {
            this.mInAppWebView.goForward();
        }
    }

    
    
    
    /**
     * Returns the outer instance; inside the anonymous Runnable, this would be the Runnable.
     */
    private IridiumBrowser getInAppBrowser()
    {
        return this;
    }

    private class InAppBrowserDialog extends Dialog
    {
        private IridiumBrowser inAppBrowser = null;

        InAppBrowserDialog(final Context context, final int theme) {
            super(context, theme);
        }

        final void setInAppBrowser(IridiumBrowser in) {
            inAppBrowser = in;
        }

        /**
         * Replaces the default dismiss: with no browser set it only dismisses; otherwise it goes
         * back in history when hardware back is enabled and there is history, else it calls
         * closeDialog so the flag is cleared and IridiumLib is told.
         */
        @Override
        public void onBackPressed() {
            Log.d(TAG, "onBackPressed");
            if (inAppBrowser == null) {
                dismiss();
            }
            else
            {
                if (inAppBrowser.hardwareBack() && inAppBrowser.canGoBack())
                {
                    inAppBrowser.goBack();
                }
                else
                {
                    inAppBrowser.closeDialog();
                }
            }
        }
    }

    private class InAppBrowserClient extends WebViewClient {

        private IridiumBrowser inAppBrowser;

        InAppBrowserClient(final IridiumBrowser browser) {
            inAppBrowser = browser;
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            super.onPageStarted(view, url, favicon);
            String protocol = "";
            String domain = "";
            String pages = "";
            try {
                URI uri = new URI(url);
                protocol = uri.getScheme();
                domain = uri.getHost();
                pages = uri.getPath();

                // The host is matched as a raw string prefix of the whole URL, and the toolbar is
                // shown again on any other page.
                if ( (url.startsWith("https://shop.example")  || url.startsWith("https://www.shop-net.example") || url.startsWith("https://www.shop-ru.example"))
                    && (pages.startsWith("/store") || pages.startsWith("/store/styles"))
                )
                {
                    mToolbar.setVisibility(View.GONE);
                }
                else
                {
                    mToolbar.setVisibility(View.VISIBLE);
                }

                if (protocol.equals(URI_BONGO) || protocol.equals(URI_PHILLIPS_HUE))
                {
                    IridiumLib.onBrowserGetData(domain, pages);
                    inAppBrowser.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.i("IridiumBrowser.onPageS", url);
            IridiumLib.onPageStarted(url);
        }

        @Override
        public final void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view, url);

            if (view.getVisibility() != View.VISIBLE)
            {
                view.setVisibility(View.VISIBLE);
            }

            if (url.contains("#close-browser")) {
                Log.i("IridiumBrowser.onPageF", "CloseBrowser " + url);
                inAppBrowser.close();
            }

            // Still runs after a close, because closeDialog only posts its teardown to the UI
            // thread.
            mTextView.setText(view.getTitle());

            Log.d(TAG + ".onPageFd", url);

            IridiumLib.onPageFinished(url);
        }

        @Override
        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
        {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Passes the failing URL, WebView error code and description on to IridiumLib.
            IridiumLib.onPageError(failingUrl, errorCode, description);
        }

        /**
         * Loads every URL in this same view and returns true, so links never leave for another
         * app.
         */
        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            super.shouldOverrideUrlLoading(view, url);
            view.loadUrl(url);
            return true;
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // For a bongo URL, returning false lets the WebView go on with the load; other schemes
            // get the default handling.
            String scheme = request.getUrl().getScheme();
            if (Objects.equals(scheme, URI_BONGO))
            {
                return false;
            }
            else
            {
                return super.shouldOverrideUrlLoading(view, request);
            }
        }

        /**
         * Shows an alert describing the primary SSL error. SSL_EXPIRED gives "The certificate has
         * expired. The page will not be loaded."; codes not listed keep the generic text. The only
         * button cancels the load through the handler.
         */
        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error)
        {
            final AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);

            String sslError = "SSL Certificate error.";
            switch (error.getPrimaryError()) {
                case SslError.SSL_NOTYETVALID:
                    sslError = "The certificate is not yet valid.";
                    break;
                case SslError.SSL_EXPIRED:
                    sslError = "The certificate has expired.";
                    break;
                case SslError.SSL_IDMISMATCH:
                    sslError = "The certificate Hostname mismatch.";
                    break;
                case SslError.SSL_UNTRUSTED:
                    sslError = "The certificate authority is not trusted.";
                    break;
            }
            sslError += " The page will not be loaded.";

            builder.setTitle("SSL Certificate Error");
            builder.setMessage(sslError);

            builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which)
                {
                    handler.cancel();
                }
            });
            final AlertDialog dialog = builder.create();
            dialog.show();
        }

        /**
         * Both paths return true, telling the WebView the app has handled the loss so the app
         * process is not ended. When the system killed the renderer, the browser closes only if it
         * still holds a view; after a crash it closes in any case.
         */
        @TargetApi(Build.VERSION_CODES.O)
        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            if (!detail.didCrash()) {
                Log.e(TAG, "System killed the WebView rendering process " +
                        "to reclaim memory. Closing the browser.");

                if (inAppBrowser.mInAppWebView != null) {
                    inAppBrowser.closeGone(view);
                }
                return true;
            }

            Log.e(TAG, "The WebView rendering process crashed!");
            inAppBrowser.closeGone(view);
            return true;
        }
    }
}
