/*
 * Builds a navigation bar entirely in code: a vertical layout holding a fixed-height bar and a
 * one-pixel line under it. The bar is a RelativeLayout with a 100dp left area (image and text), a
 * centered group (image and title), and a 55dp right area pinned to the right edge (image, with
 * text to its left). A second right image sits just left of that area. Setters fill these views or
 * attach click listeners after construction; every text and image starts empty.
 */
package com.zalvivio.fs.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvivio.fs.R;
import com.zalvivio.fs.utils.ConvertUtils;
import com.zalvivio.fs.utils.DeviceUtils;

public class UINavigationView extends LinearLayout {

    private FragmentActivity fragmentActivity;

    private RelativeLayout mActionBar;
    private RelativeLayout mLeftActionView;
    private ImageView mLeftImageView;
    private TextView mLeftTextView;
    private RelativeLayout mCenterActionView;
    private RelativeLayout mRightActionView;
    private ImageView mRightImageView;
    private TextView mRightTextView;
    private ImageView mRightImageView2;
    private TextView mTitleTextView;
    private View mLine;
    private ImageView mCenterImageView;

  
    /**
     * Starting colors; only the bar color can be changed later, through
     * setNavigationBarBackgroundColor.
     */
    private int mNavigationBarBackgroundColor = Color.parseColor("#FF333333");
    private int mLineBackgroundColor = Color.parseColor("#d7d7d7");
    private int mTitleColor = Color.parseColor("#FFFFFFFF");

    /**
     * Pixels in one dp, used as the multiplier for every dp size below. Field initializers run
     * after the LinearLayout constructor returns, so getContext() is already set and the value is
     * ready before init().
     */
    private int mDP = ConvertUtils.dp2px(getContext(), 1);

    public UINavigationView(Context context) {
        super(context);
        init();
    }

    public UINavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UINavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        // A parent that adds this view with its own params replaces these.
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        setOrientation(LinearLayout.VERTICAL);
        
