/*
 * Counts uses per key in the private "usetimes" preferences, stored as decimal strings.
 */
package com.bradara.isite.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class UseTimes
{
	public static void setTimes(Context context,String key){
		
		SharedPreferences sharedPreferences = context.getSharedPreferences("usetimes", Context.MODE_PRIVATE); 
		// A missing key reads as "0", so the first call stores "1"; a stored value that is not a
		// number makes Integer.valueOf throw.
		String ss = sharedPreferences.getString(key, "0");
		System.out.println(key+"____________________"+ss);
		
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, (Integer.valueOf(ss)+1)+"");
		
		editor.commit(); 
	}
	
	
}
