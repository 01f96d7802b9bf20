/*
 * Shows a full-width confirmation screen after a report is submitted, with one close button that
 * finishes the activity.
 */
package com.zalvivio.fs.ui.setting;

import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;

import com.zalvivio.fs.BaseActivity;
import com.zalvivio.fs.FSApp;
import com.zalvivio.fs.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 举报成功提示页面
 * */
@ContentView(R.layout.activity_jubao_ok)
public class JubaoOk extends BaseActivity {
	
	@ViewInject(R.id.ui_jubao_close_iv)
	private ImageView closePage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// closePage is only assigned by this annotation injection, so it must run before
		// setOnclick attaches the listener.
		ViewUtils.inject(this);
		FSApp.getInstance().addActivity(this);
		//设置对话框大小
		WindowManager windowManager = getWindowManager();  
	    Display display = windowManager.getDefaultDisplay();  
	    LayoutParams lp = getWindow().getAttributes();  
        // Only the width is changed, to the full display width, so the window spans the screen;
        // the height keeps its layout value.
        lp.width = (int)(display.getWidth());
        getWindow().setAttributes(lp);
        
        setOnclick();
	}
	
	private void setOnclick(){
		closePage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
