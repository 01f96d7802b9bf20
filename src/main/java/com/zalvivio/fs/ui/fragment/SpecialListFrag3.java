/*
 * Shows the newest, hot and video fragments in a ViewPager driven by a fixed tab indicator, and
 * opens on the hot page. onCreate gets the engine and resources. onCreateView clears the channel
 * list and finds the pager and indicator. init then styles the tabs, joins them with the pager in
 * an IndicatorViewPager and installs MyAdapter. Tab labels come from the titles array and pages
 * from getFragmentForPage, so there are three pages whatever the channel data. When a category
 * reply reaches getNetString, the parsed list goes to the adapter and page 1 is selected again.
 */
package com.zalvivio.fs.ui.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalvivio.fs.R;
import com.zalvivio.fs.view.indicator.FixedIndicatorView;
import com.zalvivio.fs.view.indicator.IndicatorViewPager;
import com.zalvivio.fs.view.indicator.slidebar.ColorBar;
import com.zalvivio.fs.customer.in.view.indicator.slidebar.ScrollBar;
import com.zalvivio.fs.view.indicator.transition.OnTransitionTextListener;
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
 * 首页fragment：最热.最新.视频  第三种实现方式
 */
public class SpecialListFrag3 extends BaseFragment implements JsonGetCallback{
    private HomeEngine HomeEngine;
    private ViewPager viewPager;
    private FixedIndicatorView indicator;
    /**
     * MyAdapter gets this same list at construction and again in changeData.
     */
    private List<ChannelInfoBean> channelInfoList = new ArrayList<ChannelInfoBean>();
    private int appSign = 0;
    private String token = "";

    public ViewPager.OnPageChangeListener pageListemer = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HomeEngine = EngineFactory.getImpl(HomeEngine.class);
        // Kept in a field because init reads tab colors from it; onCreate runs before
        // onCreateView, so it is set by then.
        res = getResources();
    }
    
    
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.special_list_frag_layout3, container, false);
        // Emptied each time the view is built, so entries appended for an earlier view do not
        // carry over.
        channelInfoList.clear();
        findViewById();
        init();
        setListenter();
        return mView;
    }


    @Override
    protected void findViewById() {
        viewPager = (ViewPager) findViewById(R.id.fragment_tabmain_viewPager);
        indicator = (FixedIndicatorView) findViewById(R.id.fragment_tabmain_indicator);
    }

    @Override
    protected void init() {
        float unSelectSize = 16;
        // Selected tabs are 1.2 times the base size, so 16 becomes 19.2. Both colors come from the
        // same resource, so during a swipe only the text size changes.
        float selectSize = unSelectSize * 1.2f;
        int selectColor = res.getColor(R.color.color_white);
        int unSelectColor = res.getColor(R.color.color_white);
        indicator.setScrollBar(new ColorBar(mContext, Color.parseColor("#303234"), 0, ScrollBar.Gravity.CENTENT_BACKGROUND));
        indicator.setOnTransitionListener(new OnTransitionTextListener(selectSize, unSelectSize, selectColor, unSelectColor));
        // Three pages stay loaded, matching getCount.
        viewPager.setOffscreenPageLimit(3);
        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        inflate = LayoutInflater.from(mContext);
        adapter= new MyAdapter(getChildFragmentManager(), channelInfoList);
        indicatorViewPager.setAdapter(adapter);
        // Opens on index 1, which getFragmentForPage fills with HotFragment and which takes the
        // second title.
        indicatorViewPager.setCurrentItem(1, true);
    }

    @Override
    protected void setListenter() {
    }

    @Override
    protected void getNetDate() {
        
    }
    
    /**
     * Index i here labels the fragment that getFragmentForPage returns for position i.
     */
    private String[] titles = { "最新","热门", "视频" };
    private IndicatorViewPager indicatorViewPager;
    private MyAdapter adapter;
    private LayoutInflater inflate;
    private Resources res;
    
    private void getNetData() {
        HomeEngine.queryCategoryList(token, appSign, this);
    }
    
    
    @Override
    public void getNetString(String url, final String json) {
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    boolean flag = json2List(json, "channelInfo", channelInfoList);
                    if (flag) {
                    	// changeData swaps the adapter's list and calls notifyDataSetChanged;
                    	// setCurrentItem then returns the pager to page 1.
                    	adapter.changeData(channelInfoList);
                    	indicatorViewPager.setCurrentItem(1, true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * True only when json is non-empty and the named node is non-blank; the parsed ChannelInfoBean
     * array is then appended to bean. A missing key throws JSONException.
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
    
    
    
    
    private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
    	private List<ChannelInfoBean> channelInfoList;
    	
    	/**
    	 * A null argument is replaced by an empty list, so the field is never null after
    	 * construction or changeData.
    	 */
    	public void setChannelInfoList(List<ChannelInfoBean> channelInfoList) {
			if(channelInfoList!=null) {
				this.channelInfoList = channelInfoList;
			} else {
				this.channelInfoList = new ArrayList<ChannelInfoBean>();
			}
		}
    	
    	
        public MyAdapter(FragmentManager fragmentManager, List<ChannelInfoBean> channelInfoList) {
            super(fragmentManager);
			setChannelInfoList(channelInfoList);
        }

        public void changeData(List<ChannelInfoBean> channelInfoList) {
            setChannelInfoList(channelInfoList);
            notifyDataSetChanged();
        }
        
        @Override
        public int getCount() {
            // The count comes from titles, not from the channel list, so it is always 3.
            return titles.length;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                // A recycled tab view is reused, and tab_top is inflated only when none is given.
                // The cast below needs the root of tab_top to be a TextView.
                convertView = inflate.inflate(R.layout.tab_top, container, false);
            }
            TextView textView = (TextView) convertView;
            textView.setText(titles[position]);
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
        	// Each call creates a new fragment. Positions outside 0 to 2 return null, but getCount
        	// keeps requests within that range.
        	BaseFragment fragment = null;
        	switch (position) {
            case 0:
            	fragment = new NewestFragment();
                break;
            case 1:
            	fragment = new HotFragment();
                break;
            case 2:
            	fragment = new VideoFragment();
                break;
            default:
                break;
        	}
            return fragment;
        }
        
    }
    
}
