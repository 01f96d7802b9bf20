/*
 * Shown after an album is created. Its one image button opens the user picker for that album, then
 * closes this screen.
 */
package com.zalvivio.fs.ui.special;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zalvivio.fs.BaseActivity;
import com.zalvivio.fs.FSApp;
import com.zalvivio.fs.R;
import com.zalvivio.fs.ui.usercenter.UserPickerActivity;

public class CreateSuccessActivity extends BaseActivity {

	private ImageView toAddSpecialImg = null;
	
	private String albumid="";//专辑id
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_success);
		FSApp.getInstance().addActivity(this);
		
		// Taken from the launching intent and forwarded unchanged to the picker. It is null when
		// the extra is absent.
		albumid=getIntent().getStringExtra("albumid");
		
		
		toAddSpecialImg=(ImageView) findViewById(R.id.to_add_special_img);
		toAddSpecialImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The picker is asked for multi-select without cropping, at most 4 items, and is
				// given a source tag naming this screen. finish() drops this screen so that Back
				// skips it.
				Intent toPickerIntent=new Intent(CreateSuccessActivity.this,UserPickerActivity.class);
				toPickerIntent.putExtra("issingleapply", false);
				toPickerIntent.putExtra("isneedcrop", false);
				toPickerIntent.putExtra("source", "CreateSuccessActivity");
				toPickerIntent.putExtra("canchoosecount", 4);
				toPickerIntent.putExtra("albumid", albumid);
				startActivity(toPickerIntent);
				finish();
			}
		});
	}
}
