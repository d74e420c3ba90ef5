/*
 * Unlike the Hyphenate SDK, whose accounts are kept on its server, this stub keeps accounts and
 * push nicknames in HashMaps for the life of the process, so every run starts with no users.
 */
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Hyphenate chat SDK's EMClient (not served): a chat and sign-in service whose
 * accounts are kept in memory while the program runs. createAccount refuses an existing name,
 * login checks the password and answers its callback on a thread of its own, logout signs out.
 */
public class EMClient {
    /** Error codes of the refused calls. */
    private static final int USER_AUTHENTICATION_FAILED = 202;
    private static final int USER_ALREADY_EXIST = 203;
    private static final int USER_NOT_FOUND = 204;

    private static final EMClient instance = new EMClient();

    private final Map<String, String> accounts = new HashMap<>();
    private final Map<String, String> pushNicknames = new HashMap<>();
    private String currentUser;
    private Context context;
    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMPushManager pushManager = new EMPushManager(this);

    public static EMClient getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public synchronized void createAccount(String username, String password) throws HyphenateException {
        if (accounts.containsKey(username)) {
            throw new HyphenateException(USER_ALREADY_EXIST, "User already exist");
        }
        accounts.put(username, password);
    }

    public void login(final String username, final String password, final EMCallBack callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code = 0;
                String error = null;
                synchronized (EMClient.this) {
                    if (!accounts.containsKey(username)) {
                        code = USER_NOT_FOUND;
                        error = "User dosn't exist";
                    } else if (!accounts.get(username).equals(password)) {
                        code = USER_AUTHENTICATION_FAILED;
                        error = "invalid user or password";
                    } else {
                        currentUser = username;
                    }
                }
                if (code == 0) {
                    callback.onSuccess();
                } else {
                    callback.onError(code, error);
                }
            }
        }, "EMClient login").start();
    }

    /**
     * unbindToken is ignored here; the real SDK uses it to decide whether to unbind the device's
     * push token on logout.
     */
    public void logout(boolean unbindToken, final EMCallBack callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (EMClient.this) {
                    currentUser = null;
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        }, "EMClient logout").start();
    }

    public synchronized boolean isLoggedInBefore() {
        return currentUser != null;
    }

    /** Sets the signed-in user's push nickname; false when nobody is signed in. */
    synchronized boolean setPushNickname(String nickname) {
        if (currentUser == null) {
            return false;
        }
        pushNicknames.put(currentUser, nickname);
        return true;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMPushManager pushManager() {
        return pushManager;
    }
}
