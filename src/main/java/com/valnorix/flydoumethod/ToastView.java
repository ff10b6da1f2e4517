/*
 * Shows a message as a long-duration Toast; Android requires the call on a thread with a Looper,
 * normally the main thread.
 */
package com.valnorix.flydoumethod;

import android.content.Context;
import android.widget.Toast;

/*
 *显示Toast消息方法
 */
public class ToastView {
	public static void toastShow(Context context, String message){
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}
}
