/*
 * Shows a bottom PopupWindow whose share button sends either a web page link or a file through
 * IWXAPI, while its cancel and backdrop views only close it. The host builds it, sets data with
 * setUrl, setShareData and setfileRemindVisibility, then calls showPopInBottom. At click time, the
 * visibility of fileRemind picks web page versus file sharing. Before sending, onClick reads
 * knowledgeUrl from a config.json in a private directory named by the stored uuid, falling back to
 * the bundled asset, and starts ShareStatHttpAsyncTask. Showing and hiding the popup also toggle
 * the InAppBrowser's share background view.
 */
package org.apache.cordova.inappbrowser;

import Utils.WXUtil;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXFileObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.bridario.exe.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.cordova.inappbrowser.bean.ShareDataBean;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareWXinBrowserPop implements View.OnClickListener, IWXAPIEventHandler {

    private Activity mActivity ;

    private View share_view;

    private InAppBrowser inAppBrowser;


    private Context context ;

    private ShareDataBean shareDataBean ;

    private String ShareUrl;

    private PopupWindow popupWindow;
    private View contentView;

    private String appId;

    public IWXAPI iwxapi;

    private TextView fileRemind;

    /**
     * inAppBrowser is assigned after showPopWindow runs; this works because the listeners read the
     * field only when they fire, not when they are registered.
     */
    public ShareWXinBrowserPop(Context context, ShareDataBean shareDataBean, Activity activity, InAppBrowser inAppBrowser) {
        this.context = context ;
        this.mActivity = activity ;
        this.shareDataBean = shareDataBean ;
        showPopWindow();
        this.inAppBrowser = inAppBrowser ;

    }

    private void showPopWindow() {
        contentView = LayoutInflater.from(context).inflate(R.layout.inappbrowser_bottom, null);
        LinearLayout shareWx = (LinearLayout) contentView.findViewById(R.id.inappbrowser_share_wechat);
        TextView cancelPop = (TextView) contentView.findViewById(R.id.inappbrowser_cancel_tv);
        fileRemind = (TextView) contentView.findViewById(R.id.inappbrowser_file_remind);
        share_view = contentView.findViewById(R.id.share_view);
        share_view.setOnClickListener(this);

        shareWx.setOnClickListener(this);
        cancelPop.setOnClickListener(this);


        // The popup spans the full width and is as tall as the inflated layout; it must be
        // focusable so contentView receives the back key handled below.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);

        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);

        // Covers every dismissal, including outside touches that never pass through hiddenPop, so
        // the background view is always hidden again.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                inAppBrowser.setShareBackgroundViewVisibility(View.GONE);
            }
        });

        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // The back key is consumed only while the popup is showing; otherwise returning
                // false lets the activity handle it.
                if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && popupWindow != null
                        && popupWindow.isShowing()) {
                    hiddenPop();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * A visible fileRemind makes onClick share ShareUrl as a web page; a hidden one makes it share
     * the file from shareDataBean.
     */
    public void setfileRemindVisibility(int visibility) {
        fileRemind.setVisibility(visibility);
    }

    public void setUrl(String url) {
        ShareUrl = url ;
    }



    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void showPopInBottom(View showView ) {
        // The showAsDropDown overload that takes a gravity needs API 19, hence the KITKAT
        // annotation.
        popupWindow.showAsDropDown(showView, 0, 0, Gravity.BOTTOM);
        if(inAppBrowser != null){
            inAppBrowser.setShareBackgroundViewVisibility(View.VISIBLE);
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void showPopIn(View showView){
        // Unlike showPopInBottom, this does not show the share background view, although dismissal
        // still hides it.
        popupWindow.showAsDropDown(showView, 0, 0, Gravity.TOP);

    }

    /**
     * 隐藏Popwindow
     */
    public void hiddenPop() {
        popupWindow.dismiss();
        inAppBrowser.setShareBackgroundViewVisibility(View.GONE);
    }

    public void setShareData(ShareDataBean shareData) {
        this.shareDataBean = shareData ;
    }


    public IWXAPI getIwxapi() {
        return iwxapi;
    }

    /**
     * Creates and registers a fresh IWXAPI on every share. handleIntent routes the activity
     * intent's results to onReq and onResp here. The file bytes are loaded by file name, while
     * filePath takes the file URL.
     */
    private void ShareFileToWeiXin() throws PackageManager.NameNotFoundException {
        String appid = getAppId();
        iwxapi = WXAPIFactory.createWXAPI(context, appid, false);
        iwxapi.registerApp(appid);
        iwxapi.handleIntent(mActivity.getIntent(), this);

        WXFileObject fs = new WXFileObject() ;
        fs.fileData = WXUtil.inputStreamToByte(context, shareDataBean.getFileName()) ;
        fs.filePath = shareDataBean.getFileUrl() ;
        Log.i("shareInAppBrowser","filePath: " + shareDataBean.getFileUrl()) ;
        final WXMediaMessage msg = new WXMediaMessage(fs);
        msg.title = shareDataBean.getFileName();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds gives each request a distinct transaction tag.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // WXSceneSession sends to a single chat rather than to a timeline or favourites.
        req.scene = SendMessageToWX.Req.WXSceneSession;

        iwxapi.sendReq(req);

    }

    /**
     * Unlike the file path, this never calls handleIntent; the page title reuses the file name
     * from shareDataBean.
     */
    private void shareHtmlToWeiXin(String url) throws PackageManager.NameNotFoundException{

        String appid = getAppId();
        iwxapi = WXAPIFactory.createWXAPI(context, appid, false);
        iwxapi.registerApp(appid);

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url ;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareDataBean.getFileName();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        iwxapi.sendReq(req);
    }

    /**
     * The key is read once from the manifest meta-data entry WEICHAT_APPKEY and cached in appId
     * for later calls.
     */
    protected String getAppId() throws PackageManager.NameNotFoundException {
        if (appId == null) {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA
            );
            Bundle bundle = ai.metaData;
            appId = bundle.getString("WEICHAT_APPKEY");
        }
        Log.i("appid","getAppId: " + appId);
        return appId;
    }

    private SharedPreferences getPreferences() {
        return context.getSharedPreferences("com.bridario.exe.preferences", Context.MODE_PRIVATE);
    }

    /**
     * Falls back to the default string when no uuid has been stored.
     */
    private String getUUID (){
        return getPreferences().getString("uuid", "NO_DEPLOY_AVAILABLE");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.inappbrowser_share_wechat:
                try {

                    //分享统计
                    JSONObject jsonUrlApi ;
                    // url stays empty when the config has no knowledgeUrl; the statistics task is
                    // still executed with that empty url.
                    String url = "" ;
                    String uuid = getUUID();
                    // getDir creates the uuid-named private directory if it is missing, so the
                    // path is built even before any config is written.
                    File versionDir = context.getDir(uuid, Context.MODE_PRIVATE);
                    String urlFile = versionDir.getAbsolutePath() + "/js/config.json" ;
                    String jsonStr = getFileFromSD(urlFile);
                    // getFileFromSD returns an empty string on a missing or unreadable file, which
                    // triggers the bundled asset fallback; an empty asset then makes the
                    // JSONObject constructor throw JSONException.
                    if(!jsonStr.equals("")){
                        jsonUrlApi = new JSONObject(jsonStr);
                    } else {
                        jsonUrlApi = new JSONObject(getJson("www/js/config.json", context));

                    }
                    if(jsonUrlApi.has("knowledgeUrl")){

                        url =  jsonUrlApi.getString("knowledgeUrl") + "/api/attachment/share";
                        Log.i("ShareStatHttpAsyncTask","onClick: " + url);
                    }
                    Log.i("ShareStatHttpAsyncTask","shareDataBean token present: " + (shareDataBean.getToken() != null));
                    ShareStatHttpAsyncTask shareStatHttpAsyncTask = new ShareStatHttpAsyncTask(context,url, shareDataBean);
                    shareStatHttpAsyncTask.execute();


                    // isShown is true only while fileRemind and all its ancestors are visible, so
                    // a showing popup with a visible reminder means a web page share.
                    if(fileRemind.isShown()){//网页分享
                        shareHtmlToWeiXin(ShareUrl);

                    }else {//文件分享
                        ShareFileToWeiXin();
                    }

                    // This is reached only if the share call did not throw; on
                    // NameNotFoundException or JSONException the popup stays open.
                    hiddenPop() ;

                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            // Taps on the backdrop view close the popup in the same way as the cancel text.
            case R.id.share_view:
                //隐藏popwindow
                hiddenPop();
                break;
            case R.id.inappbrowser_cancel_tv:
                //隐藏popwindow
                if (popupWindow != null && popupWindow.isShowing()) {
                    hiddenPop();
                }
                break;

            default:
                break;


        }

    }

    /**
     * Lines are joined without separators, which suits single-object JSON; on IOException,
     * whatever was read so far is returned, possibly an empty string.
     */
    public String getJson(String fileName, Context context) {
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                assetManager.open(fileName, AssetManager.ACCESS_STREAMING)))) {
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /**
     * Get local config file
     */
    private String getFileFromSD(String path) {
        // Every exception, including file not found, is swallowed, and the text read up to that
        // point is returned, so callers treat an empty string as "no local config".
        String result = "";
        try (FileInputStream f = new FileInputStream(path)) {
            BufferedReader bis = new BufferedReader(new InputStreamReader(f));
            String line = "";
            while ((line = bis.readLine()) != null) {
                result += line;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    //微信分享回调
    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Denied, cancelled and successful responses all close the popup; any other error code
        // leaves it as it is.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Log.i("shareInAppBrowser","onResp: 分享拒绝") ;
                hiddenPop();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Log.i("shareInAppBrowser","onResp: 分享取消") ;
                hiddenPop();
                break;
            case BaseResp.ErrCode.ERR_OK:
                Log.i("shareInAppBrowser","onResp: 分享成功") ;
                hiddenPop();
                break;
        }
    }

}
