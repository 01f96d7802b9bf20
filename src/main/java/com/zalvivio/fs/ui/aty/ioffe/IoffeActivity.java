/*
 * City screen that shows a map fragment under a navigation bar. The bar's buttons go back, open
 * city selection, or open the user's event list, or the login screen when the user is not logged
 * in. City events from the event bus update the title and the stored city. Each resume rebuilds
 * the map fragment from the stored city.
 */
package com.zalvivio.fs.ui.aty.ioffe;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalvivio.fs.R;
import com.zalvivio.fs.base.BaseActivity;
import com.zalvivio.fs.model.CityModel;
import com.zalvivio.fs.model.event.CityEvent;
import com.zalvivio.fs.model.event.CityTitleEvent;
import com.zalvivio.fs.ui.aty.user.LoginActivity;
import com.zalvivio.fs.ui.fgt.find.MapViewFragment;
import com.zalvivio.fs.utils.SPHelperUtils;
import com.zalvivio.fs.view.UINavigationView;
import com.umeng.analytics.MobclickAgent;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 约飞首页，显示地图，点击城市图标之后打开城
 * 市列表
 * 
 */
public class IoffeActivity extends BaseActivity {
	@Bind(R.id.navigation)
	UINavigationView navigation;

	private FragmentManager fragManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rose_ioffe_layout);
		// The subscription lasts from here until onDestroy, so city events also arrive while
		// another screen, such as city selection, is on top.
		EventBus.getDefault().register(this);
		ButterKnife.bind(this);
		initToolBar();
		init();
		setListener();
	}

	private void initToolBar() {
		navigation.setLeftImageResource(R.drawable.back_logo);
		navigation.setTitle("城市");
		navigation.setRightImageResource(R.drawable.myloffe_logo);
		navigation.setCenterImageResource(R.drawable.select_city_logo);
		navigation.setLeftOnclickLintener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		navigation.setCenterOnclickLintener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(SelectCityActivity.class);
			}
		});

		navigation.setRightOnClickLinener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// A logged-in user goes to the event list with an empty bundle; any other user is
				// sent to login.
				if (SPHelperUtils.getInstance(mContext).getUserLoginState()) {
					startActivity(IoffeListActivity.class, bundle);
				} else {
					startActivity(LoginActivity.class);
				}
			}
		});
	}

	@Override
	protected void init() {
		fragManager = getSupportFragmentManager();
	}

	@Override
	protected void setListener() {

	}

	/**
	 * Last city received through CityEvent; while it is null, the map fragment is created without
	 * arguments.
	 */
	private CityModel cityModel = null;

	@Subscriber
	public void modifyCityAndValues(CityEvent citymodel) {
		cityModel = citymodel.cityModel;
		setCityTitle(cityModel.getCityName());
	}

	private void initMapView() {
		FragmentTransaction ft = fragManager.beginTransaction();
		MapViewFragment mapFrag = new MapViewFragment();
		if (cityModel != null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("cityinfo", cityModel);
			mapFrag.setArguments(bundle);
		}
		// replace rather than add keeps a single map fragment in flt_content, however many times
		// the screen resumes.
		ft.replace(R.id.flt_content, mapFrag).commit();
	}

	@Subscriber
	public void modifyCityName(CityTitleEvent cityEvent) {
		setCityTitle(cityEvent.cityTitle);
	}

	/**
	 * 设置标题名称
	 * 
	 * @param title
	 */
	public void setCityTitle(String title) {
		navigation.setTitle(title);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Runs on every resume, including the first one, so each return to this screen builds a
		// fresh map fragment with the latest city.
		initMapView();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
