/*
 * Adds integer progress reports to the success and failure callbacks.
 */
package jalromex.sanfangyuan.com.chideanbase.okhttp.listener;

public interface DisposeDownloadListener extends DisposeDataListener {
    void onProgress(int progress);
}
