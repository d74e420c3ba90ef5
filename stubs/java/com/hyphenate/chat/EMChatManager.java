package com.hyphenate.chat;

/**
 * Stand-in for the Hyphenate chat SDK's EMChatManager (not served). The stand-in service carries
 * no messages, so there are no local conversations to load.
 */
public class EMChatManager {
    public void loadAllConversations() {
    }
}
