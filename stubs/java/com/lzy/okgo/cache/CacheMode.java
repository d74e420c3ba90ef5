/*
 * Stand-in for OkGo's com.lzy.okgo.cache.CacheMode: the mode the app names. The stand-in keeps
 * no cache: the app's callbacks read the network reply only (onSuccess / onError), so every
 * request goes to the network.
 */
package com.lzy.okgo.cache;

public enum CacheMode {
    /** Cached reply first (when there is one), then the network reply. */
    FIRST_CACHE_THEN_REQUEST
}
