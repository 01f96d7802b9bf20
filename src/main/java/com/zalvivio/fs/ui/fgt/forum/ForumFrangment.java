/*
 * Shows the forum screen: a tab strip over a view pager, plus a navigation bar whose corner
 * buttons open a forum picker for posting. Tab labels come first from a local cache and then from
 * a network request. onCreateView binds the views, then init builds the indicator and adapter,
 * then initData feeds labels to that adapter. labelList is shared by the adapter's page fragments
 * and the picker. Request failures go to the error view, whose retry calls the request again.
 */
package com.zalvivio.fs.ui.fgt.forum;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.zalvivio.fs.R;
import com.zalvivio.fs.base.BaseFragment;
import com.zalvivio.fs.cache.DataInfoCache;
import com.zalvivio.fs.config.Params;
import com.zalvivio.fs.model.ForumModel;
import com.zalvivio.fs.model.UserModel;
import com.zalvivio.fs.net.VolleyParams;
import com.zalvivio.fs.net.callback.JSONObjectCallback;
import com.zalvivio.fs.ui.aty.forum.SendPostActivity2;
import com.zalvivio.fs.ui.aty.user.LoginActivity;
import com.zalvivio.fs.utils.NetUtils;
import com.zalvivio.fs.utils.SPHelperUtils;
import com.zalvivio.fs.view.UINavigationView;
import com.zalvivio.fs.view.errorview.ErrorHinView;
import com.zalvivio.fs.view.indicator.FixedIndicatorView;
import com.zalvivio.fs.view.indicator.IndicatorViewPager;
import com.zalvivio.fs.view.indicator.slidebar.ColorBar;
import com.zalvivio.fs.view.indicator.transition.OnTransitionTextListener;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 论坛板块
 * 
 */
public class ForumFrangment extends BaseFragment {

