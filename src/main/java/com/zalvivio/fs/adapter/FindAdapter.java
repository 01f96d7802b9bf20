/*
 * Shows FindModel entries as rows made of a logo image resource and a title. createView inflates
 * the row layout, createViewHolder wraps it in a FindHodler, and bindViewAndDatas casts the holder
 * back to FindHodler to fill its two views.
 */
package com.zalvivio.fs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvivio.fs.R;
import com.zalvivio.fs.adapter.hodler.FindHodler;
import com.zalvivio.fs.model.FindModel;

import java.util.List;

public class FindAdapter extends RlvCommonAdapter<FindModel> {

	private Context context;

	public FindAdapter(List<FindModel> mDatas) {
		super(mDatas);
	}

	@Override
	protected void bindViewAndDatas(BaseViewHodler holder, FindModel findModel) {
		FindHodler findHodler = (FindHodler) holder;
		findHodler.getImg().setImageResource(findModel.getResLogoId());
		findHodler.getTvTitle().setText(findModel.getTitle());
	}

	@Override
	public View createView(ViewGroup viewGroup, int i) {
		// context is taken from the parent on each view creation rather than passed to the
		// constructor.
		context = viewGroup.getContext();
		View view = LayoutInflater.from(context).inflate(
				R.layout.fs_find_item, null);
		return view;
	}

	@Override
	public BaseViewHodler createViewHolder(View view) {
		return new FindHodler(view);
	}

}
