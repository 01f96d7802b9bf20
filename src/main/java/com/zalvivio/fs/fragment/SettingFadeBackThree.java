/*
 * Shows a multiple-choice question with four rows that toggle on and off, and keeps
 * SettingFadeBackHome.thereAnswer equal to a comma-separated list of the chosen row numbers.
 * stateMap holds "0" or "1" for rows 1 to 4, and selectNum counts the "1" entries. Each click
 * flips one entry, adjusts the count and rebuilds the answer through getAnswer. Both values are
 * reset whenever the view is created, so a fresh view starts with nothing selected.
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

import java.util.HashMap;
import java.util.Set;

public class SettingFadeBackThree extends Fragment{
	private LinearLayout selectOneLV,selectTwoLV,selectThreeLV,selectFourLV;
	private ImageView selectOneIV,selectTwoIV,selectThreeIV,selectFourIV;
	/**
	 * Maps row number 1 to 4 to "1" when selected and "0" when not. onCreateView fills all four
	 * keys before any listener can run, because every click calls equals on the stored value.
	 */
	private HashMap<Integer, String> stateMap;
	/**
	 * Must equal the number of "1" values in stateMap, because getAnswer uses it to recognise the
	 * last selected key.
	 */
	private int selectNum = 0;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_fadeback_three, container, false);
		
		stateMap = new HashMap<Integer, String> ();
		selectNum = 0;
		stateMap.put(1, "0");
		stateMap.put(2, "0");
		stateMap.put(3, "0");
		stateMap.put(4, "0");
		
		findView(view);
		setListener();
		
		return view;
	}
	/**
	 * Each listener toggles one row. From "0" it marks the icon, stores "1" and increments
	 * selectNum. From "1" it restores the unselected drawable, stores "0" and decrements. A second
	 * click on the same row undoes the first, and the answer is recomputed after every click,
	 * including the one that clears the last selection.
	 */
	private void setListener(){
		selectOneLV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(stateMap.get(1).equals("0")){
					selectOneIV.setBackgroundResource(R.drawable.fadeback_yes_select);
					stateMap.put(1, "1");
					selectNum++;
				}
				else{
					selectOneIV.setBackgroundResource(R.drawable.fadeback_three_no_select);
					stateMap.put(1, "0");
					selectNum--;
				}
				SettingFadeBackHome.thereAnswer = getAnswer(stateMap);
			}
		});
		selectTwoLV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(stateMap.get(2).equals("0")){
					selectTwoIV.setBackgroundResource(R.drawable.fadeback_yes_select);
					stateMap.put(2, "1");
					selectNum++;
				}
				else{
					selectTwoIV.setBackgroundResource(R.drawable.fadeback_three_no_select);
					stateMap.put(2, "0");
					selectNum--;
				}
				SettingFadeBackHome.thereAnswer = getAnswer(stateMap);
			}
		});
		selectThreeLV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(stateMap.get(3).equals("0")){
					selectThreeIV.setBackgroundResource(R.drawable.fadeback_yes_select);
					stateMap.put(3, "1");
					selectNum++;
				}
				else{
					selectThreeIV.setBackgroundResource(R.drawable.fadeback_three_no_select);
					stateMap.put(3, "0");
					selectNum--;
				}
				SettingFadeBackHome.thereAnswer = getAnswer(stateMap);
			}
		});
		selectFourLV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(stateMap.get(4).equals("0")){
					selectFourIV.setBackgroundResource(R.drawable.fadeback_yes_select);
					stateMap.put(4, "1");
					selectNum++;
				}
				else{
					selectFourIV.setBackgroundResource(R.drawable.fadeback_three_no_select);
					stateMap.put(4, "0");
					selectNum--;
				}
				SettingFadeBackHome.thereAnswer = getAnswer(stateMap);
			}
		});
	}
	/**
	 * Walks the key set and counts the selected keys in i. The key whose count reaches selectNum
	 * is appended without a comma. For example, with rows 2 and 4 selected and selectNum 2, row 2
	 * gives i = 1 and appends "2,", then row 4 gives i = 2 and appends "4", yielding "2,4". With
	 * nothing selected the result is empty. The order follows the key-set iteration. selectNum
	 * comes from the field, not the argument, so the argument must be this fragment's own map.
	 */
	public String getAnswer(HashMap<Integer, String> stateMap) {
		StringBuffer sb = new StringBuffer();
		sb.append("");
		Set<Integer> ansSet = stateMap.keySet();
		int i = 0;
        // 选中项以逗号分隔，最后一项后不加逗号
        for (Integer ansSet1 : ansSet) {
            if ("1".equals(stateMap.get(ansSet1))) {
            	i++;
            	if(i == selectNum){
            		sb.append("" + ansSet1);
            	}
            	else
            	{
            		sb.append(ansSet1 + ",");
            	}
            }
        }       
        return sb.toString();
    }
	private void findView(View view){
		selectOneLV = (LinearLayout) view.findViewById(R.id.fragment_fadeback_three_selectone_lv);
		selectTwoLV = (LinearLayout) view.findViewById(R.id.fragment_fadeback_three_selecttwo_lv);
		selectThreeLV = (LinearLayout) view.findViewById(R.id.fragment_fadeback_three_selectthree_lv);
		selectFourLV = (LinearLayout) view.findViewById(R.id.fragment_fadeback_three_selectfour_lv);
		selectOneIV = (ImageView) view.findViewById(R.id.fragment_fadeback_three_selectone_iv);
		selectTwoIV = (ImageView) view.findViewById(R.id.fragment_fadeback_three_selecttwo_iv);
		selectThreeIV = (ImageView) view.findViewById(R.id.fragment_fadeback_three_selectthree_iv);
		selectFourIV = (ImageView) view.findViewById(R.id.fragment_fadeback_three_selectfour_iv);
		
	}
}
