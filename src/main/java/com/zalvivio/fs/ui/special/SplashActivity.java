/*
 * Fades a splash image in over 1.5 seconds, then opens SpecialActivity and finishes itself, so the
 * splash is not left on the back stack.
 */
package com.zalvivio.fs.ui.special;

import android.content.Intent;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.zalvivio.fs.BaseActivity;
import com.zalvivio.fs.R;

public class SplashActivity extends BaseActivity{
	private ImageView splashIV ;
	private AlphaAnimation startAlphaAnimation ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.splash_layout) ;
		splashIV = (ImageView) this.findViewById(R.id.splash_iv) ;
		// Alpha runs from fully transparent to opaque. setFillAfter keeps the image opaque after
		// the animation ends.
		startAlphaAnimation = new AlphaAnimation(0.0f, 1.0f);
		startAlphaAnimation.setDuration(1500) ;
		startAlphaAnimation.setFillAfter(true) ;
		splashIV.startAnimation(startAlphaAnimation) ;
		startAlphaAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Navigation happens only when the fade finishes, so the splash shows for the full
				// animation time.
				Intent specialIntent = new Intent(SplashActivity.this, SpecialActivity.class) ;
				startActivity(specialIntent) ;
				SplashActivity.this.finish() ;
			}
		});
	}
}
