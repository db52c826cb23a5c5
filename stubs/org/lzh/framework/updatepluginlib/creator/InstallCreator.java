// Working replacement for the update library: makes the dialog that asks to install a downloaded file; its
// install button runs onInstall.
package org.lzh.framework.updatepluginlib.creator;

import android.app.Activity;
import android.app.Dialog;

import org.lzh.framework.updatepluginlib.model.Update;

import java.io.File;

public abstract class InstallCreator {
    public abstract Dialog create(Update update, File file, Activity activity, Runnable onInstall);
}
