/*
 * Lets the user turn a daily sign-in reminder on or off, pick its time and choose a repeat mode,
 * keeping these in the "oa_setting" preferences. onCreate reads the saved values and wires the
 * buttons. Both the switch and the time picker go through openWarn, which schedules a repeating
 * wakeup alarm that broadcasts to SetAlarmReceiver through the shared PendingIntent pi. The time
 * is saved as soon as it is picked and the repeat mode as soon as it is chosen, but the on/off
 * flag is written only in onDestroy. The repeat mode is stored and shown, but openWarn does not
 * use it when scheduling.
 */
package com.bradara.isite.module.alarm;

import android.app.ActionBar;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.bradara.isite.utils.DemoApplication;
import com.solsalor.isite.R;

import java.util.Calendar;

public class Activity_SetAlarmMain extends SherlockActivity implements OnClickListener
{
	private ImageView img_back;
	private TextView title_TextView;
	
	/**
	 * Built once in onCreate from request code DemoApplication.alarmPId and an explicit
	 * SetAlarmReceiver intent; PendingIntents with the same code and intent match, so cancel(pi)
	 * also removes an alarm set by an earlier instance of this screen.
	 */
	private PendingIntent pi;
	private SharedPreferences sp;
	private String zhouqi = "";
	private boolean isOpenWarn;
	
