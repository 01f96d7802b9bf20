/*
 * Screen for creating an event, with a date and time, a participant count taken from fixed steps,
 * a description and a place. onCreate binds the views, reads the city from the intent, builds the
 * date picker and the place search, and then registers the listeners. Typing in the location box
 * starts a search limited to that city. The results fill the list, and tapping a row stores the
 * chosen place and its address. On submit, checkData validates the form, requestData posts the
 * fields as JSON, and the screen closes when the server returns code 200.
 */
package com.zalvivio.fs.ui.aty.ioffe;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.zalvivio.fs.R;
import com.zalvivio.fs.base.BaseActivity;
import com.zalvivio.fs.config.Params;
import com.zalvivio.fs.model.UserModel;
import com.zalvivio.fs.net.VolleyParams;
import com.zalvivio.fs.net.callback.JSONObjectCallback;
import com.zalvivio.fs.utils.EdittextLimitTools;
import com.zalvivio.fs.utils.SPHelperUtils;
import com.zalvivio.fs.utils.StringUtils;
import com.zalvivio.fs.view.DateTimePicker;
import com.zalvivio.fs.view.ToastView;
import com.zalvivio.fs.view.UINavigationView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建约飞界面
 *
 */
public class CreateIoffeActivity extends BaseActivity {
	@Bind(R.id.tv_create_time)
	TextView tvCreateTime;
	@Bind(R.id.img_right)
	ImageView imgRight;
	@Bind(R.id.et_join_person_num)
	EditText etPersonNum;
	@Bind(R.id.navigation)
	UINavigationView navigation;
	@Bind(R.id.et_ioffe_location)
	EditText etLocation;
	@Bind(R.id.img_left)
	ImageView imgLeft;
	@Bind(R.id.rlt_content)
	RelativeLayout rltConntent;
	@Bind(R.id.tv_create_commit)
	TextView tvCommit;
	@Bind(R.id.llt_create_time)
	LinearLayout lltCreateTime;
	@Bind(R.id.lv_create_location)
	ListView lvPosition;
	@Bind(R.id.flt_content_time)
	FrameLayout fltTime;
	@Bind(R.id.et_ioffe_describe)
	EditText etDescribe;

