/*
 * Asks the system media scanner to index one file through a MediaScannerConnection. scanFile
 * stores the request and connects, the connected callback starts the scan with the stored path and
 * type, and on completion the connection is closed and the callback notified.
 */
package jalromex.sanfangyuan.com.chideanbase.photoselector.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * 让系统扫描一个文件，扫描完成后回调 IScannerFinishCallback.finishScanner()
 */
public class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {

	private MediaScannerConnection connection;
	private IScannerFinishCallback callback;
	private String path;
	private String mimeType;

	public MediaScanner(Context context) {
		connection = new MediaScannerConnection(context, this);
	}

	public void setScannerFinishCallback(IScannerFinishCallback callback) {
		this.callback = callback;
	}

	/** 扫描文件，mimeType 为 null 时由系统按扩展名判断 */
	public void scanFile(String path, String mimeType) {
		// Kept in fields because the scan can only start once onMediaScannerConnected fires.
		this.path = path;
		this.mimeType = mimeType;
		connection.connect();
	}

	@Override
	public void onMediaScannerConnected() {
		connection.scanFile(path, mimeType);
	}

	@Override
	public void onScanCompleted(String path, Uri uri) {
		// Disconnects before notifying, so the connection is closed whatever the callback does.
		connection.disconnect();
		if (callback != null) {
			callback.finishScanner();
		}
	}

	public interface IScannerFinishCallback {
		void finishScanner();
	}
}
