/*
 * Writes each uncaught exception's thread name and stack trace to a crash log file named by the
 * time to the second, under Globle.CARDFILEDIR. It then hands the exception to whatever default
 * handler was set before UncaughtExceptionHandle installed this one.
 */
package com.soldalin.mpa.util;

import com.soldalin.mpa.app.Globle;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 全局异常捕获：把崩溃信息写到Globle.CARDFILEDIR下的文件里，再交给原来的处理器
 */
public class ExceptionHelper implements Thread.UncaughtExceptionHandler {

	private Thread.UncaughtExceptionHandler defaultHandler;

	public void UncaughtExceptionHandle() {
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// The log is written first, because the previous handler may end the process.
		saveCrashInfo(thread, ex);
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}

	private void saveCrashInfo(Thread thread, Throwable ex) {
		try {
			File dir = new File(Globle.CARDFILEDIR);
			dir.mkdirs();
			String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.CHINA).format(new Date());
			PrintWriter writer = new PrintWriter(new FileWriter(new File(dir, "crash-" + time + ".log")));
			writer.println("thread: " + thread.getName());
			ex.printStackTrace(writer);
			writer.close();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
