package com.zalvivio.fs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.zalvivio.fs.R;
import com.zalvivio.fs.log.XjLog;
import com.zalvivio.fs.tools.SDCardImageLoader;
import com.zalvivio.fs.utils.ScreenUtils;
import com.zalvivio.fs.tools.ToastUtil;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Grid of image paths with an optional camera cell at position 0, and a selection map keyed by
 * path that holds at most limitCount entries.
 */
public class PhotoWallAdapter extends BaseAdapter {
	private Context context = null;
	private ArrayList<String> imagePathList = null;
	/**
	 * Map for save the check status: matching relations about photo and its
	 * status
	 */
	private Map<String, Boolean> selectionMap;
	private SDCardImageLoader loader = null;
	private int mapsize = 0;
	/**
	 * record whether to establish a view of the camera. when this value is true
	 * , the establishment of the item view by taking a photo of ImageView
	 */
	private boolean isLatest = true;
	/**
	 * true if a single application photos,false  more applications to take photos
	 */
	private boolean isSingleApply = true;
	/**
	 * maximum limit of the number of photos,Cannot be negative
	 */
	private int limitCount = 4;

	public PhotoWallAdapter(Context context, ArrayList<String> imagePathList) {
		this.context = context;
		this.imagePathList = imagePathList;
		LogUtils.customTagPrefix = "PhotoWallAdapter";
		loader = new SDCardImageLoader(ScreenUtils.getScreenWidth(context),
				ScreenUtils.getScreenHeight(context));
		selectionMap = new HashMap<String, Boolean>();
	}

	@Override
	public int getCount() {
		return imagePathList == null ? 0 : imagePathList.size();
	}

	@Override
	public Object getItem(int position) {
		return imagePathList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * if the AdapterView is Latest, the position of 0 is the item of camera
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final String filePath = (String) getItem(position);
		ViewHolder holder = null;
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_photo_wall, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.photo_wall_item_photo);
			holder.toShootPhoto = (ImageView) convertView
					.findViewById(R.id.photo_wall_to_photo);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.photo_wall_item_cb);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// display the view of the item about shoot photo
		if (isLatest && position==0
				&& imagePathList.get(position).equals("拍照")) {
			// The camera cell shows only when isLatest is set and the first path is the literal
			// "拍照"; it gets no check box listener and no image load.
			holder.checkBox.setVisibility(View.GONE);
			holder.toShootPhoto.setVisibility(View.VISIBLE);
			holder.imageView.setImageResource(R.drawable.register_avatar);
		} else { // display the selected status of the items
			if (isSingleApply) {
				holder.checkBox.setVisibility(View.GONE);
			} else {
				holder.checkBox.setVisibility(View.VISIBLE);
			}
			int mapsize = selectionMap.size();
			LogUtils.d("mapsize == " + mapsize);
			holder.toShootPhoto.setVisibility(View.GONE);
			// Path and ImageView are stored on the recycled check box so the listener reads the
			// row this view currently shows.
			holder.checkBox.setTag(R.id.tag_first, imagePathList.get(position));
			holder.checkBox.setTag(R.id.tag_second, holder.imageView);
			holder.checkBox.setOnCheckedChangeListener(null);
			boolean checked = selectionMap.containsKey(filePath);
			holder.checkBox.setChecked(checked);
			if (checked) {
				holder.imageView.setColorFilter(context.getResources()
						.getColor(R.color.image_checked_bg));
			} else {
				holder.imageView.setColorFilter(null);
			}
			holder.checkBox
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {

							// correlation checkbox the exact path
							String relevantPath = (String) buttonView
									.getTag(R.id.tag_first);
							ImageView image = (ImageView) buttonView
									.getTag(R.id.tag_second);
							if (isChecked) {
								// A path already stored, or any check once limitCount entries
								// exist, is refused with the toast; e.g. with limitCount 4 and
								// four paths stored, a fifth is refused. setChecked(false)
								// re-enters this listener with isChecked false, which removes the
								// path if it is stored.
								if (selectionMap.containsKey(relevantPath)
										|| selectionMap.size() >= limitCount
										) {
									ToastUtil.shortToast(context, "你最多只能选择"+limitCount+"张照片");
									buttonView.setChecked(false);
									return;
								}
								selectionMap.put(relevantPath, isChecked);
								XjLog.w("size:"+selectionMap.size());
							} else {
								if (selectionMap.containsKey(relevantPath)){
									selectionMap.remove(relevantPath);
									buttonView.setChecked(false);
								}
							}

							if (isChecked) {
								image.setColorFilter(context.getResources()
										.getColor(R.color.image_checked_bg));
							} else {
								image.setColorFilter(null);
							}
						}
					});
			holder.imageView.setTag(filePath);
			loader.loadImage(4, filePath, holder.imageView);
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView imageView;
		ImageView toShootPhoto;
		CheckBox checkBox;
	}

	/**
	 * This is the live map, not a copy; changes made through it affect the limit check.
	 */
	public Map<String, Boolean> getSelectionMap() {
		return selectionMap;
	}

	public void clearSelectionMap() {
		this.selectionMap.clear();
	}

	/**
	 * The listener reads this field on each change, so later checks and the limit apply to the new
	 * map.
	 */
	public void setSelectionMap(Map<String, Boolean> selectionMap) {
		this.selectionMap = selectionMap;
	}

	/**
	 * record whether to establish a view of the camera. when this value is true
	 * , the establishment of the item view by taking a photo of ImageView
	 */
	public boolean isLatest() {
		return isLatest;
	}

	/**
	 * 
	 * @param isLatest
	 *            return the value of selection photo whether on when the value
	 *            is true ,there is need to add a camera on the view before the
	 *            default emphasis: the parameters of the adapter to build other
	 *            modules, will also need to consider the impact of data indexes
	 */
	public void setLatest(boolean isLatest) {
		this.isLatest = isLatest;
	}

	public boolean isSingleApply() {
		return isSingleApply;
	}

	/**
	 * 
	 * @param isSingleApply
	 *            true if a single application photos,false  more applications
	 */
	public void setSingleApply(boolean isSingleApply) {
		this.isSingleApply = isSingleApply;
	}

	public int getLimitCount() {
		return limitCount;
	}

	/**
	 * 
	 * @param limitCount
	 *            maximum limit of the number of photos,Cannot be negative
	 */
	public void setLimitCount(int limitCount) {
		// No range check is made; with 0 or less every check is refused, because the size test
		// always passes.
		this.limitCount = limitCount;
	}
	/**
	 * 
	 * @return the number of truth value
	 */
	public int getMapValueTrueNum(){
		int flag = 0;
		for(Boolean value : selectionMap.values()){
			if(value) flag++;
		}
		return flag;
	}
}
