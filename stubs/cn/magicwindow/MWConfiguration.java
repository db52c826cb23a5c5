// Working replacement for the MagicWindow deep-link SDK's settings: keeps what it is given.
package cn.magicwindow;

import android.content.Context;

public class MWConfiguration {
    public final Context context;
    public boolean logEnable;
    public int sharePlatform;

    public MWConfiguration(Context context) {
        this.context = context;
    }

    public MWConfiguration setLogEnable(boolean logEnable) {
        this.logEnable = logEnable;
        return this;
    }

    public MWConfiguration setSharePlatform(int sharePlatform) {
        this.sharePlatform = sharePlatform;
        return this;
    }
}
