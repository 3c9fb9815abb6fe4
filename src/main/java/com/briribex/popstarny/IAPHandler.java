/*
 * Shows billing results as short toasts; a message sent here must carry its text as a String in
 * obj, which handleMessage casts.
 */
package com.briribex.popstarny;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

// 显示计费结果
public class IAPHandler extends Handler {
	private Activity context;

	public IAPHandler(Activity context) {
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		Toast.makeText(context, (String) msg.obj, Toast.LENGTH_SHORT).show();
	}
}
