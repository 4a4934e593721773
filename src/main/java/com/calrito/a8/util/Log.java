/*
 * Wraps android.util.Log so each entry is tagged with a class's simple name and suffixed with the
 * method, file and line where that class sits in the current call stack. e and v always write; w
 * and d write only while isDebug is true, and d also prints to standard output. trace posts empty
 * messages to BaseApplication.handler for socket errors.
 */
package com.calrito.a8.util;

import com.calrito.a8.BaseApplication;

import java.net.SocketException;
import java.net.SocketTimeoutException;

public final class Log {

	/**
	 * Read on every w and d call, so changing it affects all later calls at once.
	 */
	public static boolean isDebug = true;

	public static void trace(Exception exception) {
		if (exception != null) {
			// SocketTimeoutException is not a subclass of SocketException, so each branch picks
			// its own message code; other exception types post nothing.
			if ((exception instanceof SocketTimeoutException)) {
				BaseApplication.handler.sendEmptyMessage(10);
			} else if (exception instanceof SocketException) {
				BaseApplication.handler.sendEmptyMessage(8);
			}
			StackTraceElement[] sTraceElements = exception.getStackTrace();
			StringBuilder buffer = new StringBuilder();
			buffer.append("Exception  msg  ---------").append("\n");
			exception.getCause();
			buffer.append(exception.getMessage()).append("\n");
			buffer.append("--------------------").append("\n");
			for (StackTraceElement stackTraceElement : sTraceElements) {
				buffer.append("----").append("ClassName: ")
						.append(stackTraceElement.getClassName()).append("----")
						.append("MethodName: ")
						.append(stackTraceElement.getMethodName())
						.append("----").append("FileName: ")
						.append(stackTraceElement.getFileName()).append("----")
						.append("LineNumber: ")
						.append(stackTraceElement.getLineNumber())
						.append("------------------").append("\t\n");
			}

			if (isDebug) {
			}
		}
	}

	public static void e(Class<?> classType, String message) {
		log("e", classType, message);
	}

	public static void w(Class<?> classType, String message) {
		if (isDebug)
			log("w", classType, message);
	}

	public static void v(Class<?> classType, String message) {
		log("v", classType, message);
	}

	public static void d(Class<?> classType, String message) {
		if (isDebug)
			log("d", classType, message);
	}

	
	private static void log(String logType, Class<?> classType, String message) {

		// A fresh Throwable captures the current call stack, so callers need not pass their
		// location.
		Throwable ex = new Throwable();

		StackTraceElement[] stackElements = ex.getStackTrace();

		if (stackElements != null && stackElements.length > 0) {

			String filename = "";

			String methodname = "";

			String linenumber = "";

			String classname = "";

			// Scanning from the outermost frame inward, the first match is the outermost frame of
			// classType; because of contains, nested classes such as Foo$1 also match. If nothing
			// matches, tag and location stay empty strings.
			for (int i = stackElements.length - 1; i >= 0; i--) {

				StackTraceElement el = stackElements[i];

				if (el.getClassName().contains(classType.getName())) {
					filename = el.getFileName();
					methodname = el.getMethodName();
					linenumber = String.valueOf(el.getLineNumber());
					classname = classType.getSimpleName();
					break;
				}

			}

			if (logType.equals("e")) {
				android.util.Log.e(classname, message + "    [" + methodname
						+ "(" + filename + " : " + linenumber + ")]");
			} else if (logType.equals("w")) {
				android.util.Log.w(classname, message + "    [" + methodname
						+ "(" + filename + " : " + linenumber + ")]");
			} else if (logType.equals("v")) {
				android.util.Log.v(classname, message + "    [" + methodname
						+ "(" + filename + " : " + linenumber + ")]");
			} else if (logType.equals("d")) {
				android.util.Log.d(classname, message + "    [" + methodname
						+ "(" + filename + " : " + linenumber + ")]");
				System.out.println(classname + "-----" + message + "    ["
						+ methodname + "(" + filename + " : " + linenumber
						+ ")]");
			}
		}

	}
}
