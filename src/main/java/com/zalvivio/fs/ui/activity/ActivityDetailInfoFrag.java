/*
 * Shows one photo contest activity taken from the "acInfo" intent extra: title, description, prize
 * text, photo count, a background image, and a status label on the upload button. Below that, a
 * ViewPager with three TabFragment pages built from the activity id is kept in step with a
 * SimpleViewPagerIndicator through clicks and scroll offsets. The upload button leads to photo
 * selection when logged in and to login otherwise. A selection result leads on to the publish
 * screen, and a publish result updates the shown count and has the next onResume rebuild the tabs.
 */
package com.zalvivio.fs.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvivio.fs.R;
import com.zalvivio.fs.engine.ActivityEngine;
import com.zalvivio.fs.model.ActivityModel;
import com.zalvivio.fs.tools.PromptManager;
import com.zalvivio.fs.tools.SharedPreferencesUtil;
import com.zalvivio.fs.tools.SimpleViewPagerIndicator;
import com.zalvivio.fs.tools.StickyNavLayout;
import com.zalvivio.fs.ui.BaseViewFrag;
import com.zalvivio.fs.view.selectimg.SelectPhotoFrag;
import com.zalvivio.fs.ui.setting.LoginFrag;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.commons.lang3.StringUtils;

/**
 * @Title: ActivityDetailInfoFrag.java
 * @Description: 活动详情
 */
