/*
 * Cordova activity that loads either a downloaded deploy bundle or the default launch URL, applies
 * the matching theme, and passes link parameters from its intent to the page. onCreate picks the
 * start page from the UUID stored in ExePreference. Each onResume with intent extras hands "id"
 * and "path" to the page's window.exeUniversalLinks function. The first resume after onCreate
 * waits 3 seconds before doing this, and later resumes do it at once. onNewIntent replaces the
 * intent, so a link that arrives while the activity is running is delivered on the next resume.
 */
package com.bridario.exe;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.bridario.exe.increment.ExePreference;

import java.io.File;

import org.apache.cordova.CordovaActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class ExeActivity extends CordovaActivity{

    ExePreference exePreference;
    /**
     * True from onCreate until the first onResume ends; it selects the delayed hand-over.
     */
    private boolean isReStart = true;
    private Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isReStart = true;
        exePreference = new ExePreference(this);
        String UUID = exePreference.getUUID();

        // A stored UUID other than the sentinel names an app-private directory. toURI ends in a
        // slash for that existing directory, so appending "index.html" gives a file URL to the
        // bundle's entry page.
        if(!NO_DEPLOY_AVAILABLE.equals(UUID)) {
            logMessage("MainActivity","Loading deploy version: " + UUID);
            exePreference.setUUID(UUID);
            File versionDir = getDir(UUID,MODE_PRIVATE);
            String deploy_url = versionDir.toURI() + "index.html";
            loadUrl(deploy_url);
        }
        else {
            loadUrl(launchUrl);
        }

        // The theme follows the same choice as the start page; null is passed when the default
        // launch URL is used.
        if(!NO_DEPLOY_AVAILABLE.equals(UUID)) {
            Config.readTheme(this, UUID);
        }
        else {
            Config.readTheme(this, null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Extras are cleared after each hand-over, so a later resume without a new intent does
        // nothing.
        if(getIntent().getExtras() != null) {
            if (isReStart) {
                // Only the first resume after onCreate is delayed by 3000 ms, while the page has
                // only just started loading; later resumes call the hand-over directly.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showDynamicParam();
                    }
                }, 3000);
            } else {
                showDynamicParam();
            }
        }
        // Cleared after every resume, so the delay applies only once per onCreate.
        isReStart = false;
    }

    /**
     * 查询并显示动态参数
     */
    private void showDynamicParam() {
        // Reads the current intent again, because onNewIntent may have replaced it during the
        // delay.
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            if (!TextUtils.isEmpty(intent.getStringExtra("id"))) {
                Log.i("wyj", "showDynamicParam:id, " + intent.getStringExtra("id"));
            }
            if (!TextUtils.isEmpty(intent.getStringExtra("path"))) {
                Log.i("wyj", "showDynamicParam:path, " + intent.getStringExtra("path"));
            }
            // Either value may be null; JSONObject.put with a null value leaves that key out of
            // the object.
            String id=intent.getStringExtra("id");
            String path=intent.getStringExtra("path");
            intent.replaceExtras((Bundle) null); // handed over once; a new link comes with onNewIntent
            JSONObject json = new JSONObject();
            try {
                json.put("path", path);
                json.put("id", id);
                Log.i("wyj", "showDynamicParam:json数据, "+json.toString());
                // E.g. id "7" and path "p" give window.exeUniversalLinks({"path":"p","id":"7"}),
                // with key order set by JSONObject.
                String strLinksJs = String.format("window.exeUniversalLinks(%s)", json.toString());
                Log.i("wyj", "showDynamicParam:发送调用, "+strLinksJs);
                appView.sendJavascript(strLinksJs);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    private void logMessage(String tag,String message){
        Log.i("IONIC.DEPLOY." + tag ,message);
    }

    //显示错误信息
    @Override
    public void onReceivedError(int errorCode, String description, String failingUrl) {
        super.onReceivedError(errorCode, description, failingUrl);
        preferences.getString("errorUrl", null);
        // The failure is only logged, after Cordova's own error handling.
        String error = "Application Error" + description + " (" +failingUrl + ")";
        Log.e("xxx",error);
    }

    /**
     * Sentinel returned for the UUID when no deploy bundle is stored; it selects launchUrl and a
     * null theme.
     */
    public static final String NO_DEPLOY_AVAILABLE = "NO_DEPLOY_AVAILABLE";

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the intent so the next onResume reads the new link's extras instead of the
        // launch extras.
        setIntent(intent);
    }

    /**
     * 获取版本信息
     * @return
     * @throws PackageManager.NameNotFoundException
     */
    private PackageInfo getAppPackageInfo() throws PackageManager.NameNotFoundException {
        /**
         * 获取包管理器。
         *
         * <p>这个方法在不同线程下的返回的值是基于不同ContextImpl对象的，
         * 并且这些对象的资源将有些不同。所以PackageManger对象
         * 不应该在线程间或者线程间上下文之间传递</p>
         *
         * <p>这个方法将适当的处理当前在此Context上下文中新建的PackageManager的依赖问题，
         * 比如说，如果包发生了改变，PackageManager将适当的使其自身无效。
         * 换言之，应用程序不需要关心维护这个对象本身。</p>
         *
         * @return 返回一个{@link PackageManager}实例
         */
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(),
                0);// 通过包管理器获取指定包名包含一定信息的包信息，这部分信息依赖于flag参数，这里第二个参数0：获取最基本的信息
        return packageInfo;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("wyj","onDestroy: 退出应用");
    }
}
