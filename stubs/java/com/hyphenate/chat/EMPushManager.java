package com.hyphenate.chat;

/**
 * Stand-in for the Hyphenate chat SDK's EMPushManager (not served): keeps the signed-in user's
 * push nickname in the stand-in service.
 */
public class EMPushManager {
    private final EMClient client;

    EMPushManager(EMClient client) {
        this.client = client;
    }

    public boolean updatePushNickname(String nickname) {
        return client.setPushNickname(nickname);
    }
}
