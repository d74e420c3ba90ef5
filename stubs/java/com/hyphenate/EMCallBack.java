package com.hyphenate;

/**
 * Stand-in for the Hyphenate chat SDK's EMCallBack (not served): the result of an asynchronous
 * call of the chat and sign-in service.
 */
public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
