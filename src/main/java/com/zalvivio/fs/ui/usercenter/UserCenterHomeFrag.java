/*
 * Shows a user profile screen: a two-page pager with avatar, nickname and brief info, counters for
 * works, follows and fans, a follow button and a grid of the user's albums. onCreateView binds the
 * views and listeners. The first onResume reads the arguments to choose which header buttons show,
 * locks the counter and follow buttons, and requests the profile and first album page; a 200
 * answer fills the screen and unlocks the buttons. The follow button sends a follow or unfollow
 * through HomeEngine according to focusSign, which setFocusState keeps in step with the loaded
 * OtherUserInfoBean. Screens opened with request code 60 that return result 60 set isLoadDate, so
 * the next onResume reloads everything, and the result is passed on to the host activity.
 */
package com.zalvivio.fs.ui.usercenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalvivio.fs.R;
import com.zalvivio.fs.adapter.MyGridViewAdapter;
import com.zalvivio.fs.adapter.YuefeiInfoPeoplePagerAdapter;
import com.zalvivio.fs.view.RotateImageView;
import com.zalvivio.fs.engine.HomeEngine;
import com.zalvivio.fs.engine.UserCenterEngine;
import com.zalvivio.fs.model.IndexAlbunsBean;
import com.zalvivio.fs.model.OtherUserInfoBean;
import com.zalvivio.fs.model.UserInfoBean;
import com.zalvivio.fs.net.EngineFactory;
import com.zalvivio.fs.net.JsonGetCallback;
import com.zalvivio.fs.tools.PromptManager;
import com.zalvivio.fs.tools.SharedPreferencesUtil;
import com.zalvivio.fs.ui.BaseFrag;
import com.zalvivio.fs.view.selectimg.ShowBigPic;
import com.zalvivio.fs.ui.homepager.AlbumDetailsActivity;
import com.zalvivio.fs.ui.setting.LoginFrag;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * @describe 个人中心首页, 我的界面的(userId没有传就被当做本人中心，
 * 否则为其他人个人中心)和其他人的个人中心的(必须传递userId)
 *                          传递userId 必须加source，一般为1
 */
public class UserCenterHomeFrag extends BaseFrag {
	private ViewPager userInfoPager; // 用户信息导入ViewPager

	private LinearLayout userWorksLV; // 作品
	private LinearLayout userFocusLV; // 关注
	private LinearLayout userFansLV; // 粉丝
	private TextView userWorksNumberTV; // 作品数量
	private TextView userFocusNumberTV; // 关注数量
	private TextView userFansNumberTV; // 粉丝数量

	private TextView userNkNameTV; // 用户昵称
	private TextView userDetailTV; // 用户详细信息
	private RotateImageView userAvatarIV; // 用户头像
	private GridView userWorksGV;// 放入用户作品的容器
 
	private LinearLayout pointLV; // 指示器的容器

	private ImageView backIV; // 返回按钮
	private ImageView settingBtnIV; // 设置按钮
	private TextView focusBtnTV; // 加关注按钮

	private Context context;
	private Fragment myFragment;
	private UserCenterEngine userCenterEngine;
	private HomeEngine homeEngine;
	
	/**
	 * Holds the two pager pages in order; initPoint makes one dot per entry, so a pager position
	 * is also a dot index.
	 */
	private List<View> viewList = new ArrayList<View>();
	/**
	 * Shared by reference with the adapter built in initDate; postWorksList appends to this list
	 * and then notifies that adapter.
	 */
	private ArrayList<IndexAlbunsBean> albumList = new ArrayList<IndexAlbunsBean>();
	private MyGridViewAdapter adapter;
	private ImageLoader imageLoder;

