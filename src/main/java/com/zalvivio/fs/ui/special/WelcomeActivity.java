/*
 * Shows either a three-page first-run guide or, on later launches, a fading splash image that
 * leads on to SpecialActivity. onCreate reads a stored first-run flag to pick the branch. The
 * guide branch builds its pages in setViewPager, sizes them from the screen width, and adds one
 * indicator dot per page. A single Handler runs the timed effects: it advances the nested pager on
 * page one, slides an image on page two, and repeats a two-half 3D flip on page three. Page
 * selection schedules these messages, and the start button clears the first-run flag so that later
 * launches take the splash path.
 */
package com.zalvivio.fs.ui.special;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalvivio.fs.BaseActivity;
import com.zalvivio.fs.FSApp;
import com.zalvivio.fs.R;
import com.zalvivio.fs.adapter.YuefeiInfoPeoplePagerAdapter;
import com.zalvivio.fs.custom.ChildViewPager;
import com.zalvivio.fs.tools.Rotate3dAnimation;
import com.zalvivio.fs.utils.ScreenUtils;
import com.zalvivio.fs.tools.SharedPreferencesUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

// 启动引导页
public class WelcomeActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Each code triggers one guide page's effect. Callers always call removeMessages before
     * sending, so at most one message per code is pending.
     */
    private static final int WELCONE_MSG_CODE1 = 10; // 引导1
    private static final int WELCONE_MSG_CODE2 = 20; // 引导2
    private static final int WELCONE_MSG_CODE3 = 30; // 引导3

    /**
     * Used only on the splash path.
     */
    private AlphaAnimation startAlphaAnimation;
    private ViewPager mViewPager = null;
    private LinearLayout mAdsLayout = null;
    private ImageView splashIV;// 启动时出现的欢迎图片
    /**
     * When true, the guide is shown instead of the splash image.
     */
    private boolean isFirstApply = false;

    private List<View> views = null;
    private ImageView[] mPoints = null;
    private YuefeiInfoPeoplePagerAdapter adapter = null;
    /**
     * Nested pager on the first guide page. WELCONE_MSG_CODE1 advances it on a loop.
     */
    private ChildViewPager pager1 = null;
    /**
     * Second page's image, slid by WELCONE_MSG_CODE2.
     */
    private ImageView imageDate = null;

    /**
     * Container flipped by applyRotation. Its current width and height give the pivot point.
     */
    private LinearLayout mRotateLayout = null;
    // 随着旋转角度动画切换的图片
    private ImageView titleImg1 = null;
    /**
     * Only one of titleImg1 and titleImg2 is visible at a time. They are swapped at the midpoint
     * of each flip.
     */
    private ImageView titleImg2 = null;

    private Button startbtn = null;

    /**
     * With a 1080 px screen and 70dp at density 3 (210 px), picWidth is 870 and picHeight is
     * (int)(870 / 504 * 637) = 1099, keeping a 504:637 ratio.
     */
    private int picWidth = 0;
    private int picHeight = 0;

    /**
     * The Handler is a non-static inner class that holds the activity. onDestroy clears its queue
     * so that no delayed message reaches the views afterwards.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case WELCONE_MSG_CODE1:
                // Wraps to the first slide. With 2 slides, moving from page 1 gives 2, which
                // equals the count, so it becomes 0. The page change then fires pager1's listener,
                // which queues the next advance.
                int currentPage = pager1.getCurrentItem();
                currentPage = currentPage + 1;
                if (currentPage == pager1.getAdapter().getCount()) {
                    currentPage = 0;
                }
                pager1.setCurrentItem(currentPage);
                break;
            case WELCONE_MSG_CODE2:
                // Loads the slide animation fresh each time page two is selected.
                Animation animation = AnimationUtils.loadAnimation(WelcomeActivity.this, R.anim.translate_anim);
                imageDate.startAnimation(animation);
                break;
            case WELCONE_MSG_CODE3:
                // Starts only the first half of the flip. SwapViews queues this code again 2000 ms
                // after the second half ends, so the flip keeps recurring.
                applyRotation(0, 90);
                break;
            default:
                break;
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        // Sets up Umeng analytics and crash capture before either branch runs.
        MobclickAgent.updateOnlineConfig(getApplicationContext());
        MobclickAgent.setCatchUncaughtExceptions(true);

        isFirstApply = SharedPreferencesUtil.getFirstApplyTag(WelcomeActivity.this);
        mViewPager = (ViewPager) findViewById(R.id.viewpager_welcome);
        mAdsLayout = (LinearLayout) findViewById(R.id.points_layout);
        splashIV = (ImageView) findViewById(R.id.splash_iv);

        // 如果当前启动的Activity是从栈中启动的，则直接finish()此Activity
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // The activity is only being brought back to the front of an existing task, so it
            // closes without starting any animation or handler message.
            finish();
        } else {
            if (isFirstApply) {
                FSApp.getInstance().addActivity(this);
                mViewPager.setVisibility(View.VISIBLE);
                mAdsLayout.setVisibility(View.VISIBLE);
                splashIV.setVisibility(View.GONE);

                // Must exist before setViewPager, which appends the three pages to it.
                views = new ArrayList<View>();
                // Both sizes are computed before setViewPager reads them.
                picWidth = ScreenUtils.getScreenWidth(this) - ScreenUtils.dp2px(this, 70);
                picHeight = (int) ((double) picWidth / 504 * 637);
                setViewPager();
            } else {
                // 启动欢迎图片页
                splashIV = (ImageView) findViewById(R.id.splash_iv);
                mViewPager.setVisibility(View.GONE);
                mAdsLayout.setVisibility(View.GONE);
                splashIV.setVisibility(View.VISIBLE);

                // 添加动画,如果曾经已经进入过，则进行动画
                startAlphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                // The fade lasts 1.5 s, and fill-after keeps the image fully opaque once it ends.
                startAlphaAnimation.setDuration(1500);// 设置动画显示时间
                startAlphaAnimation.setFillAfter(true);
                splashIV.startAnimation(startAlphaAnimation);
                startAlphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The splash path opens SpecialActivity without the slide transition that
                        // startFS applies, and finishes so that Back does not return here.
                        Intent specialIntent = new Intent(WelcomeActivity.this, SpecialActivity.class);
                        startActivity(specialIntent);
                        finish();
                    }
                });
            }
        }
    }

    /**
     * Builds the guide pages in the order that onPageSelected's indices assume: 0 is the nested
     * slide pager, 1 is the sliding image, 2 is the flip card with the start button.
     */
    private void setViewPager() {
        View iv1 = LayoutInflater.from(this).inflate(R.layout.welcome_view1, null);
        pager1 = (ChildViewPager) iv1.findViewById(R.id.image1);
        ViewGroup.LayoutParams params1 = pager1.getLayoutParams();
        params1.width = picWidth;
        params1.height = picHeight;
        pager1.setLayoutParams(params1);

        // Every inner page change, whether automatic or a swipe, restarts the 2 s timer, so a
        // manual swipe postpones the next automatic advance.
        pager1.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                mHandler.removeMessages(WELCONE_MSG_CODE1);
                mHandler.sendEmptyMessageDelayed(WELCONE_MSG_CODE1, 2000);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        List<View> subViews = new ArrayList<View>();
        ImageView pagerImg1 = new ImageView(this);
        pagerImg1.setScaleType(ImageView.ScaleType.FIT_XY);
        pagerImg1.setBackgroundResource(R.drawable.help_1_1);
        subViews.add(pagerImg1);
        ImageView pagerImg2 = new ImageView(this);
        pagerImg2.setScaleType(ImageView.ScaleType.FIT_XY);
        pagerImg2.setBackgroundResource(R.drawable.help_1_2);
        subViews.add(pagerImg2);

        // 二级循环order
        YuefeiInfoPeoplePagerAdapter subAdapter = new YuefeiInfoPeoplePagerAdapter(subViews);
        pager1.setAdapter(subAdapter);
        // The first automatic advance comes after 1 s. Later ones come every 2 s through the
        // listener above. The outer pager does not report its initial page, so the timer is
        // started here.
        mHandler.removeMessages(WELCONE_MSG_CODE1);
        mHandler.sendEmptyMessageDelayed(WELCONE_MSG_CODE1, 1000);
        views.add(iv1);

        View iv2 = LayoutInflater.from(this).inflate(R.layout.welcome_view2, null);
        RelativeLayout layout = (RelativeLayout) iv2.findViewById(R.id.image_layout);
        ViewGroup.LayoutParams params2 = layout.getLayoutParams();
        params2.width = picWidth;
        params2.height = picHeight;
        layout.setLayoutParams(params2);

        // 左右的动画
        imageDate = (ImageView) iv2.findViewById(R.id.image_date);
        FrameLayout.LayoutParams params2_1 = (FrameLayout.LayoutParams) imageDate.getLayoutParams();
        // With picWidth 870, the image is 1740 wide and (int)(870 / 518 * 63) = 105 tall.
        // leftAndRightMargin is 174, which gives a left margin of -328, a right margin of -522 and
        // a top margin of 789, placing the image partly off-frame for the slide animation.
        params2_1.width = picWidth * 2;
        params2_1.height = (int) ((double) picWidth / 518 * 63);
        int leftAndRightMargin = (int) ((double) picWidth / 5);
        params2_1.leftMargin = -(leftAndRightMargin * 2) + 20;
        params2_1.rightMargin = -(leftAndRightMargin * 3);
        params2_1.topMargin = (int) ((double) picWidth / 518 * 470);
        imageDate.setLayoutParams(params2_1);

        views.add(iv2);

        View iv3 = LayoutInflater.from(this).inflate(R.layout.welcome_view3, null);
        // rotate layout
        mRotateLayout = (LinearLayout) iv3.findViewById(R.id.rotate_layout);
        FrameLayout.LayoutParams params3w = (FrameLayout.LayoutParams) mRotateLayout.getLayoutParams();
        params3w.width = picWidth;
        // With picWidth 870, the height is 119 and the top margin is 53, both scaled from a
        // 503-wide reference.
        params3w.height = (int) ((double) picWidth / 503 * 69);
        params3w.topMargin = (int) ((double) picWidth / 503 * 31);
        mRotateLayout.setLayoutParams(params3w);

        ImageView img = (ImageView) iv3.findViewById(R.id.image3);
        ViewGroup.LayoutParams params3 = img.getLayoutParams();
        params3.width = picWidth;
        params3.height = picHeight;
        img.setLayoutParams(params3);

        titleImg1 = (ImageView) iv3.findViewById(R.id.all_tile);
        titleImg2 = (ImageView) iv3.findViewById(R.id.back_title);

        startbtn = (Button) iv3.findViewById(R.id.start);
        startbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the flag before leaving, so the next launch shows the splash instead of
                // the guide.
                SharedPreferencesUtil.saveFirstApplyTag(WelcomeActivity.this, false);
                startFS(SpecialActivity.class);
            }
        });

        mRotateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a flip right away. The scheduled WELCONE_MSG_CODE3 flips continue
                // independently.
                applyRotation(0, 90);
            }
        });
        views.add(iv3);

        adapter = new YuefeiInfoPeoplePagerAdapter(views);
        // The list order of views becomes the page index that onPageSelected switches on.
        mViewPager.setAdapter(adapter);
        // Creates one dot per page, three here.
        setAdsViewPager(views);
        mViewPager.setOnPageChangeListener(this);
    }

    /**
     * 跳转Activity并且实现动画功能
     * 
     * @param cls
     *            要跳转的Activity的类对象
     */
    public void startFS(Class<? extends Activity> cls) {
        // 要跳转的Activity
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), cls);
        startActivity(intent);
        // Replaces the default transition. It has to follow startActivity to take effect.
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
        finish(); // 必须调用的函数
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending message and callback on mHandler, including the three
        // animation codes.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void setAdsViewPager(List<View> views) {
        // Clears old dots so that repeated calls do not stack them.
        mAdsLayout.removeAllViews();
        mPoints = new ImageView[views.size()];

        for (int i = 0; i < mPoints.length; i++) {
            ImageView AdsPoints = new ImageView(this);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
            int yuanlai = ScreenUtils.dp2px(this, 13);
            params.width = yuanlai;
            params.height = yuanlai;
            AdsPoints.setLayoutParams(params);
            mPoints[i] = AdsPoints;
            // The first dot starts selected, matching the outer pager's initial page 0.
            if (i == 0) {// 将第一个点设置为选中状态
                AdsPoints.setBackgroundResource(R.drawable.oval_black);
            } else {
                AdsPoints.setBackgroundResource(R.drawable.oval_gray);
            }

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(12, 12);
            // Adds 5dp on each side to space the dots apart.
            layoutParams.leftMargin = ScreenUtils.dp2px(this, 5);
            layoutParams.rightMargin = ScreenUtils.dp2px(this, 5);
            mAdsLayout.addView(AdsPoints, layoutParams);
        }
    }

    /**
     * Resets every dot to gray and then marks one. Position must be from 0 to mPoints.length - 1.
     */
    public void setSelect(int position) {
        for (int i = 0; i < mPoints.length; i++) {
            mPoints[i].setBackgroundResource(R.drawable.oval_gray);
        }
        mPoints[position].setBackgroundResource(R.drawable.oval_black);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // Keeps the dots in step with the outer pager, then schedules the effect for the page just
        // shown.
        setSelect(arg0);
        if (arg0 == 0) {
            // Returns the nested pager to its first slide. If it was on slide 1, its listener also
            // queues a message, and the remove-then-send pair below leaves exactly one pending.
            pager1.setCurrentItem(arg0);
            mHandler.removeMessages(WELCONE_MSG_CODE1);
            mHandler.sendEmptyMessageDelayed(WELCONE_MSG_CODE1, 2000);
        } else if (arg0 == 1) {
            mHandler.removeMessages(WELCONE_MSG_CODE2);
            // The slide starts 300 ms after page two appears.
            mHandler.sendEmptyMessageDelayed(WELCONE_MSG_CODE2, 300);
        } else if (arg0 == 2) {
            mHandler.removeMessages(WELCONE_MSG_CODE3);
            // The flip starts 800 ms after page three appears.
            mHandler.sendEmptyMessageDelayed(WELCONE_MSG_CODE3, 800);
        }
    }

    /**
     * Setup a new 3D rotation on the container view.
     * 
     * @param start
     *            the start angle at which the rotation must begin
     * @param end
     *            the end angle of the rotation
     */
    private void applyRotation(float start, float end) {
        // Find the center of the container
        final float centerX = mRotateLayout.getWidth() / 2.0f;
        // The pivot comes from the layout's current size, read on each call.
        final float centerY = mRotateLayout.getHeight() / 2.0f;
        // Create a new 3D rotation with the supplied parameter
        // The animation listener is used to trigger the next animation
        final Rotate3dAnimation rotation = new Rotate3dAnimation(start, end, centerX, centerY, 310.0f, true);
        // The first half accelerates over 300 ms. Fill-after holds the edge-on pose until the
        // second half starts.
        rotation.setDuration(300);
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator());
        rotation.setAnimationListener(new DisplayNextView());
        mRotateLayout.startAnimation(rotation);
    }

    /**
     * This class listens for the end of the first half of the animation. It
     * then posts a new action that effectively swaps the views when the
     * container is rotated 90 degrees and thus invisible.
     */
    private class DisplayNextView implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Toggles which title is shown while the layout is edge-on, so the swap is not
            // visible.
            if (titleImg1.getVisibility() == View.VISIBLE) {
                titleImg1.setVisibility(View.GONE);
                titleImg2.setVisibility(View.VISIBLE);
            } else {
                titleImg2.setVisibility(View.GONE);
                titleImg1.setVisibility(View.VISIBLE);
            }

            // Posting the runnable starts the second half after this callback returns, not inside
            // it.
            mRotateLayout.post(new SwapViews());
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * This class is responsible for swapping the views and start the second
     * half of the animation.
     */
    private final class SwapViews implements Runnable {
        public void run() {
            final float centerX = mRotateLayout.getWidth() / 2.0f;
            final float centerY = mRotateLayout.getHeight() / 2.0f;
            Rotate3dAnimation rotation;

            mRotateLayout.requestFocus();
            // Turns from 270 to 360 degrees, bringing the layout back face-on after the first half
            // left it at 90.
            rotation = new Rotate3dAnimation(270, 360, centerX, centerY, 310.0f, false);

            rotation.setDuration(300);
            rotation.setFillAfter(true);
            // Decelerates to mirror the accelerating first half, so the full flip takes 600 ms.
            rotation.setInterpolator(new DecelerateInterpolator());
            mRotateLayout.startAnimation(rotation);
            // 动画结束后再次安排旋转
            rotation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation arg0) {
                }

                @Override
                public void onAnimationRepeat(Animation arg0) {
                }

                @Override
                public void onAnimationEnd(Animation arg0) {
                    // Removing before sending keeps a single pending flip even when taps start
                    // extra rotations.
                    mHandler.removeMessages(WELCONE_MSG_CODE3);
                    mHandler.sendEmptyMessageDelayed(WELCONE_MSG_CODE3, 2000);
                }
            });
        }
    }
}
