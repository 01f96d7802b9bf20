/*
 * Home screen holding a hot title, a focus title, a camera icon and a search icon, with a child
 * FrameLayout that shows either SpecialListFrag3 or FocusListFrag. onCreateView wires the views,
 * creates both child fragments once and shows the hot list first. The focus title and the camera
 * need the stored login flag; without it, LoginFrag opens instead. The camera starts
 * SelectPhotoFrag for a result, and a returned picture list is passed on to CreateAlbumActivity.
 * The hot title does not swap children itself; it asks the hosting MainFrag to select bottom tab
 * 1.
 */
package com.zalvivio.fs.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvivio.fs.R;
import com.zalvivio.fs.tools.SharedPreferencesUtil;
import com.zalvivio.fs.ui.MainFrag;
import com.zalvivio.fs.ui.base.BaseFragment;
import com.zalvivio.fs.view.selectimg.SelectPhotoFrag;
import com.zalvivio.fs.ui.homepager.CreateAlbumActivity;
import com.zalvivio.fs.ui.homepager.SearchActivity;
import com.zalvivio.fs.ui.setting.LoginFrag;

import java.util.ArrayList;

public class HomePagerFrag extends BaseFragment implements View.OnClickListener {

    private TextView hotTV, focusTV;

    private ImageView imgCamera, imgSearch;

    /**
     * The host activity, set in onCreateView; setTitleSelectButtonState reads colors through it.
     */
    private Context context;
    private FragmentManager fragManager;
    //fl 内容 热门 和关注 页面
    private FrameLayout fl;
    /**
     * Created once in initDate, and the same two instances are reused on every swap.
     */
    private Fragment contentFrag;
    private Fragment focusFrag;

    private Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.homepager_frag_layout, container, false);
        context = getActivity();
        // The child fragment manager makes the swapped list fragments belong to this fragment.
        fragManager = getChildFragmentManager();
        findViewById();
        init();
        setListenter();
        // Must run after inflation, because replacing into homepager_content_frag needs that
        // container inside mView.
        initDate();
        return mView;
    }
    
    /**
     * Left empty; each child list fragment loads its own data.
     */
    @Override
    protected void getNetDate() {
    }

    @Override
    protected void findViewById() {
        hotTV = (TextView) findViewById(R.id.homepager_title_hot_tv);
        focusTV = (TextView) findViewById(R.id.homepager_title_focus_tv);
        imgCamera = (ImageView) findViewById(R.id.img_camera);
        imgSearch = (ImageView) findViewById(R.id.img_search);
        fl = (FrameLayout) findViewById(R.id.homepager_content_frag);
    }

    @Override
    protected void init() {
    }

    @Override
    protected void setListenter() {
        hotTV.setOnClickListener(this);
        focusTV.setOnClickListener(this);
        imgCamera.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
    }
    
	@Override
	public void onClick(View v) {
    	
		switch (v.getId()) {
		case R.id.homepager_title_hot_tv:
			((MainFrag)getActivity()).bottomBtnClick(1);
			break;
		case R.id.homepager_title_focus_tv:
			// The login flag is read fresh on every tap, so signing in elsewhere takes effect at
			// once.
			boolean flag = SharedPreferencesUtil.getLoginTag(mContext);
			if(flag){
				// State 1 marks the focus title as selected.
				setTitleSelectButtonState(hotTV, focusTV, 1);
				setFocusListDate();
			}else{
				startActivity(LoginFrag.class);
			}
			break;
		case R.id.img_camera:
			if(SharedPreferencesUtil.getLoginTag(mContext)){
				jumpAlbums();
			}else{
				startActivity(LoginFrag.class);
			}
			break;
		case R.id.img_search:
			// Search opens whether or not the user is logged in.
			jumpSeach();
			break;
		default:
			break;
		}
		
	}

	/**
	 * 跳转到搜索页面
	 */
	private void jumpSeach(){
		startActivity(SearchActivity.class);
	}
	
	/**
	 * 跳转到创建相册
	 */
	private void jumpAlbums(){
		Intent intent = new Intent(mContext, SelectPhotoFrag.class);
		Bundle bundle = new Bundle();
		// The picker receives request type 30 and a limit of 9 pictures, and 30 is also the
		// request code.
		bundle.putInt("requestType", 30);
		bundle.putInt("canSelectNumber", 9);
		intent.putExtras(bundle);
		startActivityForResult(intent, 30);
	}
	
	//onActivityResult 返回的值
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The result is matched on resultCode 30; the picked paths come from "picList" and are
		// passed on as "imgList".
		if (resultCode == 30) {
				ArrayList<String> imgList = data.getStringArrayListExtra("picList");
				Bundle bundle = new Bundle();
				bundle.putStringArrayList("imgList", imgList);
				startActivity(CreateAlbumActivity.class,bundle);
		}
	}
	
    /**
     * Both children exist before the first swap; the hot list is shown first.
     */
    private void initDate() {
        contentFrag = new SpecialListFrag3();
        focusFrag = new FocusListFrag();
        setHotListDate();
    }

    /**
     * 设置按钮的选中状态
     *
     * @param state 0 热门选中 1 关注选中
     */
    private void setTitleSelectButtonState(TextView viewOne, TextView viewTwo, int state) {
        // State 0 gives viewOne black text on the red selected background and viewTwo white text;
        // any other value reverses the colors and uses the left-unselected and right-selected
        // backgrounds.
        if (state == 0) {
            viewOne.setTextColor(context.getResources().getColor(R.color.color_black));
            viewTwo.setTextColor(context.getResources().getColor(R.color.color_white));
            viewOne.setBackgroundResource(R.drawable.title_red_selected_bg);
            viewTwo.setBackgroundResource(R.drawable.title_right_noselected_bg);
        } else {
            viewOne.setTextColor(context.getResources().getColor(R.color.color_white));
            viewTwo.setTextColor(context.getResources().getColor(R.color.color_black));
            viewOne.setBackgroundResource(R.drawable.title_left_noselected_bg);
            viewTwo.setBackgroundResource(R.drawable.title_right_selected_bg);
        }
    }

    /**
     * 设置全部旅图列表数据 hot
     */
    private void setHotListDate() {
        FragmentTransaction ft = fragManager.beginTransaction();
        // replace removes the current child and adds contentFrag; commit schedules the change and
        // does not apply it at once.
        ft.replace(R.id.homepager_content_frag, contentFrag).commit();
    }

    /**
     * 设置关注列表数据 focus
     */
    private void setFocusListDate() {
        FragmentTransaction ft = fragManager.beginTransaction();
        // Same swap as setHotListDate, with focusFrag, whose onStart then reloads page 1.
        ft.replace(R.id.homepager_content_frag, focusFrag).commit();
    }
}
