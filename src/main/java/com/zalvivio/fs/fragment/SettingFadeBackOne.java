/*
 * Shows a single-choice question with four rows and records the picked row in
 * SettingFadeBackHome.oneAnswer as "1" to "4". onCreateView inflates the layout, findView caches
 * the rows and their icons, and setListener then wires each row. That order matters because the
 * listeners read the cached fields. Each click resets all four icons before marking the clicked
 * one, so at most one icon shows as selected. Until a row is clicked, this fragment leaves
 * oneAnswer untouched.
 */
package com.zalvivio.fs.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalvivio.fs.R;
import com.zalvivio.fs.ui.setting.SettingFadeBackHome;

public class SettingFadeBackOne extends Fragment{
	/**
	 * Rows one to four, paired by position with the icon fields below and with the answer values
	 * "1" to "4".
	 */
	private LinearLayout selectOneLV,selectTwoLV,selectThreeLV,selectFourLV;
	private ImageView selectOneIV,selectTwoIV,selectThreeIV,selectFourIV;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_fadeback_one, container, false);
		
		findView(view);
		setListener();
		
		return view;
	}
	/**
	 * Every listener follows the same steps. Clicking the second row, for example, clears all
	 * icons, marks selectTwoIV and sets oneAnswer to "2". Clicking the row that is already chosen
	 * repeats this with no visible change.
	 */
	private void setListener(){
		selectOneLV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				restoreView();
				selectOneIV.setBackgroundResource(R.drawable.fadeback_yes_select);
				SettingFadeBackHome.oneAnswer = "1";
			}
		});
		selectTwoLV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				restoreView();
				selectTwoIV.setBackgroundResource(R.drawable.fadeback_yes_select);
				SettingFadeBackHome.oneAnswer = "2";
			}
		});
		selectThreeLV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				restoreView();
				selectThreeIV.setBackgroundResource(R.drawable.fadeback_yes_select);
				SettingFadeBackHome.oneAnswer = "3";
			}
		});
		selectFourLV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				restoreView();
				selectFourIV.setBackgroundResource(R.drawable.fadeback_yes_select);
				SettingFadeBackHome.oneAnswer = "4";
			}
		});
		
		
	}
	private void findView(View view){
		selectOneLV = (LinearLayout) view.findViewById(R.id.fragment_fadeback_one_selectone_lv);
		selectTwoLV = (LinearLayout) view.findViewById(R.id.fragment_fadeback_one_selecttwo_lv);
		selectThreeLV = (LinearLayout) view.findViewById(R.id.fragment_fadeback_one_selectthree_lv);
		selectFourLV = (LinearLayout) view.findViewById(R.id.fragment_fadeback_one_selectfour_lv);
		selectOneIV = (ImageView) view.findViewById(R.id.fragment_fadeback_one_selectone_iv);
		selectTwoIV = (ImageView) view.findViewById(R.id.fragment_fadeback_one_selecttwo_iv);
		selectThreeIV = (ImageView) view.findViewById(R.id.fragment_fadeback_one_selectthree_iv);
		selectFourIV = (ImageView) view.findViewById(R.id.fragment_fadeback_one_selectfour_iv);
		
	}
	/**
	 * Puts all four icons back to the unselected drawable, so a new choice never leaves the
	 * previous one marked.
	 */
	private void restoreView(){
		selectOneIV.setBackgroundResource(R.drawable.fadeback_one_no_select);
		selectTwoIV.setBackgroundResource(R.drawable.fadeback_one_no_select);
		selectThreeIV.setBackgroundResource(R.drawable.fadeback_one_no_select);
		selectFourIV.setBackgroundResource(R.drawable.fadeback_one_no_select);
	}
}
