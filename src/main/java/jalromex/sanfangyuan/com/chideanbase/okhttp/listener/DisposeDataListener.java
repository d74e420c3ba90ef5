/*
 * Callback pair taking untyped objects: the response on success, the reason on failure.
 */
package jalromex.sanfangyuan.com.chideanbase.okhttp.listener;

/**
 * 用于处理回调的监听器
 */
public interface DisposeDataListener {

    void onSuccess(Object responseObject);

    void onFailure(Object reasonObject);

}
