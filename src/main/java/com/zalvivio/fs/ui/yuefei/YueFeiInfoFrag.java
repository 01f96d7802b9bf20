/*
 * Shows the details of one group-flying activity received in the launching intent's "flyInfo"
 * extra: owner, address, time, description, a map marker at its coordinates, and its members paged
 * ten per grid. onCreate fills the header texts and the map from that extra. onResume, while
 * isLoadDate is set, puts the creator first in joinPeopleList, fetches the other members, then
 * builds the pager and chooses which action buttons to show. Join, quit and dissolve each call the
 * engine and pass the reply to promMessage, which on rtcode "200" sets result 60 and finishes; a
 * child result of 60 marks the members for reload.
 */
package com.zalvivio.fs.ui.yuefei;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationConfiguration.LocationMode;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.zalvivio.fs.FSApp;
import com.zalvivio.fs.R;
import com.zalvivio.fs.adapter.YueFeiDetailUserAdapter;
import com.zalvivio.fs.adapter.YuefeiInfoPeoplePagerAdapter;
import com.zalvivio.fs.engine.YueFeiEngine;
import com.zalvivio.fs.model.FlyInfoBean;
import com.zalvivio.fs.model.SimplePeopleInfo;
import com.zalvivio.fs.model.UserInfoBean;
import com.zalvivio.fs.net.EngineFactory;
import com.zalvivio.fs.net.JsonGetCallback;
import com.zalvivio.fs.tools.PromptManager;
import com.zalvivio.fs.tools.SharedPreferencesUtil;
import com.zalvivio.fs.ui.BaseViewFrag;
import com.zalvivio.fs.ui.setting.LoginFrag;
import com.zalvivio.fs.umeng.OneKeyShare;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * 描述 :约飞详情页
 *
 */
public class YueFeiInfoFrag extends BaseViewFrag {
	/**
	 * The activity itself, used for toasts, screen jumps and the grid adapters.
	 */
	private Context context;
	private MapView mMapView;
	private YueFeiEngine yueFeiEngine;
	private FlyInfoBean flyInfoBean;
	/**
	 * Holds the header views; initView fills it, and every later method reads views through it.
	 */
	private FlyInfoHolder flyInfoHolder = new FlyInfoHolder();
	private BaiduMap mBaiduMap;
	/**
	 * Coordinates of the activity set by initExtras, or the fallback pair when the extra is
	 * missing.
	 */
	private LatLng laln;
	private BitmapDescriptor mCurrentMarker;
	private ViewPager joinPeoplePager;
	/**
	 * One inflated grid page per ten members; initViewPager replaces it on each build.
	 */
	private ArrayList<View> listViews = new ArrayList<View>();
	/**
	 * True on first show and after a result of 60; onResume reloads members only while it is set,
	 * then clears it.
	 */
	private boolean isLoadDate = true;
	/**
	 * Creator at index 0, then the members returned by the server; cleared before each reload.
	 */
	ArrayList<SimplePeopleInfo> joinPeopleList = new ArrayList<SimplePeopleInfo>();
	private TextView joinOrChatTV, quitActivity;
	/**
	 * Set by initBtnState and read by the joinOrChatTV click listener.
	 */
	private int joinOrChatFlag = 0; // 0-加入，1-聊天
	/**
	 * Set by initBtnState and read by the quitActivity click listener to choose the request.
	 */
	private int quitOrDis = 0;// 退出:0，解散:1
	/**
	 * The activity, passed as the first argument of each YueFeiDetailUserAdapter.
	 */
	private FragmentActivity myFrag;

