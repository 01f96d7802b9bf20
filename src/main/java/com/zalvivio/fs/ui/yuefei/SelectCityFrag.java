/*
 * Shows a list of city names, each taken from an entry of R.array.date, and returns the picked
 * entry split into its parts. Each entry has the form name/lat|lon#cityId. For example
 * "A/1.5|2.5#7" gives cityName "A", rotlon "1.5|2.5" and cityId "7". The back button finishes
 * without setting a result.
 */
package com.zalvivio.fs.ui.yuefei;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.zalvivio.fs.R;
import com.zalvivio.fs.ui.BaseViewFrag;

import org.apache.commons.lang3.StringUtils;

/**
 * Lists the cities of R.array.date ("name/lat|lon#cityId"); the one picked goes back to YueFeiFrag
 * with result code YueFeiFrag.SELECT_CITY_TAG and the extras "cityName", "rotlon" ("lat|lon") and
 * "cityId".
 */
public class SelectCityFrag extends BaseViewFrag {
	private ImageView backIV;
	private ListView cityLV;
	/**
	 * Whole entries are kept so a click can split the full text at the same position as the shown
	 * name.
	 */
	private String[] cities;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.yuefei_select_city_layout);
		umContext = this;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		backIV = (ImageView) findViewById(R.id.yuefei_select_city_back_iv);
		cityLV = (ListView) findViewById(R.id.yuefei_select_city_lv);
		cities = getResources().getStringArray(R.array.date);
		String[] names = new String[cities.length];
		for (int i = 0; i < cities.length; i++) {
			// substringBefore returns the whole entry when it has no "/", so the name list always
			// has one row per entry.
			names[i] = StringUtils.substringBefore(cities[i], "/");
		}
		cityLV.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	@Override
	protected void setListener() {
		backIV.setOnClickListener(this);
		cityLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String city = cities[position];
				Intent data = new Intent();
				data.putExtra("cityName", StringUtils.substringBefore(city, "/"));
				// substringBetween gives null when "/" or "#" is missing, so rotlon is then null.
				data.putExtra("rotlon", StringUtils.substringBetween(city, "/", "#"));
				// substringAfter gives "" when the entry has no "#".
				data.putExtra("cityId", StringUtils.substringAfter(city, "#"));
				setResult(YueFeiFrag.SELECT_CITY_TAG, data);
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.yuefei_select_city_back_iv) {
			finish();
		}
	}
}
