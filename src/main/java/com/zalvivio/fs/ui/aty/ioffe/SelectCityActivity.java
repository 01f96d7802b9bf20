/*
 * Lists the city names from the string array resource and turns a tap into a CityModel that is
 * posted on the default EventBus before the screen closes. init builds the visible names in the
 * same order as the raw entries, so a list position indexes straight into cities in the click
 * handler.
 */
package com.zalvivio.fs.ui.aty.ioffe;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zalvivio.fs.R;
import com.zalvivio.fs.base.BaseActivity;
import com.zalvivio.fs.model.CityModel;
import com.zalvivio.fs.model.event.CityEvent;
import com.zalvivio.fs.view.UINavigationView;

import org.apache.commons.lang3.StringUtils;
import org.simple.eventbus.EventBus;

/**
 * Lists the cities of R.array.date ("name/lat|lon#cityId"); the one picked goes back to
 * IoffeActivity as a CityEvent.
 */
public class SelectCityActivity extends BaseActivity {
	private ListView mListView;
	/**
	 * Raw entries, kept so a click can parse the full entry; index i matches list row i.
	 */
	private String[] cities;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rose_select_city_layout);
		UINavigationView navigation = (UINavigationView) findViewById(R.id.navigation);
		mListView = (ListView) findViewById(R.id.lv_city);
		navigation.setLeftImageResource(R.drawable.back_logo);
		navigation.setTitle("选择城市");
		navigation.setLeftOnclickLintener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		init();
		setListener();
	}

	@Override
	protected void init() {
		cities = getResources().getStringArray(R.array.date);
		String[] names = new String[cities.length];
		for (int i = 0; i < cities.length; i++) {
			// substringBefore returns the whole entry when it has no "/", so such an entry is
			// shown unchanged.
			names[i] = StringUtils.substringBefore(cities[i], "/");
		}
		mListView.setAdapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, names));
	}

	@Override
	protected void setListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String city = cities[position];
				CityModel cityModel = new CityModel();
				cityModel.setCityName(StringUtils.substringBefore(city, "/"));
				// Example: for "A/1.5|2.5#7" the name is "A", rotlon is "1.5|2.5" and the id is
				// "7"; substringBetween gives null if either delimiter is missing.
				cityModel.setRotlon(StringUtils.substringBetween(city, "/", "#"));
				cityModel.setCityId(StringUtils.substringAfter(city, "#"));
				// The event is posted before finish, so a subscriber on the default bus receives
				// the choice as this screen closes.
				EventBus.getDefault().post(new CityEvent(cityModel));
				finish();
			}
		});
	}
}
