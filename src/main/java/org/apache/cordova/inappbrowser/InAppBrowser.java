/*
 * Cordova plugin whose execute reads a url and optional share data from the JavaScript arguments,
 * then moves to the UI thread to show the page. showPage inflates a layout with a
 * JavaScript-enabled WebView and a share button and shows it in a full-screen dialog without a
 * title bar. Tapping share creates a ShareWXinBrowserPop for the url, which is also given this
 * plugin, and shows it at the bottom, anchored to the button.
 */
package org.apache.cordova.inappbrowser;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bridario.exe.R;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.inappbrowser.bean.ShareDataBean;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens a page full screen with a button that shares it, or the file behind it, to WeChat.
 * Action "open", args [url, shareData]; shareData holds fileName, fileUrl and token.
 */
public class InAppBrowser extends CordovaPlugin {
    Dialog dialog;
    ShareWXinBrowserPop sharePop;
    private View shareBackgroundView;

    @Override
    public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {
        // Returning false tells Cordova the action is unknown, and the JavaScript caller gets an
        // error.
        if (!"open".equals(action)) {
            return false;
        }
        // getString throws JSONException when the first argument is missing, and Cordova reports
        // that back as an error; the share data is optional.
        final String url = args.getString(0);
        JSONObject shareData = args.optJSONObject(1);
        if (shareData == null) {
            shareData = new JSONObject();
        }
        // optString with a null fallback keeps absent keys as null rather than an empty string, so
        // later null and isEmpty checks treat them as missing.
        final ShareDataBean shareDataBean = new ShareDataBean(shareData.optString("fileName", null),
                shareData.optString("fileUrl", null), shareData.optString("token", null));
        // The views must be built on the UI thread, while Cordova may call execute on another
        // thread; success is sent only after the dialog is shown.
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showPage(url, shareDataBean);
                callbackContext.success();
            }
        });
        return true;
    }

    private void showPage(final String url, final ShareDataBean shareDataBean) {
        final Activity activity = cordova.getActivity();
        View content = LayoutInflater.from(activity).inflate(R.layout.inappbrowser, null);
        WebView webView = (WebView) content.findViewById(R.id.inappbrowser_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        shareBackgroundView = content.findViewById(R.id.inappbrowser_share_background);
        final View shareButton = content.findViewById(R.id.inappbrowser_share);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap makes a new popup, and sharePop holds only the latest one.
                sharePop = new ShareWXinBrowserPop(activity, shareDataBean, activity, InAppBrowser.this);
                sharePop.setUrl(url);
                // Without a file URL the page link is shared, and the reminder says so.
                sharePop.setfileRemindVisibility(TextUtils.isEmpty(shareDataBean.getFileUrl()) ? View.VISIBLE : View.GONE);
                sharePop.showPopInBottom(shareButton);
            }
        });
        // Every open call makes a new dialog, and the dialog field keeps only the newest.
        dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        dialog.setContentView(content);
        dialog.show();
    }

    /**
     * shareBackgroundView is looked up in showPage, so this works only after a page has been
     * opened.
     */
    public void setShareBackgroundViewVisibility(int visibility) {
        shareBackgroundView.setVisibility(visibility);
    }
}