	// 是否让数据的加载
	private boolean isLoadDate = true;
	/**
	 * Page number sent to the album query; initDate resets it to 1 before each reload.
	 */
	private int nowPage = 1;
	private String source = "0";
	/**
	 * Both default to "0" and are replaced by initExtras from the fragment arguments; userID is
	 * the profile whose albums and info are requested.
	 */
	private String userID = "0";
	/**
	 * setFocusState derives it from isAttention, so it always holds the action the next click on
	 * the follow button will send.
	 */
	private int focusSign = 1;// 1表示关注，0表示取消关注
	/**
	 * Stays null until the first successful album response, which is why the click handlers check
	 * it before use.
	 */
	private OtherUserInfoBean userInfo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.usercenter_home_layout, container, false);
		// context must be set before initView, because initPoint creates the indicator dots with
		// it.
		context = this.getActivity();
		myFragment = this;
		umclazz = this.getClass();
		userCenterEngine = EngineFactory.getImpl(UserCenterEngine.class);
		homeEngine = EngineFactory.getImpl(HomeEngine.class);
		imageLoder = ImageLoader.getInstance();
		initView(view);
		setListener();
		return view;
	}

	/**
	 * 获取是否是别人的个人信息中心
	 * 没有传过来userId时为本人个人中心
	 * 查看好友信息的界面会传递过来userId
	 */
	private void initExtras() {
		// Without arguments source stays "0" and the screen is treated as the own profile.
		Bundle bundle = this.getArguments();
		if (bundle != null) {
			source = bundle.getString("source");
			userID = bundle.getString("userId");
		}
		
		// 本人个人中心和别人的个人中心显示的设置按钮和关注按钮不一样
		if ("0".equals(source) || userID.equals(SharedPreferencesUtil.getUserInfo(this.getActivity().getApplicationContext()).getUserId())) {
			// Own profile, either because source is "0" or because userID matches the stored user:
			// the follow button is hidden and settings are shown.
			backIV.setVisibility(View.GONE);

			focusBtnTV.setVisibility(View.GONE);
			settingBtnIV.setVisibility(View.VISIBLE);
			// 从其他界面打开时显示返回按钮
			if ("1".equals(source)) {
				// Source "1" is set by UserCenterOthersHome, so one's own profile opened from
				// another screen shows both back and settings.
				backIV.setVisibility(View.VISIBLE);
			}
		} else {
			// Another user's profile: settings are hidden, while back and follow keep the
			// visibility the layout gives them.
			settingBtnIV.setVisibility(View.GONE);
		}
	}

	private void setListener() {
		// Keeps the indicator dots in step with the pager page.
		userInfoPager.setOnPageChangeListener(new MyOnPageChangeListener());

		// 设置按钮点击跳转到设置界面
		settingBtnIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				if(userInfo != null) {
					bundle.putSerializable("userInfo", userInfo);
				}
				// Request code 60 pairs with onActivityResult, which reloads when the opened
				// screen returns result 60; userInfo is passed only once loaded.
				jumpOtherView(context, UserCenterSettingHome.class, bundle, false, true, myFragment, 60);
			}
		});

		// 返回按钮点击逻辑
		backIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishes the whole host activity, not only this fragment.
				UserCenterHomeFrag.this.getActivity().finish();
			}
		});

		// 关注数的点击逻辑
		userFocusLV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// The follows counter sends tag "0" and the fans counter tag "1", so the same
				// target screen can tell the two lists apart.
				bundle.putString("tag", "0");
				if(userInfo != null) {
					bundle.putSerializable("userInfo", userInfo);
				}
				jumpOtherView(context, UserCenterFocusOrFansFrag.class, bundle, false, true, myFragment, 60);
			}
		});

		// 粉丝数的点击事件
		userFansLV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("tag", "1");
				if(userInfo != null) {
					bundle.putSerializable("userInfo", userInfo);
				}
				jumpOtherView(context, UserCenterFocusOrFansFrag.class, bundle, false, true, myFragment, 60);
			}
		});

		// 关注按钮的点击事件
		focusBtnTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				focusUser();
			}
		});
		
		// 用户头像点击跳转到头像展示界面
		userAvatarIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 用户信息尚未加载
				if (userInfo == null) {
					return;
				}
				// The avatar is shown alone: a one-element path list opened at position 0.
				Intent intent = new Intent(context, ShowBigPic.class);
				ArrayList<String> piclist = new ArrayList<String>();
				piclist.add(userInfo.getUserPhotoUrl());
				intent.putStringArrayListExtra("all_paths", piclist);
				intent.putExtra("position", 0);
				intent.putExtra("flag", 0);
				startActivity(intent);
			}
		});
		
		// 点击用户的作品GRIDVIEW
		userWorksGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				// The item comes from albumList through the adapter, so the position matches the
				// grid cell tapped.
				bundle.putSerializable("bean", adapter.getItem(position));
				jumpOtherView(context, AlbumDetailsActivity.class, bundle, false);
			}
		});
	}
	
	/**
	 * 关注操作的方法
	 */
	private void focusUser() {
		if (SharedPreferencesUtil.getLoginTag(context.getApplicationContext())) {
			// Disabled while the request runs so repeated taps cannot send duplicate follow calls;
			// the finally block re-enables it.
			focusBtnTV.setClickable(false);
			UserInfoBean myUserInfo = SharedPreferencesUtil.getUserInfo(context.getApplicationContext());
			// focusSign 1 asks to follow userID, 0 asks to cancel, on behalf of the stored user's
			// token and id.
			homeEngine.adOrCancleAttention(myUserInfo.getToken(), 0, userID, myUserInfo.getUserId(), focusSign, new JsonGetCallback() {
				@Override
				public void getNetString(String url, final String response) {
					// A detached fragment has no activity, so the response is dropped instead of
					// touching views.
					if (UserCenterHomeFrag.this.getActivity() == null) {
						return;
					}
					UserCenterHomeFrag.this.getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								JSONObject result = null;
								if (StringUtils.isNotEmpty(response))
									result = new JSONObject(response);
								// Only rtcode "200" counts as success; an empty response leaves
								// result null and falls to the failure prompt.
								if (result != null && "200".equals(result.getString("rtcode"))) {
									// 请求成功
									PromptManager.showToastTest(context, "成功");
									if (1 == focusSign) {
										userInfo.setIsAttention("1");
										// The fan count is adjusted from the shown text instead of
										// being refetched, e.g. "12" becomes "13" on follow and
										// "11" on unfollow.
										userFansNumberTV.setText(""+(Integer.parseInt(userFansNumberTV.getText().toString())+1));
									} else {
										userInfo.setIsAttention("0");
										userFansNumberTV.setText(""+(Integer.parseInt(userFansNumberTV.getText().toString())-1));
									}
									// Redraws the button and flips focusSign, so the next tap does
									// the opposite action.
									setFocusState(userInfo);
									// 通知上一界面刷新数据
									UserCenterHomeFrag.this.getActivity().setResult(60);
								} else {
									PromptManager.showToast(context, "操作失败");
								}
							} catch (Exception e) {
								// JSON errors and a non-numeric fan count both land here and show
								// the no-network message.
								PromptManager.showToast(context, getString(R.string.NO_NET));
							} finally {
								// Runs on success, failure and exception alike, so the button is
								// never left disabled.
								focusBtnTV.setClickable(true);
							}
						}
					});
				}
			});
		} else {
			PromptManager.showToast(context, getString(R.string.NO_LOGIN));
			jumpOtherView(getActivity(), LoginFrag.class, null, false, true, this, 60);
		}
	}

	private void initView(View view) {
		userInfoPager = (ViewPager) view.findViewById(R.id.usercenter_home_usertop_pager);

		userWorksLV = (LinearLayout) view.findViewById(R.id.usercenter_home_works_lv);
		userFocusLV = (LinearLayout) view.findViewById(R.id.usercenter_home_focus_lv);
		userFansLV = (LinearLayout) view.findViewById(R.id.usercenter_home_fans_lv);

		userWorksNumberTV = (TextView) view.findViewById(R.id.usercenter_home_works_tv);
		userFocusNumberTV = (TextView) view.findViewById(R.id.usercenter_home_focus_number_tv);
		userFansNumberTV = (TextView) view.findViewById(R.id.usercenter_home_fans_tv);

		pointLV = (LinearLayout) view.findViewById(R.id.usercenter_home_top_point_lv);
		userWorksGV = (GridView) view.findViewById(R.id.usercenter_works_gv);
		
		backIV = (ImageView) view.findViewById(R.id.usercenter_home_back_iv);
		settingBtnIV = (ImageView) view.findViewById(R.id.usercenter_home_setting_iv);
		focusBtnTV = (TextView) view.findViewById(R.id.usercenter_home_focus_tv);

		LayoutInflater mInflater = getActivity().getLayoutInflater();
		// Inflated without a parent because the pager adapter attaches them as pages.
		View userViewOne = mInflater.inflate(R.layout.usercenter_userinfo_photo_name_layout, null);
		View userViewTwo = mInflater.inflate(R.layout.usercenter_userinfo_detail_layout, null);

		// Avatar and nickname live on the first page, the brief text on the second.
		userAvatarIV = (RotateImageView) userViewOne.findViewById(R.id.usercenter_userphoto_riv);
		userNkNameTV = (TextView) userViewOne.findViewById(R.id.usercenter_username_tv);
		userDetailTV = (TextView) userViewTwo.findViewById(R.id.usercenter_userdetail_tv);

		viewList.add(userViewOne);
		viewList.add(userViewTwo);

		userInfoPager.setAdapter(new YuefeiInfoPeoplePagerAdapter(viewList));

		// Must follow filling viewList, since the dot count comes from its size.
		initPoint();
	}

	// 初始化指示器
	private void initPoint() {
		// 设置小点
		for (int i = 0; i < viewList.size(); i++) {
			// One grey dot per page; the padding spaces them apart.
			ImageView child = new ImageView(context);
			// 设置小灰点之间的padding，让小灰点之间有空隙
			child.setPadding(10, 0, 10, 0);
			// 给小灰点设置图片
			child.setImageResource(R.drawable.usercenter_point_black);
			// 将生成好的小灰点添加到线性布局中
			pointLV.addView(child);
		}
		// Highlights the first dot to match the pager's starting page.
		setPointState(0);
	}

	// 设置指示器状态
	private void setPointState(int position) {
		// 将所有的小点全部变灰
		for (int i = 0; i < pointLV.getChildCount(); i++) {
			((ImageView) pointLV.getChildAt(i)).setImageResource(R.drawable.usercenter_point_black);
		}
		// 点亮指定的小点
		((ImageView) pointLV.getChildAt(position)).setImageResource(R.drawable.usercenter_point);
	}

	/**
	 * Only page selection matters; scroll callbacks are left empty.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * arg0 : 当前页面, 及你点击滑动的页面 arg1:当前页面偏移的百分比 arg2:当前页面偏移的像素位置
		 */
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			setPointState(position);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// True on the first resume and again after onActivityResult sees result 60, so ordinary
		// resumes do not refetch.
		if (isLoadDate) {
			// Must run before initDate, because it sets userID, which the album request uses.
			initExtras();
			// The counters and follow button stay locked until the profile arrives, since their
			// handlers need userInfo and focusSign.
			setBtnClickState(false);
			initDate();
			isLoadDate = false;
		}
	}

	/**
	 * 初始化数据
	 */
	private void initDate() {
		// 获取用户个人基本信息及作品列表
		albumList.clear();
		nowPage = 1;
		// A fresh adapter over the cleared list means a reload shows only the newly fetched first
		// page.
		adapter = new MyGridViewAdapter(context, albumList, R.layout.usercenter_works_item);
		userWorksGV.setAdapter(adapter);
		postWorksList(nowPage);
	}

	private void postWorksList(int nowPage) {
		UserInfoBean myUserInfo = SharedPreferencesUtil.getUserInfo(context.getApplicationContext());
		// Sends the stored user's token and id, the viewed userID, the page number and a page size
		// of "10".
		userCenterEngine.queryMyselfAlbum(myUserInfo.getToken(), "0", myUserInfo.getUserId(), userID, nowPage+"", "10", new JsonGetCallback() {
			
			@Override
			public void getNetString(String url, final String response) {
				if (UserCenterHomeFrag.this.getActivity() == null) {
					return;
				}
				UserCenterHomeFrag.this.getActivity().runOnUiThread(new Runnable() {
					public void run() {
						try {
							JSONObject result = null;
							if (StringUtils.isNotEmpty(response))
								result = new JSONObject(response);

							if (result != null && "200".equals(result.getString("rtcode"))) {
								// Profile info and button unlocking happen only on rtcode "200";
								// other codes show the no-network prompt and keep the buttons
								// locked, and exceptions are dropped silently.
								userInfo = JSON.parseObject(result.getString("userInfo"), OtherUserInfoBean.class);
								setUserInfo(userInfo);
								setBtnClickState(true);
								String questionInfo = result.getString("albums");

								// A blank albums value shows a no-data prompt and leaves the grid
								// empty after the clear in initDate.
								if (StringUtils.isNotBlank(questionInfo)) {
									PromptManager.showToastTest(getActivity(), "请求成功");
									albumList.addAll(JSON.parseArray(questionInfo, IndexAlbunsBean.class));
									adapter.notifyDataSetChanged();
								} else {
									PromptManager.showToast(getActivity(), "当前无数据");
								}
							} else {
								PromptManager.showToast(getActivity(), getString(R.string.NO_NET));
							}
						} catch (Exception e) {
						}
					}
				});
			}
		});
	}
	
	/**
	 * 必须加载完后按钮才能点击
	 */
	private void setBtnClickState(boolean openOrClose) {
		// Covers both counters and the follow button; the settings, back and avatar views are not
		// affected.
		userFansLV.setClickable(openOrClose);
		userFocusLV.setClickable(openOrClose);
		focusBtnTV.setClickable(openOrClose);
	}
	
	/**
	 * 设置头像，昵称，作品数量等
	 * @param userInfoBean
	 */
	private void setUserInfo(OtherUserInfoBean userInfoBean) {
		// Any failure while filling the views is caught and shown only as a test prompt, leaving
		// earlier values in place.
		try {
			userWorksNumberTV.setText(userInfoBean.getWorksCount() + "");
			userFocusNumberTV.setText(userInfoBean.getAttentionCount() + "");
			userFansNumberTV.setText(userInfoBean.getFansCount() + "");

			userNkNameTV.setText(userInfoBean.getNkname() + "");
			// A blank brief keeps whatever text the view already has instead of clearing it.
			if (StringUtils.isNotBlank(userInfoBean.getUserBriefInfo())) {
				userDetailTV.setText(userInfoBean.getUserBriefInfo() + "");
			}
			
			setFocusState(userInfoBean);
			
			// 加载用户头像
			imageLoder.displayImage(userInfoBean.getUserPhotoUrl() + "", userAvatarIV);
		} catch (Exception e) {
			PromptManager.showToastTest(context, "UserCenterHomeFrag setUserInfo error");
		}
	}
	
	/**
	 * 设置关注按钮的状态的
	 * @param userInfoBean
	 */
	private void setFocusState(OtherUserInfoBean userInfoBean) {
		// isAttention "1" means already followed: the button shows the followed state and
		// focusSign becomes 0, the cancel action.
		if("1".equals(userInfoBean.getIsAttention())) {
			focusBtnTV.setText("已关注");
			focusBtnTV.setBackgroundResource(R.drawable.focused_bg);
			focusSign = 0;
		} else {
			focusBtnTV.setText("关注");
			focusBtnTV.setBackgroundResource(R.drawable.focus_no);
			focusSign = 1;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is checked, so any request returning 60 sets isLoadDate for a
		// reload on the next onResume and passes 60 on to the host activity's caller.
		switch (resultCode) {
			case 60: {
				isLoadDate = true;
				getActivity().setResult(60);
			}
			break;
		}
	}
}
