/*
 * Configures and runs a native app update check with the updatepluginlib library. putCheck fills
 * the UpdateConfig from UpdateConfig.getConfig(): endpoint, POST parameters, dialog creators,
 * response parser and callbacks. runUpdateApp calls putCheck and then starts a check whose
 * strategy always shows the dialogs and installs automatically. The parser stores the last parsed
 * Update in a field that MyCheckCB reads when the user cancels, to decide between finishing the
 * activity and telling the caller. Other outcomes go to the UpdateListener passed in, except
 * download errors, which finish the activity.
 */
package com.bridario.exe.update;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import com.bridario.exe.BuildConfig;
import com.bridario.exe.Device;
import com.bridario.exe.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.lzh.framework.updatepluginlib.UpdateBuilder;
import org.lzh.framework.updatepluginlib.UpdateConfig;
import org.lzh.framework.updatepluginlib.callback.EmptyCheckCB;
import org.lzh.framework.updatepluginlib.callback.EmptyDownloadCB;
import org.lzh.framework.updatepluginlib.model.CheckEntity;
import org.lzh.framework.updatepluginlib.model.HttpMethod;
import org.lzh.framework.updatepluginlib.model.Update;
import org.lzh.framework.updatepluginlib.model.UpdateParser;
import org.lzh.framework.updatepluginlib.strategy.UpdateStrategy;

public class UpdateApp {
    private Activity activity;
    private Context context;
    /**
     * Last Update built by the parser; it is replaced on every parse.
     */
    Update update;
    /**
     * May be null; every callback checks it before use.
     */
    UpdateListener updateListener;
    ExeNeedInstallCreator exeNeedInstallCreator;
    public static String TAG = UpdateApp.class.getName();

    /**
     * The same Activity serves as the Context for package and resource lookups and as the activity
     * that is checked and finished.
     */
    public UpdateApp(Activity context, UpdateListener listener) {
        this.context = context;
        this.activity = context;
        updateListener = listener;
        exeNeedInstallCreator = new ExeNeedInstallCreator();
    }

    public void putCheck() {
        CheckEntity checkEntity = new CheckEntity();
        // The test host is used only for the dev application ID; with the BuildConfig shown
        // ("com.bridario.xib") the production host is chosen.
        if ("com.bridario.exedev".equals(BuildConfig.APPLICATION_ID)) {
            checkEntity.setUrl("http://test.update-server.example:8006/Version/NativeUpgrade");
        } else {
            checkEntity.setUrl("http://www.update-server.example:8006/Version/NativeUpgrade");
        }
        Map<String, String> params = new HashMap<>();
        PackageManager packageManager = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String appId = info.packageName;
        String app_version = info.versionName;
        String cpuType = Device.getCpuType();
        Log.e(TAG, "  cputype : " + cpuType);
        Log.e(TAG, "  app : " + appId + " version : " + app_version);

        // The server receives platform "0", the package name, the installed versionName, an empty
        // sign and the CPU type from Device.
        params.put("platform", "0");
        params.put("appId", appId);
        params.put("version", app_version);
        params.put("sign", "");
        params.put("cpu", cpuType);
        checkEntity.setParams(params);
        checkEntity.setMethod(HttpMethod.POST);


        // Settings are written into the object returned by UpdateConfig.getConfig() on every
        // check. The install dialog creator is one instance kept for this UpdateApp, while the
        // other creators and callbacks are new on each call.
        UpdateConfig.getConfig()
                .updateChecker(new ExeUpdateChecker())
                .updateDialogCreator(new ExeNeedUpdateCreator())
                .downloadDialogCreator(new ExeNeedDownloadCreator())
                .installDialogCreator(exeNeedInstallCreator)
                .checkEntity(checkEntity)
                .jsonParser(new UpdateParser() {
                    @Override
                    public Update parse(String response) {
                        // Built before parsing, so a response without success or with data.update
                        // false returns an Update carrying only the raw response and defaults.
                        update = new Update(response);
                        try {
                            JSONObject obj = new JSONObject(response);
                            // getBoolean, getJSONObject, getString, getInt and getLong throw
                            // JSONException when a key is missing; fields set before that point
                            // stay set on the returned Update.
                            if (obj.getBoolean("success")) {
                                JSONObject data = obj.getJSONObject("data");
                                if (data.getBoolean("update")) {
                                    // The update time is the local parse time. Forced comes from
                                    // the server's "force", and ignore is always false.
                                    update.setUpdateTime(System.currentTimeMillis());
                                    update.setUpdateUrl(data.getString("downloadUrl"));
                                    update.setVersionCode(data.getInt("versionCode"));
                                    update.setVersionName(data.getString("newVersion"));
                                    update.setUpdateContent(data.getString("updateLog"));
                                    update.setFileSize(data.getLong("size"));
                                    update.setForced(data.getBoolean("force"));
                                    update.setIgnore(false);
                                    Log.e("xxxx", "update : " + update.toString());
                                    return update;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return update;
                    }
                }).checkCB(new MyCheckCB()).downloadCB(new MyDownLoadCB());
    }

    public void runUpdateApp() {
        putCheck();
        // All three strategy methods return true, so dialogs are always shown and installation
        // starts without an extra prompt.
        UpdateBuilder.create().strategy(new UpdateStrategy() {
            @Override
            public boolean isShowUpdateDialog(Update update) {
                return true;
            }

            @Override
            public boolean isAutoInstall() {
                return true;
            }

            @Override
            public boolean isShowDownloadDialog() {
                return true;
            }
        }).check(activity);
    }

    /**
     * 应用更新检查状态回调
     */
    private class MyCheckCB extends EmptyCheckCB {
        @Override
        public void onCheckError(int code, String errorMsg) {
            Log.e(TAG, "更新失败");
            if(updateListener != null) {
                updateListener.onCheckError(code,errorMsg);
            }
        }

        @Override
        public void onUserCancel() {
            // Uses the Update from the latest parse; a cancelled forced update closes the activity
            // and the listener is not called.
            if (update.isForced()) {
                activity.finish();
            } else {
                if(updateListener != null) {
                    updateListener.onUserCancel();
                }
            }
        }

        @Override
        public void noUpdate() {
            if(updateListener != null) {
                updateListener.noUpdate();
            }
        }
    }

    /**
     * 应用更新下载状态回调
     */
    private class MyDownLoadCB extends EmptyDownloadCB {

        @Override
        public void onUpdateError(int code, String errorMsg) {
            // Any download failure shows a toast and finishes the activity, whether or not the
            // update is forced. The listener is not told, so increment.load() is not reached.
            Toast.makeText(context, context.getResources().getString(R.string.download_failure_check_net_zone), Toast.LENGTH_SHORT).show();
            Log.e(TAG, "onUpdateError");
            activity.finish();
        }

        @Override
        public void onUpdateComplete(File file) {

        }
    }

    /**
     * Implemented by the caller; receives only the outcomes after which the activity keeps
     * running.
     */
    public interface UpdateListener {
        void noUpdate();

        void onCheckError(int code, String errorMsg);

        void onUserCancel();
    }

}