	private Button setTimebtn = null;
	private Button stopButton = null;
	private Button zhouqiButton = null;
	private AlarmManager alarmManager = null;
	/**
	 * Captured when the activity is created, so the time picker opens at that hour and minute
	 * rather than at the saved reminder time.
	 */
	Calendar cal = Calendar.getInstance();
	long interval = 1000;
	final int DIALOG_TIME = 0;
	final long space = 86400000L;
	private String warnTime;
	private LinearLayout zhouqiLinearLayout;
	private TextView meitianTextView;
	private TextView zhouqiTextView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_alarm);
	    
		initActionBar();
		showAction.setDuration(500);
		dismissAction.setDuration(500);
		sp = getSharedPreferences("oa_setting", MODE_PRIVATE);
	    // The key "wranTime" must match the one written in onTimeSet and read in openWarn, or the
	    // saved time is lost.
	    warnTime = sp.getString("wranTime", "10:00");
		isOpenWarn = sp.getBoolean("isOpenWarn", false);
		zhouqi = sp.getString("zhouqi", "allday");
	    stopButton = (Button) findViewById(R.id.button_off);
	    setTimebtn = (Button) findViewById(R.id.bnt_set_time);
	    zhouqiButton = (Button) findViewById(R.id.bnt_set_zhouqi);
	    zhouqiButton.setOnClickListener(this);
	    alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
	    
	    zhouqiLinearLayout = (LinearLayout) findViewById(R.id.zhouqi_layout);
	    meitianTextView = (TextView) findViewById(R.id.meitian_textView);
	    zhouqiTextView = (TextView) findViewById(R.id.gongzuori_textView);
	    meitianTextView.setOnClickListener(this);
	    zhouqiTextView.setOnClickListener(this);
	    
	    if(zhouqi.equals("allday"))
	    	zhouqiButton.setText("每天");
	    else
	    	zhouqiButton.setText("工作日");
	    
	    Intent intent = new Intent(this, SetAlarmReceiver.class);
	    pi = PendingIntent.getBroadcast(this, DemoApplication.alarmPId, intent, 0);

	    setTimebtn.setOnClickListener(new OnClickListener() 
	    {
	      @Override
	      public void onClick(View v) 
	      {
	          showDialog(DIALOG_TIME);
	      }
	    });
	    
	    stopButton.setOnClickListener(new OnClickListener() 
	    {
	      @Override
	      public void onClick(View v) 
	      {
	        // Turning off cancels any pending alarm; in both branches the new state reaches the
	        // preferences only in onDestroy.
	        if(isOpenWarn)
	        {
	            Toast.makeText(Activity_SetAlarmMain.this, "签到提醒关闭！", Toast.LENGTH_SHORT).show();
	            
	            alarmManager.cancel(pi);  
	            isOpenWarn = false;
	            stopButton.setBackgroundResource(R.drawable.close);
	        }
	        else
	        {
	            Toast.makeText(Activity_SetAlarmMain.this, "签到提醒开启！", Toast.LENGTH_SHORT).show();
	            DemoApplication.time = "OFF";
	            
	            isOpenWarn = true;
	            stopButton.setBackgroundResource(R.drawable.open);
	            openWarn();
	        }
	      }
	      
	    });
	    
	    setTimebtn.setText(warnTime);
		if(isOpenWarn)
			stopButton.setBackgroundResource(R.drawable.open);
		else
			stopButton.setBackgroundResource(R.drawable.close);
	}
	
	private void initActionBar()
	{
		// Replaces the standard bar with the custom actionbar layout, which carries the back icon
		// and title; the back icon's click is handled in onClick.
		ActionBar actionBar = getActionBar();
		
		View actionBarView = getLayoutInflater().inflate(R.layout.actionbar, null);
		actionBarView.setOnClickListener(this);
		
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.color.blue_actionbar));
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setHomeButtonEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setCustomView(actionBarView);
		actionBar.setDisplayShowCustomEnabled(true);
		
		img_back = (ImageView)actionBarView.findViewById(R.id.img_actionbar_back);
		img_back.setImageResource(R.drawable.selector_actionbar_back);
		img_back.setOnClickListener(this);
		
		title_TextView = (TextView)actionBarView.findViewById(R.id.tv_actionbar_title);
		title_TextView.setText("签到提醒");
	}

	@Override
	protected Dialog onCreateDialog(int id) 
	{
		Dialog dialog = null;
	    // showDialog caches dialogs by id, so this runs once per activity instance and later
	    // clicks reuse the same picker.
	    switch (id) 
	    {
	      case DIALOG_TIME:
	        dialog = new TimePickerDialog(Activity_SetAlarmMain.this, new TimePickerDialog.OnTimeSetListener() 
	        {
	          @Override
	          public void onTimeSet(TimePicker timePicker, int i, int j) 
	          {
	            // Only the minute is zero-padded: 9 and 5 give "9:05" and 14 and 30 give "14:30";
	            // openWarn splits on ":" and parses both forms.
	            String timeString;
	            if(j<10)
	                timeString = i+":"+"0"+j;
	            else
	                timeString = i+":"+j;
	            
	            Editor editor = sp.edit();
	            editor.putString("wranTime", timeString);
	            editor.commit();
	            
	            setTimebtn.setText(timeString);
	            // The existing alarm is cancelled first so a changed time never leaves the old one
	            // pending; rescheduling happens only while the reminder is on.
	            alarmManager.cancel(pi);
	            if(isOpenWarn)
	                openWarn();
	          }
	        }, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), true);
	        
	        // The picker can be closed only through its buttons, not by back or an outside tap.
	        dialog.setCancelable(false);
	        dialog.setCanceledOnTouchOutside(false);
	        break;
	    }
	    
	    return dialog;
	}

	@Override
	protected void onDestroy()
	{
    	// The switch state is written only here, so it persists only once the activity is
    	// destroyed.
    	Editor editor = sp.edit();
    	editor.putBoolean("isOpenWarn", isOpenWarn);
    	editor.putString("zhouqi", zhouqi);
    	editor.commit();
		super.onDestroy();
	}

	private void openWarn()
	{
    	alarmManager.cancel(pi);   
    	String timeString = sp.getString("wranTime", "10:00");
    	Log.i("AlarmDebug", "timeString="+timeString);
		String[] t = timeString.split(":");
		Calendar c = Calendar.getInstance();
		int hour = Integer.parseInt(t[0]);
		int minute = Integer.parseInt(t[1]);
		c.setTimeInMillis(System.currentTimeMillis());	
		// At 11:30 with "10:00" saved, 10 < 11 moves the date to tomorrow and the alarm is set for
		// tomorrow at 10:00:00.000; with "11:30" saved at 11:30 the day is kept, the trigger falls
		// seconds in the past, and AlarmManager delivers it at once.
		int curHour = c.get(Calendar.HOUR_OF_DAY);
		int curMinute = c.get(Calendar.MINUTE);
		// if today's reminder time has already passed, start from tomorrow
		if(hour < curHour || (hour == curHour && minute < curMinute))
			c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) + 1);
		
		// Calendar is lenient by default, so a day-of-month pushed past the month's end rolls into
		// the next month before the hour and minute are applied.
		c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(t[0]));
		c.set(Calendar.MINUTE, Integer.parseInt(t[1]));
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);

		// 86400000 ms is 24 hours, so after the first trigger the broadcast repeats once a day.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(),	86400000, pi);
    }
	
	/**
	 * Slides the repeat panel up from one own height below into place, and dismissAction does the
	 * reverse; their 500 ms duration is set in onCreate, which runs after these field
	 * initializers.
	 */
	final Animation showAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, 
            Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 
            1, Animation.RELATIVE_TO_SELF, 0);
    
    final Animation dismissAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, 
            Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 
            0, Animation.RELATIVE_TO_SELF, 1);

    @Override
	public void onClick(View v) 
	{
		// One listener serves the back icon, the repeat-mode button and the two option views; any
		// other id falls to default and does nothing.
		switch (v.getId()) 
		{ 
			case R.id.img_actionbar_back:
				finish();
				overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
				break;
			case R.id.bnt_set_zhouqi:
			{
				// isShown is false while the panel is invisible, so each button press flips
				// visibility and plays the matching slide.
				if(zhouqiLinearLayout.isShown())
				{
					zhouqiLinearLayout.setVisibility(View.INVISIBLE);
					zhouqiLinearLayout.startAnimation(dismissAction);
				}					
				else
				{
					zhouqiLinearLayout.setVisibility(View.VISIBLE);
					zhouqiLinearLayout.startAnimation(showAction);
				}
			}
				break;
			case R.id.meitian_textView:
			{
				// Choosing an option hides the panel without animation and saves the choice at
				// once, unlike the switch state.
				zhouqiLinearLayout.setVisibility(View.INVISIBLE);
				zhouqiButton.setText("每天");
				zhouqi = "allday";
				Editor editor = sp.edit();
				editor.putString("zhouqi", zhouqi);
				editor.commit();
				// Reads the value back with fallback "aaa" only to log what was stored.
				Log.i("AlarmDebug", sp.getString("zhouqi", "aaa"));
			}
				break;
			case R.id.gongzuori_textView:
			{
				zhouqiLinearLayout.setVisibility(View.INVISIBLE);
				zhouqiButton.setText("工作日");
				zhouqi = "gongzuori";
				Editor editor = sp.edit();
				editor.putString("zhouqi", zhouqi);
				editor.commit();
				Log.i("AlarmDebug", sp.getString("zhouqi", "aaa"));
			}
				break;
			default:
				break;
		}
	}
}
