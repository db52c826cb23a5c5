/*
 * Decides from the update library's answer whether to offer an update. The answer needs a
 * non-empty download URL and a version code strictly above this build's, so equal codes such as 12
 * and 12 offer nothing.
 */
package com.bridario.exe.update;

import android.text.TextUtils;

import com.bridario.exe.BuildConfig;

import org.lzh.framework.updatepluginlib.model.Update;
import org.lzh.framework.updatepluginlib.model.UpdateChecker;

/**
 * An update is due when the answer gives a download URL and a version above the installed one.
 */
public class ExeUpdateChecker implements UpdateChecker {
    @Override
    public boolean check(Update update) {
        return !TextUtils.isEmpty(update.getUpdateUrl()) && update.getVersionCode() > BuildConfig.VERSION_CODE;
    }
}
