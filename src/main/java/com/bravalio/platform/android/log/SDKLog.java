/*
 * Appends one line per call to a named file under bravalio/log on external storage, creating the
 * folder when needed.
 */
package com.bravalio.platform.android.log;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends time-stamped lines to the SDK's log files on external storage.
 */
public class SDKLog {

	public static synchronized void writeTOFile(String content, String fileName){
		File dir = new File(Environment.getExternalStorageDirectory(), "bravalio/log");
		dir.mkdirs();
		try {
			FileWriter writer = new FileWriter(new File(dir, fileName), true);
			// Each line is the local time as yyyy-MM-dd HH:mm:ss, a space, then the content; write
			// errors are only printed, never thrown.
			writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date())+" "+content+"\n");
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