	/**
	 * cityName limits each place search to that city, and cityId is sent with the create request.
	 */
	private String cityId, cityName;
	/**
	 * Position in nums, kept between 0 and nums.length - 1 by the two count buttons; it starts at
	 * 0, so the first tap on plus shows "10".
	 */
	private int index = 0;
	private DateTimePicker mDateTimePicker;
	/**
	 * Records whether the time row last made fltTime visible; it starts false, so the first tap
	 * shows the picker.
	 */
	private boolean dateTimePickerState = false;
	/**
	 * The chosen moment, seeded with the current time in initDateSelect and changed by the picker.
	 * checkDateIsOld compares it with the current time, and requestData formats it into the
	 * request.
	 */
	private Calendar mDate = Calendar.getInstance();
	private String[] nums = new String[] { "2", "10", "20", "30", "40", "50",
			"60", "70", "80", "90" };
	private PoiSearch mPoiSearch;
	/**
	 * Place results from the last search; poinInfoStringList holds their addresses in the same
	 * order, so one list position indexes both.
	 */
	private List<PoiInfo> poinInfoList;
	private ArrayList<String> poinInfoStringList;
	/**
	 * Set only when a result row is tapped, and checkData requires it to have a location before
	 * submitting.
	 */
	protected PoiInfo poiInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rose_create_ioffe_layout);
		// Must come before the calls below, because they all use the bound view fields.
		ButterKnife.bind(this);
		getIntentData(getIntent());
		initToolBar();
		init();
		setListener();
	}

	/**
	 * Only an empty or missing cityId triggers the fallback, so a supplied cityName with no cityId
	 * is overwritten by the default city too.
	 */
	private void getIntentData(Intent intent) {
		if (intent != null) {
			cityId = intent.getStringExtra("cityId");
			cityName = intent.getStringExtra("cityName");
		}
		if (StringUtils.isEmpty(cityId)) {
			cityName = "北京";
			cityId = "1";
		}
	}

	private void initToolBar() {
		navigation.setLeftImageResource(R.drawable.back_logo);
		navigation.setTitle("创建约飞");
		navigation.setLeftOnclickLintener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void init() {
		initDateSelect();
		initPoiSearch();
		// Limits the description to 140 characters and shows the given message when that limit is
		// reached.
		EdittextLimitTools.setLimitTextNumber(mContext, etDescribe, 0, 140, "",
				"最多可输入140个字符");
	}

	private void initPoiSearch() {
		mPoiSearch = PoiSearch.newInstance();
	}

	@Override
	protected void onDestroy() {
		mPoiSearch.destroy();
		super.onDestroy();
	}

	private void initDateSelect() {
		mDateTimePicker = new DateTimePicker(CreateIoffeActivity.this);
		// The picker sits inside fltTime, whose visibility the time row toggles.
		fltTime.addView(mDateTimePicker);
		mDate.setTimeInMillis(System.currentTimeMillis());
		updateTime(mDate.getTimeInMillis());
	}

	private void updateTime(long date) {
		// The combined flags make the label show the weekday, the date with its year, and the
		// time.
		int flag = DateUtils.FORMAT_SHOW_TIME;
		flag |= DateUtils.FORMAT_SHOW_WEEKDAY;
		flag |= DateUtils.FORMAT_SHOW_YEAR;
		flag |= DateUtils.FORMAT_SHOW_DATE;
		tvCreateTime.setText(DateUtils.formatDateTime(this, date, flag));
	}

	@Override
	protected void setListener() {
		// Each tap flips the picker container between shown and hidden and keeps
		// dateTimePickerState in step with it.
		lltCreateTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dateTimePickerState) {
					fltTime.setVisibility(View.GONE);
				} else {
					fltTime.setVisibility(View.VISIBLE);
				}
				dateTimePickerState = !dateTimePickerState;
			}
		});
		mDateTimePicker
				.setOnDateTimeChangedListener(new DateTimePicker.OnDateTimeChangedListener() {
					@Override
					public void onDateTimeChanged(DateTimePicker view,
							int year, int month, int day, int hour, int minute) {

						mDate.set(Calendar.YEAR, year);
						mDate.set(Calendar.MONTH, month);
						mDate.set(Calendar.DATE, day);

						mDate.set(Calendar.HOUR_OF_DAY, hour);
						mDate.set(Calendar.MINUTE, minute);
						// Seconds are zeroed so the stored time is whole minutes; milliseconds
						// keep whatever value the initial current time gave them.
						mDate.set(Calendar.SECOND, 0);

						updateTime(mDate.getTimeInMillis());
					}
				});
		mPoiSearch.setOnGetPoiSearchResultListener(poiListener);
		etLocation.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Runs on any focus change, gained or lost, and hides the form so the result list
				// is shown in its place.
				rltConntent.setVisibility(View.GONE);
				lvPosition.setVisibility(View.VISIBLE);
			}
		});
		etLocation.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Every text change starts a new search for the current text in cityName, asking
				// for at most 10 results; they arrive in poiListener.
				mPoiSearch
						.searchInCity((new PoiCitySearchOption())
								.city(cityName).keyword(s.toString())
								.pageCapacity(10));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
		public void onGetPoiResult(PoiResult result) {
			// Replaces the previous results completely, and setPoiResultList treats a null list as
			// no results.
			poinInfoList = result.getAllPoi();
			setPoiResultList(poinInfoList);
		}

		public void onGetPoiDetailResult(PoiDetailResult result) {

		}
	};

	private void setPoiResultList(List<PoiInfo> poinInfoList) {
		// A fresh address list and adapter are built for each result set, so an empty or null
		// result clears the list shown.
		poinInfoStringList = new ArrayList<String>();
		if (poinInfoList != null) {
			for (PoiInfo item : poinInfoList) {
				poinInfoStringList.add(item.address);
			}
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_expandable_list_item_1,
				poinInfoStringList);
		lvPosition.setAdapter(adapter);
	}

	@OnItemClick(R.id.lv_create_location)
	public void onItemClick(int position) {
		lvPosition.setVisibility(View.GONE);
		rltConntent.setVisibility(View.VISIBLE);
		poiInfo = poinInfoList.get(position);
		etLocation.setText(poinInfoStringList.get(position));
	}

	/**
	 * 增加邀约人数
	 */
	@OnClick(R.id.img_right)
	public void addPersonNum() {
		// Clamps at the last step: from index 9 a tap leaves the index at 9 and shows "90" again.
		if (index == nums.length - 1) {
			index = nums.length - 1;
		} else {
			index++;
		}
		etPersonNum.setText(nums[index]);
	}

	/**
	 * 减少邀约人数
	 */
	@OnClick(R.id.img_left)
	public void cutPersonNum() {
		// Clamps at the first step: from index 0 a tap keeps showing "2".
		if (index == 0) {
			index = 0;
		} else {
			index--;
		}
		etPersonNum.setText(nums[index]);
	}

	/**
	 * 创建约飞
	 */
	@OnClick(R.id.tv_create_commit)
	public void createIoffe() {
		if (checkData()) {
			requestData();
		}
	}

	/**
	 * Checks run in order: description, location text, a place picked from the list with
	 * coordinates, and a time that is not in the past. The first failure shows its toast and
	 * stops, so only one message appears at a time.
	 */
	private boolean checkData() {
		if (StringUtils.isEmpty(etDescribe.getText().toString())) {
			ToastView.showToast(mContext, "请填写活动描述");
			return false;
		}
		if (StringUtils.isEmpty(etLocation.getText().toString())) {
			ToastView.showToast(mContext, "请填写地点");
			return false;
		}
		// Typed text alone does not pass this check; a row must have been tapped. Editing the text
		// afterwards keeps the earlier chosen place.
		if (poiInfo == null || poiInfo.location == null) {
			ToastView.showToast(mContext, "请从列表中选择地点");
			return false;
		}
		if (checkDateIsOld()) {
			ToastView.showToast(mContext, "您创建的约飞活动日期已过时，请重新选择");
			return false;
		}
		return true;
	}

	private boolean checkDateIsOld() {
		Date date = new Date();
		long time = date.getTime();
		// The comparison is strict and uses whole minutes. If it is 10:30:20 now and the user
		// picked 10:30, the stored 10:30:00 is earlier and counts as past. An untouched picker
		// holds the time the screen opened, which is already earlier by the time the user submits.
		if (mDate.getTimeInMillis() < time) {
			return true;
		}
		return false;
	}

	private void requestData() {
		UserModel model = SPHelperUtils.getInstance(mContext).getUserInfo();
		// The request carries the user's token, id and phone from stored user info, the app sign,
		// a fixed type label, the form fields, the formatted time, cityId, and the chosen place's
		// longitude and then latitude.
		JSONObject jsonObject = VolleyParams.getInstance().createLoffe(
				model.getToken(), Params.appSign, "约飞",
				etDescribe.getText().toString(), etLocation.getText()
						.toString(), getStringDate(mDate.getTimeInMillis()),
				etPersonNum.getText().toString(), model.getUserId(),model.getUserPhone(),cityId,String.valueOf(poiInfo.location.longitude),String.valueOf(poiInfo.location.latitude));
		OkHttpUtils.postString()
				.url("https://app.example/ROSE/app/createLoffe")
				.content(jsonObject.toString())
				.mediaType(MediaType.parse("application/json; charset=utf-8"))
				.build().execute(new JSONObjectCallback() {

					@Override
					public void onResponse(JSONObject result) {
						Log.i("info", "创建约飞="+result.toString());
						if (result != null) {
							try {
								// Only rtcode 200 closes the screen. Any other code, or a failed
								// request, leaves the form open with no message.
								if (result.getInt("rtcode") == 200) {
									finish();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onError(Call arg0, Exception arg1) {

					}
				});
	}

	private String getStringDate(Long time) {
		// Formats in the device's default time zone; DateFormat.format accepts the Long because it
		// handles any Number as milliseconds.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateString = formatter.format(time);
		return dateString;
	}
}
