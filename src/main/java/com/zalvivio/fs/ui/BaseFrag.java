package com.zalvivio.fs.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zalvivio.fs.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

public class BaseFrag extends Fragment{


	/**
	 * 友盟对象
	 */
	public Class umclazz;
	
	/**
	 * 城市ID集合
	 */
	private static HashMap<String, String> cityID = new HashMap<String, String>();
	

	/**
	 * Page tracking only runs once umclazz is set. Start here and end in onPause keep each page's
	 * start and end paired.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		if (umclazz != null) {
			MobclickAgent.onPageStart(umclazz.getSimpleName());
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		
		if (umclazz != null) {
			MobclickAgent.onPageEnd(umclazz.getSimpleName());
		}
	}
	
	/**
	 * 封装跳转页面函数
	 * @param context
	 * @param clazz
	 * @param closeCurrentView    true 关闭当前页面
	 */
    public void jumpOtherView(Context context,Class clazz,Bundle bundle,boolean closeCurrentView){
    	jumpOtherView(context, clazz, bundle, closeCurrentView,false, null, 0);
    }
    
	/**
	 * 封装跳转页面函数
	 * @param context
	 * @param clazz
	 * @param closeCurrentView   true 关闭当前页面
	 */
    public void jumpOtherView(Context context,Class clazz,Bundle bundle,boolean closeCurrentView,boolean forresult,Fragment fragment,int requestCode){
		Intent intent=new Intent(context.getApplicationContext(), clazz);  
		if(bundle!=null){
			intent.putExtras(bundle);
		}
		// When forresult is true, fragment must be non-null. The shorter overload always passes
		// false, so its null is never used.
		if(forresult){
			fragment.startActivityForResult(intent, requestCode);
		}else{
			context.startActivity(intent);
		}
		if(closeCurrentView){
			getActivity().finish();
		}
	}
    
    /**
	 * 返回国内城市名对应的ID
	 * @param context
	 * @return
	 */
	public static HashMap<String, String> getCityId(Context context) {
		
		// The static cache is filled on the first call only and shared by every instance. An empty
		// array leaves it empty, so it is reread on each call. Each entry is "name/...#id"; the name is
		// kept up to its "市", as MapViewFrag looks it up, e.g. "A市/x#12" maps "A" to "12". A repeated name keeps the last id.
		if(cityID.size() == 0){
			
			String[] date = context.getResources().getStringArray(R.array.date);
			
			for (String city_sub: date) {
				
				String cityName = StringUtils.substringBefore(StringUtils.substringBefore(city_sub, "/"), "市");
				String cityId = StringUtils.substringAfter(city_sub, "#");
				cityID.put(cityName, cityId);
			}
		}
		
		return cityID;
		
	}	
   
}
