/*
 * Runs a form for creating an event. The user picks a date and time from a toggleable picker and
 * types a location, where each keystroke runs a Baidu POI search in the current city. The user
 * must pick an address from the result list, then fill in a description and a people limit. A
 * submit click validates every field in order and then sends everything, with the chosen POI's
 * coordinates, through YueFeiEngine. On an rtcode of 200 the screen returns result 60 and closes;
 * otherwise it shows a network toast and enables the submit button again.
 */
package com.zalvivio.fs.ui.yuefei;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.zalvivio.fs.FSApp;
import com.zalvivio.fs.R;
import com.zalvivio.fs.engine.YueFeiEngine;
import com.zalvivio.fs.model.UserInfoBean;
import com.zalvivio.fs.net.EngineFactory;
import com.zalvivio.fs.net.JsonGetCallback;
import com.zalvivio.fs.utils.EdittextLimitTools;
import com.zalvivio.fs.tools.PromptManager;
import com.zalvivio.fs.tools.SharedPreferencesUtil;
import com.zalvivio.fs.view.DateTimePicker;
import com.zalvivio.fs.ui.BaseViewFrag;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * 创建约飞
 * 
 */
public class CreateYueFeiFrag extends BaseViewFrag {
	public static final int SELECT_LOCATION_CODE = 15;

	private FrameLayout date_select_rlv;
	private ImageView back_btn;
	private TextView timeContentTV;
	private LinearLayout timeSelectBtnLV;
	private DateTimePicker mDateTimePicker;
	/**
	 * False means the picker container is treated as hidden, so the first tap on the time button
	 * shows it.
	 */
	private boolean dateTimePickerState = false;

	private RelativeLayout detailRLV;
	private Context context;
	private PoiSearch mPoiSearch;

	/**
	 * The selected event time. It starts at the moment the screen opens and is overwritten by the
	 * picker; it feeds the shown text, the past-time check and the submitted time string.
	 */
	private Calendar mDate = Calendar.getInstance();
	private EditText locationETV;
	private ListView poiListV;
	private TextView commitLoffeTV;
	/**
	 * Holds the POIs from the latest search. poinInfoStringList holds their addresses at the same
	 * indexes, so a list position selects the matching entry in both.
	 */
	private List<PoiInfo> poinInfoList;
	private ArrayList<String> poinInfoStringList;
	private EditText detailETV;
	private EditText limitNumber;
	/**
	 * Set only by tapping a result, and validation requires it. Editing the location text
	 * afterwards does not clear it, so the earlier coordinates are still sent.
	 */
	protected PoiInfo poiInfo;
	/**
	 * cityName scopes the POI search; cityId is sent with the create request.
	 */
	private String cityName, cityId;
	private YueFeiEngine yueFeiEngine;

	@Override
	protected void onCreate(Bundle arg0) {
		setContentView(R.layout.yuefei_create_layout);
		super.onCreate(arg0);
		FSApp.getInstance().addActivity(this);
		yueFeiEngine = EngineFactory.getImpl(YueFeiEngine.class);
		this.context = this;
		this.umContext = this;
		// The order matters: initViews must find date_select_rlv before initDateSelect adds the
		// picker, and mPoiSearch must exist before setListeners attaches its listener.
		initExtras();
		initViews();
		initDateSelect();
		initPoiSearch();
		setListeners();
	}

