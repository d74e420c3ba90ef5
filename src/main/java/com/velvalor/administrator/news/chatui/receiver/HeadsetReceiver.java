/*
 * Handles a headset plug broadcast by reading its state, name and microphone extras. The two
 * integer flags become booleans, and the result is both logged and shown as a short toast on the
 * given context.
 */
package com.velvalor.administrator.news.chatui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.hyphenate.util.EMLog;

public class HeadsetReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing extra falls back to 0, so the broadcast is then reported as unplugged.
		int state = intent.getIntExtra("state", 0); // 拔出是0， 插入是1
		boolean ifPlugIn = state !=0 ? true : false;
		String headsetName = intent.getStringExtra("name");
		int hasMic = intent.getIntExtra("microphone", 0);
		boolean ifHasMic = hasMic != 0 ? true : false;
		
		// For a plugged headset without a microphone, this gives "耳机插入: true, 有麦克风: false".
		String hint = String.format("耳机插入: %b, 有麦克风: %b", ifPlugIn, ifHasMic);
		EMLog.d("HeadsetReceiver", hint);
		Toast.makeText(context, hint, Toast.LENGTH_SHORT).show();
	}

}
