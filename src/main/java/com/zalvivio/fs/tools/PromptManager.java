/*
 * Groups the app's prompts: short toasts, a loading dialog built in code whose only content is a
 * flashing coloured square, and a confirm dialog that ends the app through FSApp. The toast and
 * dialog helpers are static; only showExitSystem needs the shared instance.
 */
package com.zalvivio.fs.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalvivio.fs.FSApp;
import com.zalvivio.fs.custom.DialogModel;

/**
 * Toasts, the loading dialog and the exit prompt of the engine and album versions.
 */
public class PromptManager {
	private static final PromptManager INSTANCE = new PromptManager();

	public static PromptManager getInstance() {
		return INSTANCE;
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showToastTest(Context context, String text) {
		showToast(context, text);
	}

	/** A loading dialog with a blinking mark; its animation starts when the caller starts it. */
	public static DialogModel createDialog(boolean cancelable, Context context) {
		// Two 300 ms frames, blue then pale blue, loop without end because one-shot is off, so one
		// full flash takes 600 ms once the animation is started.
		AnimationDrawable animation = new AnimationDrawable();
		animation.addFrame(new ColorDrawable(Color.rgb(0x21, 0x96, 0xf3)), 300);
		animation.addFrame(new ColorDrawable(Color.rgb(0xbb, 0xde, 0xfb)), 300);
		animation.setOneShot(false);
		ImageView mark = new ImageView(context);
		mark.setMinimumWidth(96);
		mark.setMinimumHeight(96);
		mark.setImageDrawable(animation);
		Dialog dialog = new Dialog(context);
		dialog.setContentView(mark);
		dialog.setCancelable(cancelable);
		DialogModel model = new DialogModel();
		model.setDialog(dialog);
		// The drawable is kept in the model so the caller can start and stop the flashing; nothing
		// in this method starts it.
		model.setLoadingAnimation(animation);
		return model;
	}

	/** Asks before leaving; yes closes every open screen. */
	public void showExitSystem(Activity activity) {
		new AlertDialog.Builder(activity).setMessage("确定退出？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only the positive button has a listener; the negative button passes null
						// and so just dismisses the dialog.
						FSApp.getInstance().exit();
					}
				}).setNegativeButton("取消", null).show();
	}
}
