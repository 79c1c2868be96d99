/*
 * Wraps Android SharedPreferences for app settings. Every method except the server lookup opens
 * the private "config" file, so a value written by setSring or setBoolean is read back by
 * getString or getBoolean with the same key. Missing keys yield an empty string, 0 or false.
 */
package com.bradara.isite.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.solsalor.isite.R;

public class Util_Config
{
	
	/**
	 * This field is reassigned on each getDefalutServerURL call; the other methods use their own
	 * local instance instead.
	 */
	static SharedPreferences sp;
	
	public static String getDefalutServerURL(Context c)
	{
		sp = c.getSharedPreferences("vehicle_server", Context.MODE_PRIVATE);
		// Falls back to the default_http string resource when "vehicle_server" has no
		// "defaultserver" entry.
		String s = sp.getString("defaultserver", c.getString(R.string.default_http));
		return s;
	}
	
	public static String getKey(Context c){
		SharedPreferences sp = c.getSharedPreferences("config", Context.MODE_PRIVATE);
		String key =  sp.getString("key", "");
		return key;
	}
	
	
	public static void setSring(Context c,String k,String v){
		SharedPreferences sp = c.getSharedPreferences("config", Context.MODE_PRIVATE);
		 SharedPreferences.Editor editor = sp.edit();
		 editor.putString(k, v);
		 // commit writes synchronously and returns whether it succeeded; that result is dropped
		 // here.
		 editor.commit();
	}
	
	public static String getString(Context c,String k){
		SharedPreferences sp = c.getSharedPreferences("config", Context.MODE_PRIVATE);
		String key =  sp.getString(k, "");
		return key;
	}
	
	/**
	 * A key holding a value of another type makes getInt throw ClassCastException rather than
	 * return 0.
	 */
	public static int getInt(Context c,String k){
		SharedPreferences sp = c.getSharedPreferences("config", Context.MODE_PRIVATE);
		int key =  sp.getInt(k, 0);
		return key;
	}
	
	
	public static void setBoolean(Context c,String k,Boolean v){
		SharedPreferences sp = c.getSharedPreferences("config", Context.MODE_PRIVATE);
		 SharedPreferences.Editor editor = sp.edit();
		 editor.putBoolean(k, v);
		 editor.commit();
	}
	
	public static boolean getBoolean(Context c,String k){
		SharedPreferences sp = c.getSharedPreferences("config", Context.MODE_PRIVATE);
		boolean key =  sp.getBoolean(k, false);
		return key;
	}
}
