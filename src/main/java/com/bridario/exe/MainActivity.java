/*
 * Entry activity that initialises the MagicWindow SDK and registers a deep-link callback, which
 * starts ExeActivity with the link's id and path as extras. On each resume it runs the native
 * update check. Every check outcome that keeps the app running (no update, check error, user
 * cancel) continues with increment.load(). A launch that carries a data URI is routed through
 * MLink, and this activity then finishes.
 */
package com.bridario.exe;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import cn.magicwindow.MLinkAPIFactory;
import cn.magicwindow.MWConfiguration;
import cn.magicwindow.MagicWindowSDK;
import cn.magicwindow.mlink.MLinkCallback;

import com.mobishift.cordova.plugins.amaplocation.CheckPermissionsActivity;
import com.mobishift.cordova.plugins.amaplocation.LocationPreferences;
import com.bridario.exe.increment.Increment;
import com.bridario.exe.update.UpdateApp;

import java.util.Map;

public class MainActivity extends CheckPermissionsActivity {
    Increment increment;
    UpdateApp updateApp;
    private Context myContext = this;

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the check repeats when the user returns. updateApp is always
        // set in onCreate before the first resume.
        updateApp.runUpdateApp();
        // True while this activity is resumed; onPause sets it back to false.
        LocationPreferences.inBackground = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        LocationPreferences.inBackground = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initMW();
        // The URI is routed to the callback registered in register. finish() does not return
        // early, so the rest of onCreate still runs, but a finished activity is not resumed, so no
        // update check runs for that launch.
        if(getIntent().getData()!=null){
            //在主页面调用
            MLinkAPIFactory.createAPI(this).router(this,getIntent().getData());
            finish();
        }
        myContext = this;
        increment = new Increment(this);
        // All three outcomes lead to increment.load(). A cancelled forced update or a failed
        // download instead finishes the activity inside UpdateApp, and the listener is not called.
        updateApp = new UpdateApp(this, new UpdateApp.UpdateListener() {
            @Override
            public void noUpdate() {
                increment.load();
            }

            @Override
            public void onCheckError(int code, String errorMsg) {
                increment.load();
            }

            @Override
            public void onUserCancel() {
                increment.load();
            }
        });
    }

    private void initMW(){
        MWConfiguration config = new MWConfiguration(this);
        config.setLogEnable(true).setSharePlatform(0);//分享平台设置
        MagicWindowSDK.initSDK(config);//初始化SDK
        // Must follow initSDK, because the MLink API is created from the initialised SDK.
        register(this);//初始化注册Mlink
    }
    private static void register(Context context) {
        MLinkAPIFactory.createAPI(context).registerDefault(new MLinkCallback() {
            @Override
            public void execute(Map<String, String> map, Uri uri, Context context) {
                Log.i("wyj","showDynamicParam加载:uri, " + uri);
                Intent intent=new Intent(context, ExeActivity.class);
                // 将链接参数id与path传给ExeActivity
                intent.putExtra("id",map.get("id"));
                intent.putExtra("path",map.get("path"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//这里要添加，否则不生效
                context.startActivity(intent);
            }
        });

    }
}
