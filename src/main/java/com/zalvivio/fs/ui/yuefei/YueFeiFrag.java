/*
 * Hosts the map screen: a MapViewFrag placed in yuefei_content_frag, a city picker and a link to
 * the user's own list. On a resume while isLoadDate is set, it clears the shared flyInfoList and
 * shows either a default map or, once a city was picked, a map built from that city's coordinates,
 * id and name. Picking a city and a child returning result 60 both set isLoadDate in
 * onActivityResult, so the map swap happens in the following onResume. The city id, the city label
 * view and flyInfoList are static and readable from other classes.
 */
package com.zalvivio.fs.ui.yuefei;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvivio.fs.R;
import com.zalvivio.fs.model.FlyInfoBean;
import com.zalvivio.fs.tools.PromptManager;
import com.zalvivio.fs.tools.SharedPreferencesUtil;
import com.zalvivio.fs.ui.BaseFrag;
import com.zalvivio.fs.ui.setting.LoginFrag;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class YueFeiFrag extends BaseFrag
{
	private FragmentManager fragManager;
	private Context context;
	
	/**
	 * Static fields are shared by every instance. cityNameTV is the shown instance's view, null
	 * once it is destroyed; setCityInfo then does nothing and getCityInfo needs it set.
	 */
	private static String cityId;
	private static TextView cityNameTV;
	private LinearLayout citySelectLV;
	private static List<FlyInfoBean> flyInfoList = new ArrayList<FlyInfoBean>();
	
	public static final int SELECT_CITY_TAG = 10;

	private Fragment myFrag,mapFrag;
	
	private TextView toYuefeiListTV;
	/**
	 * Starts true so that the first onResume builds the map.
	 */
	private boolean isLoadDate = true; //判断页面刷新标识
	/**
	 * Once a city is picked this stays true, so every later reload rebuilds the map for that city
	 * instead of the default.
	 */
	private boolean isSelectBySelf = false;
	private String cityName;
	
	/**
	 * Coordinates from the picker's "rotlon" reply: rotNumber is the part before "|", lonNumber
	 * the part after.
	 */
	private double rotNumber ,lonNumber; 
	
	
	/**
	 * 选择地区
	 */
	public static void setCityId(String cityId)
	{
		YueFeiFrag.cityId = cityId;
	}

	public static String getCityId()
	{
		return cityId;
	}
	
	
	public static List<FlyInfoBean> getFlyInfoList(){
		return flyInfoList;
	}
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.yuefei_frag_layout, container,false);
		context = getActivity();
		myFrag = this;
		umclazz = this.getClass();
		// The map is swapped through the activity's manager, so it replaces whatever sits in that
		// container at activity level.
		fragManager = getActivity().getSupportFragmentManager();
		initView(view);
		setListener();
		return view;
	}
	
	@Override
	public void onResume()
	{
		if(isLoadDate){
			// Cleared on every reload, before the new map fragment is in place.
			flyInfoList.clear();
			if(isSelectBySelf){
				setCityInfo(cityName);
				setMapView(rotNumber,lonNumber,cityId,cityName);
			}else{
				initDate();
			}
			isLoadDate = false;
		}
		super.onResume();
	}
	
	@Override
	public void onDestroyView()
	{
		View view = getView();
		// Compares by identity with this instance's own label, so a view stored in the static
		// field by another instance is left alone.
		if(view != null && cityNameTV == view.findViewById(R.id.yuefei_frag_city_name_tv)){
			cityNameTV = null;
		}
		super.onDestroyView();
	}
	

	private void initView(View view)
	{
		toYuefeiListTV = (TextView)view.findViewById(R.id.yuefei_frag_tolist_tv);
		citySelectLV =(LinearLayout)view.findViewById(R.id.yuefei_frag_city_select_lv); 
		// Overwrites the static field, so the most recently created instance's label is the one
		// setCityInfo writes to.
		cityNameTV = (TextView)view.findViewById(R.id.yuefei_frag_city_name_tv);
	}

	/**
	 * set监听
	 */
	private void setListener()
	{
		toYuefeiListTV.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// When logged in, opens MyYuefeiFrag with the current cityId, passing this
				// fragment and 60; otherwise shows the login prompt and opens LoginFrag.
				if(SharedPreferencesUtil.getLoginTag(context.getApplicationContext())){
					Bundle bundle = new Bundle();
					bundle.putString("cityId", cityId);
					jumpOtherView(context, MyYuefeiFrag.class,bundle,false,true,myFrag,60);
				}else{
					PromptManager.showToast(context, getString(R.string.NO_LOGIN));
					jumpOtherView(context, LoginFrag.class,null, false);
				}
			}
		});
	
		
		citySelectLV.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Uses request code 10, but onActivityResult switches on the result code, so the
				// picker has to answer with result 10 as well.
				setCreateView(SelectCityFrag.class, SELECT_CITY_TAG);
			}
		});
		
	}
	

	private void initDate(){
		mapFrag= new MapViewFrag();
		// Default map: a new MapViewFrag with no arguments.
		setMapView();
	}


	private void setMapView(){
		FragmentTransaction ft = fragManager.beginTransaction();
		ft.replace(R.id.yuefei_content_frag, mapFrag).commit();
	}
	
	/**
	 * Each call builds a new MapViewFrag carrying rot, lon, cityId and cityName as arguments and
	 * replaces the current one.
	 */
	private void setMapView(Double rot,Double lon,String cityId,String cityName){
		FragmentTransaction ft = fragManager.beginTransaction();
		mapFrag= new MapViewFrag();
		Bundle bundle = new Bundle();
		bundle.putDouble("rot", rot);
		bundle.putDouble("lon", lon);
		bundle.putString("cityId", cityId);
		bundle.putString("cityName", cityName);
		mapFrag.setArguments(bundle);
		ft.replace(R.id.yuefei_content_frag, mapFrag).commit();
	}

	
	private void setCreateView(Class claszz, Bundle bundle)
	{
		Intent intent = null;
		intent = new Intent(getActivity(), claszz);
		// The bundle, when present, becomes the intent's extras; the activity is started without
		// expecting a result.
		if (bundle != null)
		{
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}
	
	
	private void setCreateView(Class claszz,int fragTag)
	{
		Intent intent = null;
		intent = new Intent(getActivity(), claszz);
		startActivityForResult(intent, fragTag);
	}
	
	
	
	/**
	 * 接收回参
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		//更换fragment, 放入参数，选择城市  重新跳转
		switch (resultCode)
		{
		case SELECT_CITY_TAG:
			// data must carry "rotlon" as two numbers joined by "|": "30.5|114.3" gives 30.5 and
			// 114.3, while a value without "|" leaves lon empty and parseDouble throws.
			String rotlon = data.getStringExtra("rotlon");
			cityName =  data.getStringExtra("cityName");
			// Writes the static cityId, which getCityId then returns to every caller.
			cityId =  data.getStringExtra("cityId");
			String rot = StringUtils.substringBefore(rotlon, "|");
			String lon = StringUtils.substringAfter(rotlon, "|");
			rotNumber = Double.parseDouble(rot);
			lonNumber = Double.parseDouble(lon);
			isSelectBySelf = true;
			isLoadDate = true;
			break;
			
		// Result 60 only re-arms the reload; isSelectBySelf keeps its value, so a city picked
		// earlier is shown again.
		case 60:
			isLoadDate = true;
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public static void setCityInfo(String cityName){
		if(cityNameTV != null){
			cityNameTV.setText(cityName);
		}
	}
	
	public static String getCityInfo(){
		return cityNameTV.getText().toString();
	}


}
