/*
 * Static logging helpers in which only logError writes anything: each message goes to Android's
 * error log under one tag. The trace, detail, info, warn and debug methods have empty bodies and
 * drop their arguments.
 */
package com.quaberix.flexcoder2.log;

import android.util.Log;

public class Logger{
	 /**
	  * Produces "Flexcoder" followed directly by the full class name, with no separator.
	  */
	 private static final String TAG = "Flexcoder"+ Logger.class.getName();
	 private static final boolean DEBUG = false;
	 private static final String BANNER= ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"
			 							+"\n>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"
			 							+"\n>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"
			 							+"\n>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>";
	 private static final String MARKER = "<<>>";
	 
	 
	public static void logTrace(String kclass, String className, String methodName,
			int lineNumber) {
	}
	 
	 public static void logError(String...msg){
		 // Each argument becomes its own log entry; with no arguments, nothing is logged.
		 for(String m:msg){
			 android.util.Log.e(TAG, m);
		 }
	 }
	 
	 private static String[] validate(String[] strings){		 
		 for(String s:strings){
			CommonUtils.checkString(s);
		 }		 
		 return strings;		 
	 }
	 
	 public static void logDetail(String tag,String first, String...details){
		 
	 }
	 
	 public static void logInfo(String...msg){
		 
	 }
	 
	 public static void logWarn(String...msg){
		 
	 }
	 
	 public static void logDebug(String...msg){
		 
	 }

}
