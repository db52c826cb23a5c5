// Stand-in for the Vhall SDK's chat types.
package com.vhall.business;

import java.util.List;

public class ChatServer {
    public static class ChatInfo {
        public String event;
    }

    public interface Callback {
        void onChatServerConnected();

        void onConnectFailed();

        void onChatMessageReceived(ChatInfo chatInfo);

        void onChatServerClosed();
    }

    public interface ChatRecordCallback {
        void onDataLoaded(List<ChatInfo> list);

        void onFailed(int errorCode, String message);
    }
}
