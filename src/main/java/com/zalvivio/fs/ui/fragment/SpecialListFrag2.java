/*
 * Switches among three content fragments with a segmented radio group, using FragmentController on
 * the fl_content container, and relabels the buttons from a fetched category list. onCreateView
 * inflates the layout and finds the group and buttons. init then requests the category list and
 * shows index 0. Only after that does setListenter attach the check listener, so controller is set
 * before any check event reaches onCheckedChanged. The reply arrives in getNetString, is handled
 * on the UI thread, and renames srb1, srb2 and srb3 once at least three channels are parsed.
 */
package com.zalvivio.fs.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.zalvivio.fs.R;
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
 * 首页fragment：最热.最新.视频 第二种实现方式
 */
public class SpecialListFrag2 extends BaseFragment implements RadioGroup.OnCheckedChangeListener, JsonGetCallback {
    private HomeEngine HomeEngine;
    private SegmentedRadioGroup sgp;
    private SegmentedRadioButton srb1;
    private SegmentedRadioButton srb2;
    private SegmentedRadioButton srb3;
    private List<ChannelInfoBean> channelInfoList = new ArrayList<ChannelInfoBean>();
    private int appSign = 0;
    private String token = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The engine is fetched in onCreate, so it exists before init calls getNetData from
        // onCreateView.
        HomeEngine = EngineFactory.getImpl(HomeEngine.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.special_list_frag_layout2, container, false);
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
    }

    @Override
    protected void init() {
    	//获取
        getNetData();
    	//初始化FragmentController
    	controller = FragmentController.getInstance(getActivity(), R.id.fl_content);
    	// Index 0 is shown at start, the same index that srb1 selects in onCheckedChanged.
    	controller.showFragment(0);//设置默认0显示fragment
    }

    @Override
    protected void setListenter() {
        sgp.setOnCheckedChangeListener(this);
    }

    @Override
    protected void getNetDate() {
        
    }
    
    private void getNetData() {
        HomeEngine.queryCategoryList(token, appSign, this);
    }
    
    private FragmentController controller;
    private FragmentManager fm;
    private FragmentTransaction ft;
    
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // srb1, srb2 and srb3 map to controller indexes 0, 1 and 2. Any other id, such as -1 when
        // nothing is checked, does nothing.
        switch (group.getCheckedRadioButtonId()) {
        case R.id.srb1:
            controller.showFragment(0);
            break;
        case R.id.srb2:
        	controller.showFragment(1);
            break;
        case R.id.srb3:
        	controller.showFragment(2);
            break;
        default:
            break;
        }
    }
    
    
    @Override
    public void getNetString(String url, final String json) {
        // View changes go inside a runnable posted through mActivity, so they run on the UI
        // thread.
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    boolean flag = json2List(json, "channelInfo", channelInfoList);
                    if (flag && channelInfoList.size() >= 3) {
                        // Labels take channel entries out of order: srb1 gets entry 1, srb2 entry
                        // 0, srb3 entry 2. With fewer than three entries the labels are left as they are.
                        // updateGroup redraws the group afterwards.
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
     * Appends the parsed beans and returns true only when json is non-empty and the node text is
     * non-blank. Otherwise it returns false with the list untouched, or throws JSONException when
     * the key is absent.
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