        mActionBar = new RelativeLayout(getContext());
        mActionBar.setBackgroundColor(mNavigationBarBackgroundColor);
        // The bar is 38dp tall when DeviceUtils.getDeviceScreen returns less than 720, otherwise
        // 48dp; with mDP = 3 that is 114 px or 144 px.
        mActionBar.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                DeviceUtils.getDeviceScreen(getContext()) < 720 ? mDP * 38 : mDP * 48
                ));
        
        mLeftActionView = new RelativeLayout(getContext());
        mLeftActionView.setLayoutParams(new RelativeLayout.LayoutParams(
        		100 * mDP,
        		LayoutParams.MATCH_PARENT)
        		);
        // Ids come from integer resources so the RelativeLayout rules below can refer to these
        // views.
        mLeftActionView.setId(getResources().getInteger(R.integer.left));
        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        leftParams.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		// Left image is vertically centered, with a 12dp left margin and a 6dp right margin.
		leftParams.setMargins(12 * mDP, 0, 6 * mDP, 0);
		mLeftImageView = new ImageView(getContext());
        mLeftImageView.setLayoutParams(leftParams);
        mLeftImageView.setId(getResources().getInteger(R.integer.left_img_id));
        mLeftImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RelativeLayout.LayoutParams rightTextView = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rightTextView.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
        rightTextView.addRule(RelativeLayout.RIGHT_OF,2015);
        mLeftTextView = new TextView(getContext());
        mLeftTextView.setLayoutParams(rightTextView);
        mLeftTextView.setTextSize(16.0f);
        mLeftTextView.setTextColor(mTitleColor);
        
        
        
        RelativeLayout.LayoutParams rightImgParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rightImgParams2.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		rightImgParams2.setMargins(8 * mDP, 0, 0, 0);
		// mRightImageView2 is added directly to mActionBar, so this LEFT_OF rule resolves against
		// its sibling mRightActionView and keeps the image just left of the right area, with an
		// 8dp gap.
		rightImgParams2.addRule(RelativeLayout.LEFT_OF,getResources().getInteger(R.integer.right));
		mRightImageView2 = new ImageView(getContext());
        mRightImageView2.setLayoutParams(rightImgParams2);
        mRightImageView2.setScaleType(ImageView.ScaleType.FIT_CENTER);
        
        
        // Copies the 55dp width and the match-parent height from the LinearLayout params, then
        // adds the right-edge rule.
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(new LinearLayout.LayoutParams(
                55 * mDP,
                LayoutParams.MATCH_PARENT
                ));
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
        mRightActionView = new RelativeLayout(getContext());
        mRightActionView.setLayoutParams(rightParams);
        mRightActionView.setId(getResources().getInteger(R.integer.right));
        RelativeLayout.LayoutParams rightImgParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rightImgParams.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
        rightImgParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
		// Right image sits 13dp in from the right edge, with a 1dp left margin.
		rightImgParams.setMargins(1 * mDP, 0, 13 * mDP, 0);
		mRightImageView = new ImageView(getContext());
        mRightImageView.setLayoutParams(rightImgParams);
        mRightImageView.setId(getResources().getInteger(R.integer.right_img_id));
        mRightImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        
        RelativeLayout.LayoutParams rightTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rightTextParams.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		// Right text sits left of mRightImageView inside the same 55dp area, so the two share that
		// width.
		rightTextParams.addRule(RelativeLayout.LEFT_OF,getResources().getInteger(R.integer.right_img_id));
		
        mRightTextView = new TextView(getContext());
        mRightTextView.setLayoutParams(rightTextParams);
        mRightTextView.setTextSize(13.0f);
        mRightTextView.setTextColor(mTitleColor);
        
        
        
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Centered in the whole bar, not between the left and right areas, so a long title can
        // overlap them.
        params.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
        mCenterActionView = new RelativeLayout(getContext());
        mCenterActionView.setLayoutParams(params);
        // The center image is fixed at 18dp square, while the other images wrap their content.
        RelativeLayout.LayoutParams centerImgParams = new RelativeLayout.LayoutParams(
        		18 * mDP,
        		18 * mDP
        		);
        centerImgParams.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		centerImgParams.setMargins(12 * mDP, 0, 6 * mDP, 0);
		mCenterImageView = new ImageView(getContext());
        mCenterImageView.setLayoutParams(centerImgParams);
        mCenterImageView.setId(getResources().getInteger(R.integer.left_img_id));
        mCenterImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RelativeLayout.LayoutParams centerTextView = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        centerTextView.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
        centerTextView.addRule(RelativeLayout.RIGHT_OF,2015);
        mTitleTextView = new TextView(getContext());
        mTitleTextView.setLayoutParams(centerTextView);
        mTitleTextView.setTextSize(16.0f);
        mTitleTextView.setTextColor(mTitleColor);

        mCenterActionView.addView(mCenterImageView);
        mCenterActionView.addView(mTitleTextView);
        

        mLeftActionView.addView(mLeftImageView);
        mLeftActionView.addView(mLeftTextView);

        mRightActionView.addView(mRightImageView);
        mRightActionView.addView(mRightTextView);

        // Later children draw on top, so the right area covers the center group wherever they
        // overlap.
        mActionBar.addView(mLeftActionView);
        mActionBar.addView(mCenterActionView);
        mActionBar.addView(mRightImageView2);
        mActionBar.addView(mRightActionView);

        mLine = new View(getContext());
        // The line is 1 raw pixel tall, not 1dp, and takes the bar's starting color.
        mLine.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                1
        ));
        mLine.setBackgroundColor(mNavigationBarBackgroundColor);

        addView(mActionBar);
        addView(mLine);
    }

    public void setTitle(String title) {
    	mTitleTextView.setText(title);
    }

    public void setTitle(int resId) {
    	// The resource-id overload also resets the title color to default_white; the String
    	// overload keeps the current color.
    	mTitleTextView.setTextColor(getResources().getColor(R.color.default_white));
    	mTitleTextView.setText(resId);
    }

    public void setNavigationBarBackgroundColor(int backgroundColor) {
        // The field is only read during init, so this changes the bar alone; mLine keeps the color
        // it got at construction.
        mNavigationBarBackgroundColor = backgroundColor;
        mActionBar.setBackgroundColor(backgroundColor);
    }

    public void setLeftTextView(String leftTextView) {
        mLeftTextView.setText(leftTextView);
    }

    public void setLeftImageResource(int resId) {
        mLeftImageView.setImageResource(resId);
    	
    }

    /**
     * The listener covers the whole 100dp left area, so a tap anywhere in it fires, not only on
     * the image.
     */
    public void setLeftOnclickLintener(OnClickListener mListener) {
        mLeftActionView.setOnClickListener(mListener);
    }
    /**
     * Covers the whole center group, image and title.
     */
    public void setCenterOnclickLintener(OnClickListener mListener) {
    	mCenterActionView.setOnClickListener(mListener);
    }
    public void setCenterImageResource(int resId) {
    	mCenterImageView.setImageResource(resId);
        
    }

    /**
     * Covers the whole 55dp right area, image and text.
     */
    public void setRightOnClickLinener(OnClickListener mListener) {
        mRightActionView.setOnClickListener(mListener);
    }
    
    /**
     * Only the second right image itself takes this listener.
     */
    public void setRightOnClickLinener2(OnClickListener mListener) {
    	mRightImageView2.setOnClickListener(mListener);
    }

    public void setRightText(String rightText){
        mRightTextView.setText(rightText);
    }

    public void setRightTextColor(int  color){
        // color is looked up as a color resource id through getResources().getColor, so a packed
        // ARGB value would not work here.
        mRightTextView.setTextColor(getResources().getColor(color));
    }

    public void setRightImageResource(int resId){
        mRightImageView.setImageResource(resId);
    }
    
    public void setRightImageResource2(int resId){
    	mRightImageView2.setImageResource(resId);
    }
}