	private void initExtras() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			cityName = bundle.getString("cityName");
			cityId = bundle.getString("cityId");
		}
		// A missing or blank city name resets both values to the default pair, even when a cityId
		// was passed.
		if (StringUtils.isBlank(cityName)) {
			cityName = "北京";
			cityId = "1";
		}
	}

	private void initPoiSearch() {
		mPoiSearch = PoiSearch.newInstance();
	}

	private void initDateSelect() {
		mDateTimePicker = new DateTimePicker(this);
		date_select_rlv.addView(mDateTimePicker);
		mDate.setTimeInMillis(System.currentTimeMillis());
		updateTime(mDate.getTimeInMillis());
	}

	private void initViews() {
		timeSelectBtnLV = (LinearLayout) findViewById(R.id.yuefei_create_time_btn_lv);
		detailRLV = (RelativeLayout) findViewById(R.id.yuefei_create_detail_rlv);
		back_btn = (ImageView) findViewById(R.id.yuefei_create_back_iv);
		date_select_rlv = (FrameLayout) findViewById(R.id.yuefei_create_select_time_group_lv);
		timeContentTV = (TextView) findViewById(R.id.yuefei_create_time_content_tv);
		locationETV = (EditText) findViewById(R.id.yuefei_create_location_et);
		detailETV = (EditText) findViewById(R.id.yuefei_create_detail_et);
		poiListV = (ListView) findViewById(R.id.yuefei_create_poi_list);
		limitNumber = (EditText) findViewById(R.id.yuefei_create_people_number_limit_et);
		commitLoffeTV = (TextView) findViewById(R.id.yuefei_create_commit_tv);
	}

	@Override
	protected void initView() {
	}

	private void setListeners() {
		timeSelectBtnLV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dateTimePickerState) {
					date_select_rlv.setVisibility(View.GONE);
				} else {
					date_select_rlv.setVisibility(View.VISIBLE);
				}
				dateTimePickerState = !dateTimePickerState;
			}
		});
		back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mDateTimePicker.setOnDateTimeChangedListener(new DateTimePicker.OnDateTimeChangedListener() {

			@Override
			public void onDateTimeChanged(DateTimePicker view, int year, int month, int day, int hour, int minute) {
				// Seconds are zeroed so the chosen time is a whole minute.
				int SECOND = 0;

				mDate.set(Calendar.YEAR, year);
				mDate.set(Calendar.MONTH, month);
				mDate.set(Calendar.DATE, day);
				mDate.set(Calendar.HOUR_OF_DAY, hour);
				mDate.set(Calendar.MINUTE, minute);
				mDate.set(Calendar.SECOND, SECOND);

				updateTime(mDate.getTimeInMillis());
			}
		});

		mPoiSearch.setOnGetPoiSearchResultListener(poiListener);
		locationETV.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Focus only opens the result list. Losing focus does not hide it; a list tap
				// does.
				if (hasFocus) {
					detailRLV.setVisibility(View.GONE);
					poiListV.setVisibility(View.VISIBLE);
				}
			}
		});
		locationETV.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every text change, including clearing the field, starts a new search of up to 10
				// results in cityName. The results arrive later in poiListener.
				mPoiSearch.searchInCity(new PoiCitySearchOption().city(cityName).keyword(s.toString()).pageCapacity(10));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		poiListV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				poiListV.setVisibility(View.GONE);
				detailRLV.setVisibility(View.VISIBLE);
				locationETV.clearFocus();
				// Both lists were built from the same search, so the position picks the matching
				// POI and address. The setText below fires onTextChanged, which starts another
				// search and replaces the lists, but poiInfo keeps the selection.
				poiInfo = poinInfoList.get(position);
				locationETV.setText(poinInfoStringList.get(position));
			}
		});
		commitLoffeTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkAllDate()) {
					createLoffe();
				}
			}
		});

		// The people count is limited to 1 through 200, and the description to at most 140
		// characters.
		EdittextLimitTools.setLimitNumber(context, limitNumber, 1, 200, "最少设置为一人", "最多可设置为200人");
		EdittextLimitTools.setLimitTextNumber(context, detailETV, 0, 140, "", "最多可输入140个字符");
	}

	/**
	 * Checks run in a fixed order, and the first failure shows its toast and stops. The method
	 * returns true only when every field passes.
	 */
	protected boolean checkAllDate() {
		boolean valid = false;
		if (StringUtils.isBlank(detailETV.getText().toString())) {
			PromptManager.showToast(context, "请填写活动描述");
		} else if (StringUtils.isBlank(limitNumber.getText().toString())) {
			PromptManager.showToast(context, "请填写人数");
		} else if (StringUtils.isBlank(locationETV.getText().toString())) {
			PromptManager.showToast(context, "请填写地点");
		} else if (poiInfo == null) {
			PromptManager.showToast(context, "请从列表中选择地点");
		} else if (checkDateIsOld()) {
			PromptManager.showToast(context, "您创建的约飞活动日期已过时，请重新选择");
		} else {
			valid = true;
		}
		return valid;
	}

	/**
	 * Returns true when the chosen time is earlier than now. If the picker is never touched, mDate
	 * keeps the time the screen opened. Submitting even 30 seconds later then finds it in the
	 * past, and the form is rejected.
	 */
	private boolean checkDateIsOld() {
		Date date = new Date();
		long time = date.getTime();

		return mDate.getTimeInMillis() < time ? true : false;
	}

	private void createLoffe() {
		// Disabled while the request runs, re-enabled once it answers
		commitLoffeTV.setClickable(false);
		// The token, user id and phone sent with the request come from the stored user info.
		UserInfoBean user = SharedPreferencesUtil.getUserInfo(getApplicationContext());
		// Coordinates are turned into strings by concatenation. The time is sent in the pattern
		// produced by getStringDate.
		yueFeiEngine.createLoffe(user.getToken(), "0", "sd", detailETV.getText().toString(), locationETV.getText()
				.toString(), getStringDate(mDate.getTimeInMillis()), limitNumber.getText().toString(), user.getUserId(),
				user.getUserPhone(), cityId, poiInfo.location.longitude + "", poiInfo.location.latitude + "",
				new JsonGetCallback() {

					@Override
					public void getNetString(String method, final String netString) {
						// The response handling is posted with runOnUiThread, because it shows
						// toasts, finishes the screen and changes the button.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								JSONObject json = null;
								try {
									// A null or empty response leaves json null and takes the
									// failure branch. A missing rtcode makes getString throw,
									// which lands in the catch. The finally block re-enables the
									// button on every path, including the early return.
									if (StringUtils.isNotEmpty(netString)) {
										json = new JSONObject(netString);
									}
									if (null != json && "200".equals(json.getString("rtcode"))) {
										PromptManager.showToastTest(getApplicationContext(), "ok");
										// The caller receives result code 60 when creation
										// succeeds.
										setResult(60);
										finish();
									} else {
										PromptManager.showToast(getApplicationContext(), getString(R.string.NO_NET));
									}
								} catch (Exception e) {
									PromptManager.showToast(getApplicationContext(), getString(R.string.NO_NET));
									return;
								} finally {
									commitLoffeTV.setClickable(true);
								}
							}
						});
					}
				});
	}

	/**
	 * The Long is boxed and passed to DateFormat.format(Object), which treats a Number as epoch
	 * milliseconds. The result is 24-hour time in the default time zone.
	 */
	private String getStringDate(Long date) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateString = formatter.format(date);
		return dateString;
	}

	private void updateTime(long date) {
		// The system formats the text for the locale, showing weekday, date with year, and time.
		int flag = DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_DATE
				| DateUtils.FORMAT_SHOW_YEAR;
		timeContentTV.setText(DateUtils.formatDateTime(this, date, flag));
	}

	OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {

		@Override
		public void onGetPoiResult(PoiResult result) {
			// The list is kept for position lookups on item click, and then turned into display
			// strings.
			poinInfoList = result.getAllPoi();
			setPoiResultList(poinInfoList);
		}

		@Override
		public void onGetPoiDetailResult(PoiDetailResult result) {
		}
	};

	/**
	 * Rebuilds the address strings in the same order as the POIs and sets a new adapter each time.
	 * A null list gives an empty list view.
	 */
	private void setPoiResultList(List<PoiInfo> poinInfoList) {
		poinInfoStringList = new ArrayList<>();
		if (poinInfoList != null) {
			for (PoiInfo i : poinInfoList) {
				poinInfoStringList.add(i.address);
			}
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_expandable_list_item_1,
				poinInfoStringList);
		poiListV.setAdapter(adapter);
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void onDestroy() {
		// The POI search instance is released before the base class is torn down.
		mPoiSearch.destroy();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		}
	}

	@Override
	public void onClick(View v) {
	}
}
