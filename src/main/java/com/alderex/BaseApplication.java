/*
 * Sets up process-wide services when the application starts: crash reporting and a local crash
 * handler, the saved UI language, a toast if storage permissions are missing, and the Vhall SDK.
 * onCreate runs these steps in order, once per process. switchLanguage rewrites the locale in the
 * application's shared Resources configuration, so later resource lookups use the chosen language.
 * The Vhall keys come from the manifest's meta-data, not from code.
 */
package com.alderex;

import Utils.PermissionUtils;

import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.crash.CrashHandler;
import com.tencent.bugly.crashreport.CrashReport;
import com.vhall.business.VhallSDK;
import com.bridario.exe.R;

import java.util.Locale;

/**
 * Description 当前应用程序的application
 */

public class BaseApplication extends MultiDexApplication {
    /**
     * Language code read from preferences; it is "default" when nothing was saved.
     */
    private String language;
    private SharedPreferences sharedPreferences = null;

    @Override
    public void onCreate() {
        super.onCreate();
        /***bugly初始化***/
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        /***利用CrashHandler进行异常的捕获***/
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(getApplicationContext());

        sharedPreferences = getSharedPreferences("language_setting", MODE_PRIVATE);
        // A missing key yields "default", which matches no branch in switchLanguage, so the device
        // locale stays in effect.
        language = sharedPreferences.getString("language", "default");
        switchLanguage(language);
        // The app only warns here and never requests the permissions; the toast appears if either
        // one is missing.
        if(!PermissionUtils.isPermission(BaseApplication.this,"android.permission.WRITE_EXTERNAL_STORAGE")||
                !PermissionUtils.isPermission(BaseApplication.this,"android.permission.READ_EXTERNAL_STORAGE")) {
            Toast.makeText(BaseApplication.this,getResources().getString(R.string.read_permissions),Toast.LENGTH_LONG).show();
        }
        initVhall();
    }


    //注册vhall
    private void initVhall(){
        String vhall_appkey = "";
        String vhall_appsecretkey = "";
        try {
            // If the package lookup fails, both keys stay empty and the SDK is not initialised.
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            vhall_appkey = appInfo.metaData.getString("vhall_appkey");
            vhall_appsecretkey = appInfo.metaData.getString("vhall_appsecretkey");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Both keys must be non-empty; otherwise Vhall registration is skipped silently.
        if(!TextUtils.isEmpty(vhall_appkey) && !TextUtils.isEmpty(vhall_appsecretkey)){
            VhallSDK.init(this , vhall_appkey , vhall_appsecretkey);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * @param language 国际化中语言的本地化 zh-cn:中文简体  zh-tw:中文繁体 en-us:英文
     */
    protected void switchLanguage(String language) {
        Log.i("wej", "switchLanguage: " + language);
        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // Only these three codes change the locale, e.g. "zh-tw" gives TRADITIONAL_CHINESE; any
        // other value leaves config.locale as it was, but the configuration is still reapplied
        // below.
        if (language.equals("en-us")) {
            config.locale = Locale.ENGLISH;
        } else if (language.equals("zh-cn")) {
            config.locale = Locale.SIMPLIFIED_CHINESE;
        } else if (language.equals("zh-tw")) {
            config.locale = Locale.TRADITIONAL_CHINESE;
        }
        resources.updateConfiguration(config, dm);
    }
}
