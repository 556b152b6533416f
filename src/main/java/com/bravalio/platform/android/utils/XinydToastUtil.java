package com.bravalio.platform.android.utils;

import android.app.Activity;
import android.widget.Toast;

public class XinydToastUtil {

	/**
	 * Shows msg as a Toast on the activity's UI thread; it may be called from any thread.
	 */
	public static void showMessage(final Activity act, final String msg){
		act.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(act, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
