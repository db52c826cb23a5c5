// Working replacement for the update library: the one configuration that UpdateBuilder runs with.
package org.lzh.framework.updatepluginlib;

import org.lzh.framework.updatepluginlib.callback.CheckCB;
import org.lzh.framework.updatepluginlib.callback.DownloadCB;
import org.lzh.framework.updatepluginlib.creator.DialogCreator;
import org.lzh.framework.updatepluginlib.creator.DownloadCreator;
import org.lzh.framework.updatepluginlib.creator.InstallCreator;
import org.lzh.framework.updatepluginlib.model.CheckEntity;
import org.lzh.framework.updatepluginlib.model.UpdateChecker;
import org.lzh.framework.updatepluginlib.model.UpdateParser;

public class UpdateConfig {
    private static final UpdateConfig CONFIG = new UpdateConfig();

    /**
     * Every part starts null with no fallback, so each one UpdateBuilder uses must be set first;
     * the library supplies defaults for most.
     */
    UpdateChecker updateChecker;
    DialogCreator updateDialogCreator;
    DownloadCreator downloadDialogCreator;
    InstallCreator installDialogCreator;
    CheckEntity checkEntity;
    UpdateParser jsonParser;
    CheckCB checkCB;
    DownloadCB downloadCB;

    public static UpdateConfig getConfig() {
        return CONFIG;
    }

    public UpdateConfig updateChecker(UpdateChecker checker) {
        updateChecker = checker;
        return this;
    }

    public UpdateConfig updateDialogCreator(DialogCreator creator) {
        updateDialogCreator = creator;
        return this;
    }

    public UpdateConfig downloadDialogCreator(DownloadCreator creator) {
        downloadDialogCreator = creator;
        return this;
    }

    public UpdateConfig installDialogCreator(InstallCreator creator) {
        installDialogCreator = creator;
        return this;
    }

    public UpdateConfig checkEntity(CheckEntity entity) {
        checkEntity = entity;
        return this;
    }

    public UpdateConfig jsonParser(UpdateParser parser) {
        jsonParser = parser;
        return this;
    }

    public UpdateConfig checkCB(CheckCB callback) {
        checkCB = callback;
        return this;
    }

    public UpdateConfig downloadCB(DownloadCB callback) {
        downloadCB = callback;
        return this;
    }
}