	public class MyOnPageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// position + 1 is added as a number before the string concatenation, so page index 0
			// shows "1".
			flyInfoHolder.currentPage.setText(position + 1 + "");
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.yuefei_info_layout);
		super.onCreate(savedInstanceState);
		FSApp.getInstance().addActivity(this);
		context = this;
		myFrag=this;
		umContext = this;
		yueFeiEngine = EngineFactory.getImpl(YueFeiEngine.class);
		// initExtras must run first: initFlyInfoDate reads flyInfoBean and setLocation reads laln,
		// and both depend on the views and mBaiduMap bound in initView.
		initExtras();
		initFlyInfoDate();
		setLocation(laln);
	}

	/**
	 * 功能：初始化各种状态的按钮
	 */
	private void initBtnState() {
		// 0 means not a member, 1 means a joined member, 2 means the creator.
		int currentState = 0;
		//判断当前用户-我 与当前约飞的关系
		String myID = SharedPreferencesUtil.getUserInfo(getApplicationContext())
				.getUserId();
		// The creator check comes first, because the creator's own entry sits at index 0 of
		// joinPeopleList and would otherwise match as an ordinary member.
		if (!myID.equals(flyInfoBean.getUserId())) {
			for (SimplePeopleInfo spi : joinPeopleList) {
				// break stops at the first match, so any matching entry yields 1; the else only
				// restores 0 for entries before a match, and an empty list leaves 0.
				if (myID.equals(spi.getJoinUserId())) {
					currentState = 1;
					break;
				}else{
					currentState = 0;
				}
			}
		} else {
			currentState = 2;
		}

		if (flyInfoBean != null) {
			// 默认隐藏成员管理
			flyInfoHolder.peopleManagerIV.setVisibility(View.GONE);
			// Only the creator case shows the member-management icon, hidden just above for the
			// other states.
			switch (currentState) {
			case 0:
				// 当前用户为非成员用户
				quitActivity.setVisibility(View.GONE);
				joinOrChatTV.setVisibility(View.VISIBLE);
				joinOrChatTV.setText("加入约飞");
				joinOrChatFlag = 0;
				break;
			case 1:
				// 判断当前用户为成员，非初始用户
				quitActivity.setVisibility(View.VISIBLE);
				quitActivity.setText("退出约飞");
				joinOrChatTV.setVisibility(View.GONE);
				joinOrChatTV.setText("进入群聊");
				joinOrChatFlag = 1;
				quitOrDis = 0;
				break;
			case 2:
				// 判断当前用户为成员，且为初始用户
				flyInfoHolder.peopleManagerIV.setVisibility(View.VISIBLE);
				quitActivity.setVisibility(View.VISIBLE);
				quitActivity.setText("解散约飞");
				joinOrChatTV.setVisibility(View.GONE);
				joinOrChatTV.setText("进入群聊");
				joinOrChatFlag = 1;
				quitOrDis = 1;
				break;

			default:
				break;
			}

		}
	}

	/**
	 * 功能：初始化约飞首页数据
	 */
	private void initFlyInfoDate() {
		if (flyInfoBean != null) {
			flyInfoHolder.userTitle.setText(flyInfoBean.getUserName() + "的约飞");
			flyInfoHolder.area.setText("约飞地址： " + flyInfoBean.getAddress());
			// 时间
			String time = flyInfoBean.getShowTime();
			// 2015-11-30 23:31:00
			String year = StringUtils.substringBefore(time, "-");
			String month = StringUtils.substringBetween(time, "-", "-");
			String day = StringUtils.substringAfter(
					StringUtils.substringBetween(time, "-", " "), "-");
			String hour = StringUtils.substringBetween(time, " ", ":");
			String minute = StringUtils.substringBetween(time, ":", ":");
			flyInfoHolder.day.setText(day);
			flyInfoHolder.hour.setText(hour);
			flyInfoHolder.minute.setText(minute);
			//系统获取星期
			Calendar mDate = Calendar.getInstance();
			// Only year through second are set; the other fields keep the current time's values,
			// which do not change the weekday.
			mDate.set(Calendar.YEAR, Integer.parseInt(year));
			mDate.set(Calendar.MONTH, Integer.parseInt(month) - 1);
			mDate.set(Calendar.DAY_OF_MONTH, Integer.parseInt(day));
			mDate.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hour));
			mDate.set(Calendar.MINUTE, Integer.parseInt(minute));
			mDate.set(Calendar.SECOND, 0);

			// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes the
			// seven characters starting at 日; month is shown as parsed, leading zero included.
			flyInfoHolder.mDate.setText(month + "月" + "  星期" + "日一二三四五六".charAt(mDate.get(Calendar.DAY_OF_WEEK) - 1));
			// Hours 12 to 23 show the afternoon label, 0 to 11 the morning label; an hour of 23
			// gives 下午.
			if (Integer.parseInt(hour) > 11) {
				flyInfoHolder.pmOrAm.setText("下午");
			} else {
				flyInfoHolder.pmOrAm.setText("上午");
			}
			// Shows joinNum plus one; the member fetch later overwrites this with the server's
			// joinNum plus one.
			flyInfoHolder.peopleCount.setText("已加入" + "  "
					+ (flyInfoBean.getJoinNum()+1) + " 人");
			flyInfoHolder.detail.setText(flyInfoBean.getDescription());
		}
	}

	@Override
	protected void onResume() {
		// The map view gets each lifecycle call, as the Baidu MapView needs.
		mMapView.onResume();
		super.onResume();
		if (isLoadDate) {
			joinPeopleList.clear();
			// 获取用户成员
			SimplePeopleInfo createInfo = new SimplePeopleInfo();
			createInfo.setJoinUserId(flyInfoBean.getUserId());
			createInfo.setJoinUserName(flyInfoBean.getUserName());
			createInfo.setJoinUserPhotoUrl(flyInfoBean.getUserPhotoUrl());
			// The creator goes first, so the creator fills the first cell of the first page ahead
			// of the fetched members.
			joinPeopleList.add(0, createInfo);
			initDate();
			// Cleared as soon as the request starts, so later resumes do not fetch again until
			// onActivityResult sets the flag.
			isLoadDate = false;
		}
	}

	@Override
	public void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();
	}

	/**
	 * 功能：初始化ViewPager数据
	 */
	private void initDate() {
		UserInfoBean userInfoBean = SharedPreferencesUtil
				.getUserInfo(getApplicationContext());
		yueFeiEngine.queryLoffeDetails(userInfoBean.getToken(), "0",
				flyInfoBean.getActivityId(), new JsonGetCallback() {

					@Override
					public void getNetString(String url, final String response) {
						// The reply is handled on the UI thread because it changes the list,
						// texts, pager and buttons.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								JSONObject result = null;
								try {
									if (StringUtils.isNotEmpty(response)) {
										result = new JSONObject(response);
									}
									// Only rtcode "200" appends the parsed userInfo array after
									// the creator and builds the pager; any other code, an empty
									// reply or a parse exception shows the NO_NET toast and leaves
									// the pager and buttons unset.
									if (result != null && "200".equals(result
											.getString("rtcode"))) {
										String userInfo = result
												.getString("userInfo");
										joinPeopleList.addAll(JSON
												.parseArray(userInfo,
														SimplePeopleInfo.class));
										flyInfoHolder.peopleCount
												.setText("已加入"
														+ "  "
														+ (Integer.parseInt(result
																.getString("joinNum")) + 1)
														+ " 人");
										initViewPager(joinPeopleList);
										//初始化按钮状态
										initBtnState();
									} else {
										PromptManager
												.showToast(
														context,
														getString(R.string.NO_NET));
									}
								} catch (Exception e) {
									PromptManager.showToast(context,
											getString(R.string.NO_NET));
								}
							}
						});
					}
				});
	}

	/**
	 * 功能：初始化加入的用户
	 * 
	 * @param list
	 */
	private void initViewPager(ArrayList<SimplePeopleInfo> list) {
		listViews = new ArrayList<View>();
		LayoutInflater mInflater = getLayoutInflater();
		int flag = 0;
		if (list != null) {
			// Page count is size divided by ten rounded up, with at least one page: 10 members
			// give 1 page, 11 give 2, and 0 give one empty page.
			if (list.size() % 10 > 0) {
				flag = 1;
			} else {
				flag = 0;
			}
			if (list.size() == 0) {
				flag = 1;
			}
			for (int i = 0; i < list.size() / 10 + flag; i++) {
				listViews.add(mInflater.inflate(
						R.layout.yuefei_info_gridview_people_layout, null));
			}
			// A new adapter over the new page list replaces any earlier pages, and the view
			// returns to the first page.
			joinPeoplePager.setAdapter(new YuefeiInfoPeoplePagerAdapter(
					listViews));
			joinPeoplePager.setCurrentItem(0);
			initList();
		}
		// Total page count for the page indicator; currentPage is updated by
		// MyOnPageChangeListener.
		flyInfoHolder.countPage.setText(listViews.size() + "");
	}

	private void initList() {
		if (listViews.size() != 0) {
			int i = 1;
			for (View v : listViews) {
				List<SimplePeopleInfo> pkList = new ArrayList<SimplePeopleInfo>();
				// Page i counts from 1 and is full when size/10 >= i, taking ten entries from
				// index (i-1)*10; otherwise it is the last page and takes size%10 entries. With 23
				// members, pages 1 and 2 take indices 0–19 and page 3 takes 20–22.
				if (joinPeopleList.size() / 10 >= i) {
					for (int j = 0; j < 10; j++) {
						pkList.add(joinPeopleList.get((i - 1) * 10 + j));
					}
				} else {
					// With an empty list the single page takes 0 % 10 = 0 entries, giving an empty
					// grid.
					for (int j = 0; j < joinPeopleList.size() % 10; j++) {
						pkList.add(joinPeopleList.get((i - 1) * 10 + j));
					}

				}
				// The adapter also receives the one-based page number i.
				YueFeiDetailUserAdapter adapter = new YueFeiDetailUserAdapter(
						myFrag,context, pkList, i);
				final GridView gv = (GridView) v
						.findViewById(R.id.yuefei_info_joinpeople_gv);
				gv.setAdapter(adapter);
				i++;
			}
		}
	}

	/**
	 * 功能：初始化数据
	 */
	private void initExtras() {
		Bundle bundle = getIntent().getExtras();
		// Fallback coordinates used when there is no bundle or no "flyInfo" in it.
		Double lat = 39.963175, lng = 116.400244;
		if (bundle != null) {
			flyInfoBean = (FlyInfoBean) bundle.getSerializable("flyInfo");
			if (flyInfoBean != null) {
				// The coordinates come as strings; parseDouble throws NumberFormatException on
				// non-numeric text.
				lat = Double.parseDouble(flyInfoBean.getLatitude());
				lng = Double.parseDouble(flyInfoBean.getLongitude());
			}
		}
		laln = new LatLng(lat, lng);
	}

	/**
	 * Left empty; each view's clicks are handled by the listeners set in setListener.
	 */
	@Override
	public void onClick(View v) {
	}

	@Override
	protected void initView() {
		flyInfoHolder.userTitle = (TextView) findViewById(R.id.yuefei_info_userName_tv);
		flyInfoHolder.area = (TextView) findViewById(R.id.yuefei_info_area_tv);
		flyInfoHolder.day = (TextView) findViewById(R.id.yuefei_info_day_tv);
		flyInfoHolder.hour = (TextView) findViewById(R.id.yuefei_info_time_hour_tv);
		flyInfoHolder.minute = (TextView) findViewById(R.id.yuefei_info_time_minute_tv);
		flyInfoHolder.peopleCount = (TextView) findViewById(R.id.yuefei_info_people_count_tv);
		flyInfoHolder.detail = (TextView) findViewById(R.id.yuefei_info_content_tv);
		flyInfoHolder.backIv = (ImageView) findViewById(R.id.yuefei_info_back_iv);
		flyInfoHolder.peopleManagerIV = (ImageView) findViewById(R.id.yuefei_info_people_manager_iv);
		flyInfoHolder.shareIV = (ImageView) findViewById(R.id.yuefei_info_share_iv);
		flyInfoHolder.mDate = (TextView) findViewById(R.id.yuefei_info_time_date_tv);
		flyInfoHolder.pmOrAm = (TextView) findViewById(R.id.yuefei_info_time_am_pm_tv);
		flyInfoHolder.currentPage = (TextView) findViewById(R.id.yuefei_info_people_page_current_tv);
		flyInfoHolder.countPage = (TextView) findViewById(R.id.yuefei_info_people_page_content_tv);
		mMapView = (MapView) findViewById(R.id.yuefei_info_bmapView);
		mBaiduMap = mMapView.getMap();
		joinPeoplePager = (ViewPager) findViewById(R.id.yuefei_info_join_people_pager);
		// Keeps up to two pages on each side of the current page alive instead of rebuilding them.
		joinPeoplePager.setOffscreenPageLimit(2);
		joinOrChatTV = (TextView) findViewById(R.id.yuefei_info_join_chat_tv);
		quitActivity = (TextView) findViewById(R.id.yuefei_info_quit_chat_tv);

	}

	@Override
	protected void setListener() {
		//成员管理
		flyInfoHolder.peopleManagerIV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// Passes the activity id under the key "loffeId" to the member-management screen.
				bundle.putString("loffeId", flyInfoBean.getActivityId());
				jumpOtherView(context, PeopleManagerFrag.class,
						bundle, false,true,60);
				
			}
		});
		flyInfoHolder.backIv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		joinPeoplePager.setOnPageChangeListener(new MyOnPageChangeListener());
		//加入约飞或者进入群聊
		joinOrChatTV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Disabled to block repeat taps; the branches here that send no request re-enable
				// it at once, and otherwise promMessage does after the reply.
				joinOrChatTV.setClickable(false);
				if (joinOrChatFlag == 0) {
					// 判断是否登录
					if (SharedPreferencesUtil
							.getLoginTag(getApplicationContext())) {
						// Joining needs the stored login tag; without it the user is sent to
						// LoginFrag.
						joinActivity();
					} else {
						PromptManager.showToast(context,
								getString(R.string.NO_LOGIN));
						jumpOtherView(context, LoginFrag.class, null, false,true,60);
						joinOrChatTV.setClickable(true);
					}
				} else {
					// The chat branch only shows a toast saying the feature is not open.
					PromptManager.showToast(context, "当前未开放该功能");
					joinOrChatTV.setClickable(true);
				}

			}
		});
		//退出约飞或者解散约飞
		quitActivity.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Re-enabled by promMessage in its finally block once the reply is handled.
				quitActivity.setClickable(false);
				if(quitOrDis==0){
					quitActivity();
				}else{
					dissolveActivity();
				}
				
			}
		});
		//分享
		flyInfoHolder.shareIV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String time = flyInfoBean.getShowTime();
				// Month and day are cut from showTime in the same way as in initFlyInfoDate, and
				// they build the share title.
				String month = StringUtils.substringBetween(time, "-", "-");
				String day = StringUtils.substringAfter(
						StringUtils.substringBetween(time, "-", " "), "-");
				Bundle bundle = new Bundle();
				bundle.putInt("shareModel", 0);// 分享模板
				bundle.putString("specialId", flyInfoBean.getActivityId());// 分享id
				bundle.putString("photoUrl", flyInfoBean.getUserPhotoUrl());// 分享图片
				bundle.putString("title", (month + "月" + day + "日 ，不见不散"));// 分享标题
				bundle.putString("text", "亲爱的小伙伴！约吗？");// 分享描述
				jumpOtherView(context, OneKeyShare.class, bundle, false);
			}
		});

	}

	/**
	 * 加入约飞
	 */
	protected void joinActivity() {
		UserInfoBean userInfoBean = SharedPreferencesUtil
				.getUserInfo(getApplicationContext());
		yueFeiEngine.joinLoffe(userInfoBean.getToken(), "0",
				flyInfoBean.getActivityId(), userInfoBean.getUserId(),
				userInfoBean.getNkName(), userInfoBean.getUserPhone(),
				new JsonGetCallback() {

					@Override
					public void getNetString(String url, final String response) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								promMessage(
										joinOrChatTV,
										response,
										getString(R.string.Activity_Join_Ok),
										getString(R.string.Activity_to_limit),
										""

								);
							}
						});
					}
				});
	}

	/**
	 * 退出约飞
	 */
	
	protected void quitActivity() {
		UserInfoBean userInfoBean = SharedPreferencesUtil
				.getUserInfo(getApplicationContext());
		yueFeiEngine.quitLoffe(userInfoBean.getToken(), "0",
				flyInfoBean.getActivityId(), userInfoBean.getUserId(),
				new JsonGetCallback() {

					@Override
					public void getNetString(String url, final String response) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								promMessage(
										quitActivity,
										response,
										"成功退出该约飞",
										"退出约飞失败",
										""

								);
							}
						});
					}
				});
	}
	
	
	/**
	 * 解散约飞
	 */
	
	protected void dissolveActivity() {
		UserInfoBean userInfoBean = SharedPreferencesUtil
				.getUserInfo(getApplicationContext());
		yueFeiEngine.dissolveLoffe(userInfoBean.getToken(), "0",
				flyInfoBean.getActivityId(), userInfoBean.getUserId(),"",
				new JsonGetCallback() {

					@Override
					public void getNetString(String url, final String response) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								promMessage(
										quitActivity,
										response,
										"成功解散该约飞",
										"解散约飞失败",
										""

								);
							}
						});
					}
				});
	}
	
	/**
	 * 操作返回信息处理
	 * @param btn
	 * @param response
	 */
	private void promMessage(TextView btn, final String response,
			String sMessage, String fMessage, String mMessage) {
		// Outcomes: rtcode "200" shows sMessage, sets result 60 and finishes; another rtcode shows
		// fMessage; an empty reply, bad JSON or a missing rtcode shows NO_NET. The finally block
		// re-enables btn in every case.
		JSONObject result = null;
		try {
			if (StringUtils.isNotEmpty(response)) {
				result = new JSONObject(response);
			}
			if (result != null) {
				if ("200".equals(result.getString("rtcode"))) {
					PromptManager.showToastTest(
							context, sMessage);
					// Result 60 is the same code this screen's onActivityResult checks, so a
					// caller built the same way reloads its data.
					setResult(60);
					finish();
				} else {
					PromptManager.showToast(context, fMessage);
				}
			} else {
				PromptManager.showToast(context,
						getString(R.string.NO_NET));
				btn.setClickable(true);
			}
		} catch (Exception e) {
			PromptManager.showToast(context,
					getString(R.string.NO_NET));
		} finally {
			btn.setClickable(true);
		}
	}

	/**
	 * 功能：百度地图定位
	 * 
	 * @param location
	 */
	private void setLocation(LatLng location) {
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		// 构造定位数据
		MyLocationData locData = new MyLocationData.Builder()
				.latitude(location.latitude).longitude(location.longitude)
				.build();
		// 设置定位数据
		mBaiduMap.setMyLocationData(locData);

		// 指定定位图层自定义图标
		mCurrentMarker = BitmapDescriptorFactory
				.fromResource(R.drawable.map_location_logo);
		// FOLLOWING mode keeps the map on the location data set above, drawn with the custom
		// map_location_logo marker.
		MyLocationConfiguration config = new MyLocationConfiguration(
				LocationMode.FOLLOWING, true, mCurrentMarker);
		mBaiduMap.setMyLocationConfigeration(config);
		// 设置显示的缩放比例
		mBaiduMap.setMapStatus(MapStatusUpdateFactory
				.newMapStatus(new MapStatus.Builder().zoom(20).build()));
	}

	/**
	 * Groups the header views so initView binds them once and the other methods share them.
	 */
	class FlyInfoHolder {
		TextView userTitle;
		TextView area;
		TextView day;
		TextView hour;
		TextView minute;
		TextView peopleCount;
		TextView detail;
		ImageView backIv;
		ImageView peopleManagerIV;
		ImageView shareIV;
		TextView mDate;
		TextView pmOrAm;
		TextView currentPage;
		TextView countPage;
	}
	
	/**
	 * 功能：页面返回处理
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any child result of 60, whatever the request code, sets isLoadDate so that the onResume
		// which follows reloads the members, and passes 60 on to this screen's caller.
		switch (resultCode) {
		case 60:
			isLoadDate = true;
			setResult(60);
			break;
		}
	}
}
