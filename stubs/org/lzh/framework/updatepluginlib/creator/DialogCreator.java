// Working replacement for the update library: makes the dialog that offers an update; its buttons run onUpdate
// (start the download) or onCancel (the user declined).
package org.lzh.framework.updatepluginlib.creator;

import android.app.Activity;
import android.app.Dialog;

import org.lzh.framework.updatepluginlib.model.Update;

public abstract class DialogCreator {
    public abstract Dialog create(Update update, Activity activity, Runnable onUpdate, Runnable onCancel);
}