public class ActivityDetailInfoFrag extends BaseViewFrag {
    /**
     * Set to this activity in onCreate and used for navigation and toasts.
     */
    private Context context;
    /**
     * Deserialized from the intent. It is null if the extra is absent, and then initViewDate
     * leaves every view as the layout set it.
     */
    ActivityModel acInfo;
    private ActivityEngine activityEngine;
    private FragmentPagerAdapter mAdapter;
    private String[] mTitles =
            new String[]{
                    "排行",
                    "全部",
                    "我的"
            };
    /**
     * One fragment per title, so index i is both the mTitles entry and the pager position.
     */
    private TabFragment[] mFragments = new TabFragment[mTitles.length];
    private ViewPager mViewPager;
    private SimpleViewPagerIndicator mIndicator;
    private StickyNavLayout navParent;
    private ActivityHolder acHolder = new ActivityHolder();
    /**
     * Photo count kept as a string, possibly blank. onActivityResult keeps it current after each
     * publish.
     */
    private String photoNumber;
    /**
     * True while the rules text is shown. It starts false and each toggle click flips it.
     */
    private boolean isShowRule = false;
    private ImageLoader imageLoder;
    private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();
    /**
     * True means the next onResume builds the tabs. It starts true for the first resume, and a
     * result of 60 sets it again.
     */
    private boolean isLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_detail_layout);
        initExtras();
        super.onCreate(savedInstanceState);
        this.context = this;
        this.umContext = this;
        this.imageLoder = ImageLoader.getInstance();
        // initViewDate dereferences acHolder views, so initView must already have filled them by
        // this point.
        initViewDate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Gates initPagers so ordinary resumes keep the existing tabs and only the first resume,
        // or one after a publish result, rebuilds them.
        if (isLoad) {
            initPagers();
            isLoad = false;
        }
    }

    /**
     * @Title: initExtras
     * @Description: 获取上个页面过来的参数
     */
    private void initExtras() {
        acInfo = (ActivityModel) getIntent().getSerializableExtra("acInfo");
    }

    /**
     * @Title: initViewDate
     * @Description: 初始化数据
     */
    private void initViewDate() {
        if (acInfo != null) {
            // The button starts unclickable and only status 1 re-enables it. Statuses 0, 2, 3 and
            // unknown codes leave it disabled.
            acHolder.commitPhotoTV.setClickable(false);
            /**设置活动基本信息**/
            acHolder.acTitleTV.setText(acInfo.getActTitle());
            acHolder.acContentTV.setText(acInfo.getActDescription());
            /**设置参赛详情**/
            acHolder.priseTV.setText(acInfo.getActPrizeSponsor());
            acHolder.priseTilteTV.setText(acInfo.getActPsText());
            acHolder.priseContentTV.setText(acInfo.getActRules());
            /**设置照片**/
            photoNumber = acInfo.getActPicSum();
            // A blank count or "0" shows the no-photos text instead of a number, while "12" shows
            // "12".
            if (StringUtils.isBlank(photoNumber) || "0".equals(photoNumber)) {
                acHolder.photoNumberTV.setText("暂无照片");
            } else {
                acHolder.photoNumberTV.setText(photoNumber);
            }

            // The status string must be numeric or parseInt throws. Values outside 0 to 3 fall to
            // default and keep the layout's focus text and button label.
            int status = Integer.parseInt(acInfo.getActStatus());
            switch (status) {
                /**未开始**/
                case 0:
                    acHolder.focusContentTV.setText(getString(R.string.activity_status_one));
                    acHolder.commitPhotoTV.setText("即将开始");
                    break;
                /**进行中**/
                case 1:
                    acHolder.focusContentTV.setText(getString(R.string.activity_status_two));
                    acHolder.commitPhotoTV.setText("上传照片");
                    acHolder.commitPhotoTV.setClickable(true);
                    break;
                /**评选中**/
                case 2:
                    acHolder.focusContentTV.setText(getString(R.string.activity_status_three));
                    acHolder.commitPhotoTV.setText("评选中");
                    break;
                /**已结束**/
                case 3:
                    acHolder.focusContentTV.setText(getString(R.string.activity_status_four));
                    acHolder.commitPhotoTV.setText("活动已结束");
                    break;
                default:
                    break;
            }
            // The URL is the fixed prefix concatenated directly with actImgUrl, so that path must
            // supply its own leading separator.
            imageLoder.displayImage("http://img.example/images" + acInfo.getActImgUrl(), acHolder.acBgIV, options);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            /*********************上传照片*******************************/
            case R.id.activity_detail_commit_photo_tv:
                // The login flag read from shared preferences chooses between photo selection and
                // login.
                if (SharedPreferencesUtil.getLoginTag(getApplicationContext())) {
                    Intent intent=new Intent(ActivityDetailInfoFrag.this, SelectPhotoFrag.class);
                    Bundle bundle=new Bundle();
                    bundle.putInt("requestType", 10);/**参赛照片**/
                    intent.putExtras(bundle);
                    // Request code 10. The result handler switches on resultCode, and its case 10
                    // continues to the publish screen.
                    startActivityForResult(intent, 10);
                } else {
                    // Logged-out users go to LoginFrag. The trailing 60 is the same value the
                    // result handler matches in its first case.
                    jumpOtherView(context, LoginFrag.class, null, false, true, 60);
                }
                break;
            /*****************展开提交方式****************************************/
            case R.id.activity_detail_show_prisecontent_iv:
                if (isShowRule) {
                    acHolder.priseContentTV.setVisibility(View.GONE);
                } else {
                    acHolder.priseContentTV.setVisibility(View.VISIBLE);
                }
                // Flips the flag after the visibility change, so the next click reverses it.
                isShowRule = !isShowRule ? true : false;
                break;
            /***********************返回**********************************/
            case R.id.activity_detail_back_iv:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void initView() {
        // Fills acHolder with the layout's views. initViewDate and setListener both dereference
        // these fields, so this must run before them.
        acHolder.backIV = (ImageView) findViewById(R.id.activity_detail_back_iv);
        acHolder.acTitleTV = (TextView) findViewById(R.id.activity_detail_title_tv);
        acHolder.acBgIV = (ImageView) findViewById(R.id.activity_detail_bg_iv);
        acHolder.acContentTV = (TextView) findViewById(R.id.activity_detail_content_tv);
        acHolder.cameraIV = (ImageView) findViewById(R.id.activity_detail_camera_iv);
        acHolder.focusContentTV = (TextView) findViewById(R.id.activity_detail_focus_content_tv);
        acHolder.photoNumberTV = (TextView) findViewById(R.id.activity_detail_photonumber_tv);
        acHolder.priseContentTV = (TextView) findViewById(R.id.activity_detail_prise_content__tv);
        acHolder.priseTilteTV = (TextView) findViewById(R.id.activity_detail_prise_content_title_tv);
        acHolder.priseTV = (TextView) findViewById(R.id.activity_detail_prise_tv);
        acHolder.togglePriseIV = (ImageView) findViewById(R.id.activity_detail_show_prisecontent_iv);
        acHolder.commitPhotoTV = (TextView) findViewById(R.id.activity_detail_commit_photo_tv);
        /********************分类导航***********************************/
        mIndicator = (SimpleViewPagerIndicator) findViewById(R.id.id_stickynavlayout_indicator);
        mViewPager = (ViewPager) findViewById(R.id.id_stickynavlayout_viewpager);

        navParent = (StickyNavLayout) findViewById(R.id.activity_detail_parent);

    }


    /******************************分类开始****************************************/

    /**
     * 初始化Fragment,添加到集合
     */
    private void initPagers() {

        // Titles are set before setmIndicatorClickListener runs, so the children it tags belong to
        // the current titles.
        mIndicator.setTitles(mTitles);/**设置导航标签**/
        // Detaches any previous adapter before a fresh set of fragments is built, as happens on a
        // rebuild after a publish.
        mViewPager.setAdapter(null);/**设置适配器,但是内容为空**/
        /**分类添加Fragment**/
        for (int i = 0; i < mTitles.length; i++) {
            mFragments[i] = null;
            // Each tab gets its title, its index and the activity id, and new instances replace
            // any earlier ones.
            mFragments[i] = TabFragment.newInstance(mTitles[i], i, acInfo.getActId());
        }
        /**创建适配器**/
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mTitles.length;
            }

            @Override
            public Fragment getItem(int position) {
                // Returns the prebuilt fragment, so position must stay within 0 to 2 to match
                // getCount.
                return mFragments[position];
            }
        };

        /**添加适配器**/
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(0);
        /**设置监听**/
        setmIndicatorClickListener();
    }

    /**
     * 设置点击事件监听器
     */
    private void setmIndicatorClickListener() {
        // Tags each indicator child with its index and has a click read it back, so child i
        // selects page i.
        for (int i = 0; i < mIndicator.getChildCount(); i++) {
            mIndicator.getChildAt(i).setTag(i);
            mIndicator.getChildAt(i).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int position = (Integer) v.getTag();
                    mViewPager.setCurrentItem(position);
                }
            });
        }

    }

    @Override
    protected void setListener() {
        // All three views route to this activity's onClick, which dispatches on view id.
        acHolder.backIV.setOnClickListener(this);
        acHolder.togglePriseIV.setOnClickListener(this);
        acHolder.commitPhotoTV.setOnClickListener(this);

        /****************************设置页面切换监听*******************************/
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Selecting the third tab ("我的") while logged out opens login and shows a toast.
                if (position == 2 && !SharedPreferencesUtil.getLoginTag(getApplicationContext())) {
                    jumpOtherView(context, LoginFrag.class, null, false, true, 60);
                    PromptManager.showToast(context, "请登录后查看自己发布的照片");
                }

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Scrolling at position 2 while logged out forces page 1, so that tab stays out of
                // reach. Otherwise the indicator follows the offset, and position 0 with offset
                // 0.5 places it halfway between the first two tabs.
                if (position == 2 && !SharedPreferencesUtil.getLoginTag(getApplicationContext())) {
                    mViewPager.setCurrentItem(1);
                } else {
                    mIndicator.scroll(position, positionOffset);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }
    /******************************分类结束****************************************/

    private class ActivityHolder {
        /**
         * 返回
         **/
        ImageView backIV;
        /**
         * 标题
         **/
        TextView acTitleTV;
        /**
         * 活动图片
         **/
        ImageView acBgIV;

        /**
         * 活动描述
         **/
        TextView acContentTV;
        /**
         * 照相机
         **/
        ImageView cameraIV;
        /**
         * 焦点内容
         **/
        TextView focusContentTV;
        /**
         * 照片数量
         **/
        TextView photoNumberTV;
        /**
         * 没有照片
         **/
        ImageView noPhotoIV;
        /**
         * 奖品信息
         **/
        TextView priseTV;
        /**
         * 奖品标题
         **/
        TextView priseTilteTV;
        /**
         * 奖品内容
         **/
        TextView priseContentTV;
        /**
         * 展开提交方式
         **/
        ImageView togglePriseIV;
        /**
         * 上传照片
         **/
        TextView commitPhotoTV;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on resultCode, not requestCode. 60 comes back from the publish screen and 10
        // from photo selection.
        switch (resultCode) {
            /**从发布活动照片页面返回**/
            case 60:
                if (data != null) {
                    int addNumber = data.getIntExtra("addPicNumber", 0);
                    // Skipped only when the count is blank and nothing was added. A blank count
                    // with addPicNumber 4 shows "4".
                    if (!StringUtils.isBlank(photoNumber) || addNumber != 0) {
                        if (StringUtils.isBlank(photoNumber)) {
                            photoNumber = addNumber + "";
                            acHolder.photoNumberTV.setText(photoNumber);
                        } else {
                            // Example: a stored count of "5" and addPicNumber 3 show "8".
                            // photoNumber itself is updated, so a second publish adds to the
                            // new 8. A non-blank value must be numeric or parseInt throws.
                            photoNumber = Integer.parseInt(photoNumber) + addNumber + "";
                            acHolder.photoNumberTV.setText(photoNumber);
                        }
                    }
                    // Passes result 60 on to the screen that opened this one.
                    setResult(60);
                }
                // The next onResume then rebuilds the three tab fragments.
                isLoad = true;
                break;
            case 10:
                // Null data or absent extras throw here, and the catch swallows the exception,
                // leaving the screen unchanged.
                try {
                    Bundle bundle = data.getExtras();
                    bundle.putString("activityId", acInfo.getActId());
                    // Opens the publish screen with the selection's extras plus the activity id.
                    // Its 60 matches the publish-return case above.
                    jumpOtherView(context, PublishActivityPicActivity.class, bundle, false, true, 60);
                } catch (Exception e) {
                    // no photo data returned
                }
                break;
        }
    }

}
