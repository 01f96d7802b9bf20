/*
 * Shows messages in a custom toast layout through one Toast and one TextView kept in static
 * fields. Whichever overload runs first inflates the layout with the application context and
 * creates the Toast. Later calls only swap the text and show that same Toast again. The duration
 * is fixed by that first call, so showTime passed later has no effect.
 */
package com.zalvivio.fs.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvivio.fs.R;

public class ToastView {
	/**
	 * Shared by all four overloads; once created it is never cleared.
	 */
	private static Toast toast=null;
	private static TextView textView;
	
	/**
	 *                   自定义toast
	 * @param context
	 * @param msg             文字id
	 * @param showTime      显示时间
	 */
	public static  void showToast(Context context,int msg,int showTime){
		// The cached Toast is built on the application context, not the caller's, so it holds no
		// activity.
		if(null==toast){
			context=context.getApplicationContext();
			View view=LayoutInflater.from(context).inflate(R.layout.rose_toast_layout, null);
			textView=(TextView)view.findViewById(R.id.toast_text);
			// In the int overloads msg is a string resource id.
			textView.setText(msg);
			toast=new Toast(context);
			toast.setView(view);
			toast.setDuration(showTime);
		}else{
			// Only the text changes here; the duration stays as it was first set.
			textView.setText(msg);
		}
		toast.show();
	}
/**
 * 自定义toast
 * @param context
 * @param msg
 */
	public static void showToast(Context context,int msg){
		if(null==toast){
			context=context.getApplicationContext();
			View view=LayoutInflater.from(context).inflate(R.layout.rose_toast_layout, null);
			textView=(TextView)view.findViewById(R.id.toast_text);
			textView.setText(msg);
			toast=new Toast(context);
			toast.setView(view);
			toast.setDuration(Toast.LENGTH_SHORT);
		}else{
			textView.setText(msg);
		}
		toast.show();
	}
	/**
	 *                   自定义toast
	 * @param context
	 * @param msg             文字
	 * @param showTime      显示时间
	 */
	public static  void showToast(Context context,String msg,int showTime){
		if(null==toast){
			context=context.getApplicationContext();
			View view=LayoutInflater.from(context).inflate(R.layout.rose_toast_layout, null);
			textView=(TextView)view.findViewById(R.id.toast_text);
			textView.setText(msg);
			toast=new Toast(context);
			toast.setView(view);
			toast.setDuration(showTime);
		}else{
			textView.setText(msg);
		}
		toast.show();
	}
/**
 * 自定义toast
 * @param context
 * @param msg
 */
	public static void showToast(Context context,String msg){
		if(null==toast){
			context=context.getApplicationContext();
			View view=LayoutInflater.from(context).inflate(R.layout.rose_toast_layout, null);
			textView=(TextView)view.findViewById(R.id.toast_text);
			textView.setText(msg);
			toast=new Toast(context);
			toast.setView(view);
			toast.setDuration(Toast.LENGTH_SHORT);
		}else{
			textView.setText(msg);
		}
		toast.show();
	}
}
