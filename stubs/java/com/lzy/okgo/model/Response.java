/*
 * Stand-in for OkGo's com.lzy.okgo.model.Response: the converted body of a reply, null when the
 * request failed or the body could not be read.
 */
package com.lzy.okgo.model;

public class Response<T> {

    private final T body;

    public Response(T body) {
        this.body = body;
    }

    public T body() {
        return body;
    }
}