	@Bind(R.id.moretab_viewPager)
	ViewPager viewPager;
	@Bind(R.id.errorview)
	ErrorHinView errorHinView;
	@Bind(R.id.moretab_indicator)
	FixedIndicatorView indicator;
	@Bind(R.id.navigation)
	UINavigationView navigation;
	private Fragment fragment;
	private LayoutInflater inflate;
	private IndicatorViewPager indicatorViewPager;
	private MyAdapter adapter;
	private List<ForumModel> labelList = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fs_forum_main, null);
		// Binding must come before init, which uses the bound indicator and viewPager.
		ButterKnife.bind(this, mView);
		initToolBar();
		init();
		setListenter();
		// initData calls adapter.changeData, so it has to run after init has created the adapter.
		initData();
		return mView;
	}

	private void initToolBar() {
		navigation.setTitle("社区");
		navigation.setRightImageResource(R.drawable.send_post);
		// 左角点击监听函数
		navigation.setLeftOnclickLintener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both corner buttons do the same thing: a logged-in user gets the forum picker,
				// and anyone else is sent to the login screen.
				boolean isLogin = SPHelperUtils.getInstance(mContext)
						.getUserLoginState();
				if (isLogin) {
					ActionSheetDialog();
				} else
					startActivity(LoginActivity.class);
			}
		});
		// 右角点击监听函数
		navigation.setRightOnClickLinener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isLogin = SPHelperUtils.getInstance(mContext)
						.getUserLoginState();
				if (isLogin) {
					ActionSheetDialog();
				} else
					startActivity(LoginActivity.class);
			}
		});
	}

	private void initData() {
		// Cached labels fill the tabs at once, even when offline; a successful request later
		// replaces them.
		labelList = DataInfoCache.loadForumlabel(mContext);
		if (labelList.size() > 0) {
			adapter.changeData(labelList);
		}
		if (NetUtils.isConnected(mContext)) {
			requestData();
		} else {
			// Offline: type 2 shows the network-error hint, whose retry calls requestData.
			showErrorView(2);
		}

	}

	@Override
	protected void init() {

		indicator.setScrollBar(new ColorBar(mContext, Color.parseColor("#12aaeb"),
				3));
		int selectColorId=R.color.tab_top_text_2;
		int unSelectColorId=R.color.tab_top_text_1;
		// Tab text moves between these two color resources as the selected page changes.
		indicator.setOnTransitionListener(new OnTransitionTextListener()
				.setColorId(mContext, selectColorId, unSelectColorId));
		indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
		inflate = LayoutInflater.from(mContext);
		// The null list becomes an empty one in setLabelList, so getCount returns 0 until labels
		// arrive.
		adapter = new MyAdapter(getChildFragmentManager(), null);
		indicatorViewPager.setAdapter(adapter);
	}

	@Override
	protected void setListenter() {

	}

	/*
	 * 显示错误提示：1 加载失败，2 网络错误，3 无数据
	 */
	private void showErrorView(int type) {
		errorHinView.setVisibility(View.GONE);
		// Types 1 and 2 install a retry that hides the hint and calls requestData again. Type 3
		// only stops loading and shows the empty state. Other values leave the hint hidden.
		switch (type) {
		case 1:
			errorHinView.loadFailure(new ErrorHinView.OperateListener() {
				@Override
				public void operate() {
					errorHinView.setVisibility(View.GONE);
					requestData();
				}
			});
			break;
		case 2:
			errorHinView.netError(new ErrorHinView.OperateListener() {
				@Override
				public void operate() {
					errorHinView.setVisibility(View.GONE);
					requestData();
				}
			});
			break;
		case 3:
			errorHinView.hideLoading();
			errorHinView.noData();
			break;
		default:
			break;
		}
	}

	/*
	 * 请求论坛标签列表
	 */
	private void requestData() {
		UserModel user = SPHelperUtils.getInstance(mContext).getUserInfo();
		// The request body is built from the stored user's token and the app sign.
		JSONObject jsonObject = VolleyParams.getInstance().queryTipChannelInfo(
				user.getToken(), Params.appSign);
		OkHttpUtils.postString().url("https://api.example/ROSE/app/queryTipChannelInfo")
				.content(jsonObject.toString())
				.mediaType(MediaType.parse("application/json; charset=utf-8"))
				.build().execute(new JSONObjectCallback() {
					@Override
					public void onResponse(JSONObject response) {
						// A null response does nothing, so any cached tabs stay on screen.
						if (null != response) {
							try {
								// An rtcode of 200 means success. The tipChannelInfos string is
								// parsed into ForumModel items, which replace labelList for both
								// the tabs and the picker.
								if (response.getInt("rtcode") == 200) {
									labelList = JSON.parseArray(
											response.getString("tipChannelInfos"),
											ForumModel.class);
									if (labelList.size() > 0) {
										adapter.changeData(labelList);
									} else {
										showErrorView(3);
									}
								} else {
									// A non-200 code, or a missing field that makes org.json throw
									// JSONException, shows the load-failure hint with a retry.
									showErrorView(1);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								showErrorView(1);
							}

						}
					}

					@Override
					public void onError(Call call, Exception e) {
						showErrorView(1);
					}
				});
	}

	/**
	 * 导航标签的适配器
	 */
	private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
		// 一级标签列表
		private List<ForumModel> myLabelList;
		/**
		 * A null argument is replaced by an empty list, so getCount and getViewForTab never see a
		 * null myLabelList.
		 */
		public void setLabelList(List<ForumModel> labelList) {
			if (labelList != null)
				this.myLabelList = labelList;
			else
				this.myLabelList = new ArrayList<ForumModel>();
		}

		public MyAdapter(FragmentManager fragmentManager,
				List<ForumModel> labelList) {
			super(fragmentManager);
			setLabelList(labelList);
		}

		public void changeData(List<ForumModel> labelList) {
			// Only the first label becomes a tab. For example, five labels from the server give
			// one tab.
			List<ForumModel> tabList=new ArrayList<>();
			tabList.add(labelList.get(0));
			setLabelList(tabList);
			// Because getItemPosition returns POSITION_NONE, this makes the pager drop and rebuild
			// its pages.
			notifyDataSetChanged();

		}

		@Override
		public int getCount() {
			return myLabelList.size();
		}

		@Override
		public View getViewForTab(int position, View convertView,
				ViewGroup container) {
			if (convertView == null) {
				// The root of tab_top is used as a TextView; an existing convertView is reused
				// instead of inflating again.
				convertView = inflate.inflate(R.layout.tab_top, container,
						false);
			}
			TextView textView = (TextView) convertView;
			String s = myLabelList.get(position).getTcName();
			textView.setText(s);
			textView.setPadding(20, 0, 20, 0);
			return convertView;
		}

		@Override
		public Fragment getFragmentForPage(int position) {

			Bundle bundle = new Bundle();
			fragment = new HotPostFragment();
			ArrayList<ForumModel> paramLabelList = new ArrayList<ForumModel>();
			// Each page gets a new HotPostFragment holding a copy of the outer labelList, not
			// myLabelList. The ArrayList copy gives putSerializable a Serializable value.
			paramLabelList.addAll(labelList);
			bundle.putSerializable("labelList", paramLabelList);
			fragment.setArguments(bundle);
			return fragment;
		}

		@Override
		public int getItemPosition(Object object) {
			// Marking every page stale lets changeData's notifyDataSetChanged recreate the
			// fragments with the new list.
			return PagerAdapter.POSITION_NONE;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The start and end calls in onResume and onPause report time on this screen to the
		// analytics agent under one page name.
		MobclickAgent.onPageStart("ForumFrangment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ForumFrangment");
	}

	private void ActionSheetDialog() {
		// The four items map in order to labelList entries 1 to 4; entry 0 is the label shown as
		// the tab.
		final String[] stringItems = { "炫航拍", "问大神", "飞友说", "秀装备" };
		final ActionSheetDialog dialog = new ActionSheetDialog(mContext,
				stringItems, null);
		dialog.title("提示\n请选择论坛")
				.itemTextColor(getResources().getColor(R.color.fabYellow))
				.titleTextSize_SP(14.5f).show();

		dialog.setOnOperItemClickL(new OnOperItemClickL() {
			@Override
			public void onOperItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				switch (position) {
				case 0:
					// Position 0 uses labelList index 1, and so on. That entry's channel id, as a
					// string, and its name are passed to SendPostActivity2 as forumId and
					// forumName.
					bundle.putString("forumId", labelList.get(1).getTcChannelId() + "");
					bundle.putString("forumName", labelList.get(1).getTcName());
					break;
				case 1:
					bundle.putString("forumId", labelList.get(2).getTcChannelId() + "");
					bundle.putString("forumName", labelList.get(2).getTcName());
					break;
				case 2:
					bundle.putString("forumId", labelList.get(3).getTcChannelId() + "");
					bundle.putString("forumName", labelList.get(3).getTcName());
					break;
				case 3:
					bundle.putString("forumId", labelList.get(4).getTcChannelId() + "");
					bundle.putString("forumName", labelList.get(4).getTcName());
					break;
				}
				startActivity(SendPostActivity2.class, bundle);
				dialog.dismiss();
			}
		});
	}

}
