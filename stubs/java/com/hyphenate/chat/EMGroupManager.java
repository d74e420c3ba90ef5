package com.hyphenate.chat;

/**
 * Stand-in for the Hyphenate chat SDK's EMGroupManager (not served). The stand-in service has no
 * groups, so there are none to load.
 */
public class EMGroupManager {
    public void loadAllGroups() {
    }
}
