// Stand-in for the Vhall SDK's message-server types.
package com.vhall.business;

public class MessageServer {
    public static class MsgInfo {
        public int event;
    }

    public interface Callback {
        void onEvent(MsgInfo msgInfo);

        void onMsgServerConnected();

        void onConnectFailed();

        void onMsgServerClosed();
    }
}
