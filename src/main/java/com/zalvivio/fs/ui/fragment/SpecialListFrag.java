/*
 * Shows three child fragments in a swipeable ViewPager kept in step with a three-button segmented
 * radio group, and relabels the buttons from a category list fetched over the network.
 * onCreateView inflates the layout, then runs findViewById, init and setListenter in that order,
 * because init needs the pager and setListenter needs the group. init builds the pager and sends
 * the category request. The reply arrives in getNetString and is handled on the UI thread. Swiping
 * checks the matching button and checking a button moves the pager, with srb1, srb2 and srb3 tied
 * to pages 0, 1 and 2.
 */
package com.zalvivio.fs.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.zalvivio.fs.R;
import com.zalvivio.fs.adapter.IndexFragmentPagerAdapter;
import com.zalvivio.fs.customer.SegmentedRadioButton;
import com.zalvivio.fs.customer.SegmentedRadioGroup;
import com.zalvivio.fs.engine.HomeEngine;
import com.zalvivio.fs.model.ChannelInfoBean;
import com.zalvivio.fs.net.EngineFactory;
import com.zalvivio.fs.net.JsonGetCallback;
import com.zalvivio.fs.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页fragment：最热.最新.视频 第一种实现方式
 */
public class SpecialListFrag extends BaseFragment implements RadioGroup.OnCheckedChangeListener, JsonGetCallback {
    private HomeEngine HomeEngine;
    private SegmentedRadioGroup sgp;
    private SegmentedRadioButton srb1;
    private SegmentedRadioButton srb2;
    private SegmentedRadioButton srb3;
    private ViewPager mViewPager;
    /**
     * json2List appends parsed channel entries here, and the label code reads the first three.
     */
    private List<ChannelInfoBean> channelInfoList = new ArrayList<ChannelInfoBean>();
    private int appSign = 0;
    private String token = "";


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach runs before onCreateView, so the engine is ready when init calls getNetData.
        HomeEngine = EngineFactory.getImpl(HomeEngine.class);
        Log.i("info","SpecialListFrag...onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragments are made once per instance, so a rebuilt view puts these same three
        // instances back into the pager.
        hotFragment = new HotFragment();
    	newestFragment = new NewestFragment();
    	videoFragment = new VideoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.special_list_frag_layout, container, false);
        Log.i("info","SpecialListFrag...onCreateView");
        findViewById();
        init();
        setListenter();
        return mView;
    }


    @Override
    protected void findViewById() {
        sgp = (SegmentedRadioGroup) findViewById(R.id.srg);
        
        srb1 = (SegmentedRadioButton) findViewById(R.id.srb1);
        srb2 = (SegmentedRadioButton) findViewById(R.id.srb2);
        srb3 = (SegmentedRadioButton) findViewById(R.id.srb3);
       
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
    }

    @Override
    protected void init() {
    	initViewPager();
        getNetData();
    }

    @Override
    protected void setListenter() {
        sgp.setOnCheckedChangeListener(this);
    }

    @Override
    protected void getNetDate() {
        
    }
    
    private HotFragment hotFragment;
    private NewestFragment newestFragment;
    private VideoFragment videoFragment;
    private IndexFragmentPagerAdapter adapter;
    
    /**
     * Page order is index 0 hot, 1 newest, 2 video, matching the button mapping in
     * onCheckedChanged.
     */
    private List<Fragment> mFragmentList = new ArrayList<Fragment>();

    
    private void initViewPager() {
        addFragment();
        adapter = new IndexFragmentPagerAdapter(getChildFragmentManager());
        adapter.setFragments(mFragmentList);//设置数据
        mViewPager.setOnPageChangeListener(pageListemer);//设置监听
        // The limit equals the page count, 3, so every page stays loaded while swiping.
        mViewPager.setOffscreenPageLimit(adapter.getCount());
        mViewPager.setAdapter(adapter);
    }
    
    private void addFragment() {
        // Clearing first keeps exactly three entries when onCreateView runs again on the same
        // instance; without it the fragments would be added twice.
        mFragmentList.clear();
        mFragmentList.add(hotFragment);
        mFragmentList.add(newestFragment);
        mFragmentList.add(videoFragment);
    }
    
    public ViewPager.OnPageChangeListener pageListemer = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // The pager already shows this position, so this sets the current item again.
            // sgp.check then fires onCheckedChanged, which asks for the same index. Position 0
            // checks srb1, 1 checks srb2 and any other value checks srb3.
            mViewPager.setCurrentItem(position);
            sgp.check(position == 0 ? R.id.srb1 : position == 1 ? R.id.srb2 : R.id.srb3);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
    
    private void getNetData() {
        HomeEngine.queryCategoryList(token, appSign, this);
    }
    
    
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The group's checked id is read instead of checkedId. An id that is not one of the three
        // buttons leaves the pager where it is.
        switch (group.getCheckedRadioButtonId()) {
        case R.id.srb1:
            mViewPager.setCurrentItem(0);
            break;
        case R.id.srb2:
            mViewPager.setCurrentItem(1);
            break;
        case R.id.srb3:
            mViewPager.setCurrentItem(2);
            break;
        default:
            break;
        }
    }
    
    
    @Override
    public void getNetString(String url, final String json) {
        // Parsing and label updates are posted through mActivity to the UI thread because they
        // change views.
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    boolean flag = json2List(json, "channelInfo", channelInfoList);
                    if (flag && channelInfoList.size() >= 3) {
                        // Labels take channel entries out of order: srb1 gets entry 1, srb2 entry
                        // 0, srb3 entry 2. With fewer than three entries the labels are left as they are.
                        // updateGroup then redraws the group with the new labels.
                        srb1.setText(channelInfoList.get(1).getClassname());
                        srb2.setText(channelInfoList.get(0).getClassname());
                        srb3.setText(channelInfoList.get(2).getClassname());
                        sgp.updateGroup();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns true only when json is non-empty and the named node holds non-blank text. In that
     * case fastjson parses the node as a ChannelInfoBean array and appends it to bean. For
     * example, {"channelInfo":[a,b,c]} appends three beans and returns true. An empty json returns
     * false without parsing. A missing key throws JSONException from getString.
     */
    private boolean json2List(String json, String jsonNode, List<ChannelInfoBean> bean) throws JSONException {
        boolean loaded = false;
        String node = "";
        if (StringUtils.isNotEmpty(json)) {
            JSONObject result = new JSONObject(json);
            node = result.getString(jsonNode);
            if (StringUtils.isNotBlank(node)) {
                bean.addAll(JSON.parseArray(node, ChannelInfoBean.class));
                loaded = true;
            }
        }
        return loaded;
    }

    
}
