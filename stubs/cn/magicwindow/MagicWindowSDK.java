// Working replacement for the MagicWindow deep-link SDK's entry point: keeps the configuration it was started with.
package cn.magicwindow;

public class MagicWindowSDK {
    public static MWConfiguration configuration;

    public static void initSDK(MWConfiguration config) {
        configuration = config;
    }
}
