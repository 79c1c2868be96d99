/*
 * Holds shared static state and integer constants, among them a zero code, negative and positive
 * codes, and a timeout of 1000 * 5 = 5000, on a Handler subclass that adds no behaviour.
 */
package com.bradara.isite.utils;

import android.content.SharedPreferences;
import android.os.Handler;

public class ProcessorHandler extends Handler
{
	public static SharedPreferences sp=null;
	public static String USERCODE="";
	public static String HTTP="";
	public static final int RESPONSE_SUC = 0;
	
	public static final int URL_DISABLE = -2;
	
	public static final int CONN_ERROR = 4;
	public static final int TIMEOUT = 1000 * 5;
	public static final int WRONG_ARR = 8;
	public static final int ISJSONOBJ = 11;
}
