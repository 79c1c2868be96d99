/*
 * Builds and shows alert dialogs whose button clicks go either to caller-supplied listeners or, as
 * integer codes, to a Handler. Each constructor shows its dialog at once, so creating a MyDialog
 * is enough to display it. Handler-based dialogs report through sendData with result 1 for the
 * lone button of showDialog1 or the neutral button, 2 for the negative button and 3 for the
 * positive button.
 */
package com.bradara.isite.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.solsalor.isite.R;

public class MyDialog 
{
	
	
	/**
	 * The listener constructors, showDialog2 and showDialog3 each replace this field; showDialog1
	 * builds its own dialog instead.
	 */
	private AlertDialog.Builder builder;
	
	private Context context;
	
	private String title;
	
	private String message;
	
	private String yes;
	
	private String no;

	
	/**
	 * Receives the button results; when it is null, sendData drops them.
	 */
	private Handler handler;
	
	private String cancel;
	
	
	/**
	 * Single-button Handler variant; showDialog1 shows only the message, in a custom view, with no
	 * title.
	 */
	public MyDialog(Context context,String title,String message,String yes,Handler handler) 
	{
		this.context=context;
		this.title=title;
		this.message=message;
		this.yes=yes;
		this.handler=handler;
		
		showDialog1();
	}
	 
	/**
	 * Listener variants need no Handler; AlertDialog closes the dialog on its own after the
	 * listener runs.
	 */
	public MyDialog(Context context,String title,String message,String yes,DialogInterface.OnClickListener okListener) 
	{
		this.context=context;
		this.title=title;
		this.message=message;
		this.yes=yes;
		
		builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(yes, okListener);
		builder.show();
	}
	

	public MyDialog(Context context,String title,String message,String yes,DialogInterface.OnClickListener okListener,
			String no,DialogInterface.OnClickListener nOnClickListener) 
	{
		this.context=context;
		this.title=title;
		this.message=message;
		this.yes=yes;
		
		builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(yes, okListener);
		builder.setNegativeButton(no, nOnClickListener);
		builder.show();
	}
	
	public MyDialog(Context context,String title,String message,String yes,String no,Handler handler) 
	{
		this.context=context;
		this.title=title;
		this.message=message;
		this.yes=yes;
		this.no=no;
		this.handler=handler;
		
		showDialog2();
	}
	
	public MyDialog(Context context,String title,String message,String yes,String no,String cancel,Handler handler) 
	{
		this.context=context;
		this.title=title;
		this.message=message;
		this.yes=yes;
		this.no=no;
		this.cancel=cancel;
		this.handler=handler;
		
		showDialog3();
	}

	
	/**
	 * Puts message into the tv_content view of the dialogview layout and offers yes as the only
	 * button.
	 */
	public void showDialog1()
	{
		
        LayoutInflater inflater=LayoutInflater.from(context);
        
        final View view=inflater.inflate(R.layout.dialogview, null);
        
        TextView textView = (TextView)view.findViewById(R.id.tv_content);
        textView.setText(message);
        
        if(context!=null)
        {
	        AlertDialog dialog= new AlertDialog.Builder(context)
			
			.setView(view)
			
			.setNegativeButton(Html.fromHtml("<font color=#2034fd>"+yes+"</font>"), new DialogInterface.OnClickListener()
			{
	

				public void onClick(DialogInterface dialog, int which) 
				{
					sendData(1);
				}
			}).create();
	        
	        Window window = dialog.getWindow(); 
	       
	        WindowManager.LayoutParams lp = window.getAttributes();
	        // Alpha applies to the whole dialog window, leaving it partly see-through.
	        lp.alpha=0.8f;
	        window.setAttributes(lp);
	        
	        dialog.show();
	        dialog.setCancelable(false);//不可取消dialog
	        dialog.setCanceledOnTouchOutside(false);//点击其它地方不销毁dialog
        }
	}
	
	
	public void showDialog2()
	{
		builder = new AlertDialog.Builder(context);
		
		builder.setTitle(title);
		
		builder.setMessage(message);
		
		builder.setPositiveButton(yes, new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which)
			{
				sendData(3);
			}
		});
		
		builder.setNegativeButton(no,new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which)
			{
				sendData(2);
			}
		});
		
		builder.show();
	}
	
	
	public void showDialog3()
	{
		builder = new AlertDialog.Builder(context);
		
		builder.setTitle(title);
		
		builder.setMessage(message);
		
		builder.setPositiveButton(yes, new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which)
			{
				sendData(3);
			}
		});
		
		builder.setNegativeButton(no,new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which)
			{
				sendData(2);
			}
		});
		
		
		builder.setNeutralButton(cancel,new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which)
			{
				sendData(1);
			}
		});
		
		
		builder.show();
	}
	
	
	public void sendData(int result)
	{
		// A fresh Message is needed on each click, because a Message can be queued only once;
		// getData creates the Bundle on demand.
		Message msg=new Message();
		
		Bundle b=msg.getData();
		
		b.putInt("result", result);
		
		msg.setData(b);
		
		// what is always 1, so receivers can tell the buttons apart only by the "result" value.
		msg.what = 1;
		
		// With no Handler the message is still built but not sent, so the click only closes the
		// dialog.
		if (handler!=null)
		{
			handler.sendMessage(msg);
		}
	}
	
}
