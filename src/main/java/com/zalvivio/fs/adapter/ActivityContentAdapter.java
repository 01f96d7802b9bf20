/*
 * Binds a list of ActivityModel entries to list rows, one row per entry, reusing each inflated row
 * through a ViewHolder kept as the row's tag. For every row, getView first resets the background
 * image, then fills title, description, sponsor, prize text, photo count, status label and
 * background image from the entry at that position. The list and context are kept by reference
 * from the constructor, so the adapter reads whatever the list holds at the time each row is
 * bound.
 */
package com.zalvivio.fs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvivio.fs.R;
import com.zalvivio.fs.model.ActivityModel;
import com.zalvivio.fs.tools.PromptManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class ActivityContentAdapter extends BaseAdapter
{
	private ArrayList<ActivityModel> activityList;
	private Context context;

	/**
	 * Shared ImageLoader singleton. The options cache loaded images both in memory and on disc, so
	 * a row scrolled back into view can reuse an image already fetched.
	 */
	private ImageLoader imageLoder;
	private DisplayImageOptions options;

	public ActivityContentAdapter(Context context, ArrayList<ActivityModel> activityList)
	{
		this.activityList = activityList;
		this.context = context;

		imageLoder = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();
	}

	@Override
	public int getCount()
	{
		// A null list gives zero rows instead of throwing.
		return activityList != null ? activityList.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		// A row is inflated and its views looked up only when no recycled view is passed in.
		// Otherwise the holder saved in the tag is reused.
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_home_item_layout, null);
			holder.title = (TextView) convertView.findViewById(R.id.activity_home_item_title_tv);
			holder.content = (TextView) convertView.findViewById(R.id.activity_home_item_content_tv);
			holder.prise = (TextView) convertView.findViewById(R.id.activity_home_item_prise_tv);
			holder.priseContent = (TextView) convertView.findViewById(R.id.activity_home_item_prise_content_tv);
			holder.photoNumber = (TextView) convertView.findViewById(R.id.activity_home_item_photonumber_tv);

			holder.focusMsg = (TextView) convertView.findViewById(R.id.activity_home_item_focus_content_tv);

			holder.camera = (ImageView) convertView.findViewById(R.id.activity_home_item_camera_iv);
			holder.activityBg = (ImageView) convertView.findViewById(R.id.activity_home_item_bg_iv);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		// The black reset must run before binding. Without it, a recycled row would show the
		// previous entry's picture until the new image finishes loading.
		initHolder(holder);
		setHolderDate(holder, position);
		return convertView;
	}

	private void setHolderDate(ViewHolder holder, int position)
	{
		try
		{
			holder.title.setText(activityList.get(position).getActTitle());
			holder.content.setText(activityList.get(position).getActDescription());
			holder.prise.setText(activityList.get(position).getActPrizeSponsor());
			holder.priseContent.setText(activityList.get(position).getActPsText());
			// Only actType "0" shows the camera icon and photo count. Any other value, including
			// null, hides both.
			if ("0".equals(activityList.get(position).getActType()))
			{
				holder.camera.setVisibility(View.VISIBLE);
				holder.photoNumber.setVisibility(View.VISIBLE);
				String photoNumber = activityList.get(position).getActPicSum();
				// A blank count or "0" shows a fixed placeholder text. A count such as "12" is
				// shown as given.
				if (StringUtils.isBlank(photoNumber) || "0".equals(photoNumber))
				{
					holder.photoNumber.setText("暂无照片");
				}
				else
				{
					holder.photoNumber.setText(photoNumber);
				}

			}
			else
			{
				holder.camera.setVisibility(View.GONE);
				holder.photoNumber.setVisibility(View.GONE);
			}

			// Status values 0 to 3 each pick one of four string resources. A null or non-numeric
			// status throws here, and the catch below then skips the background image load.
			int status = Integer.parseInt(activityList.get(position).getActStatus());
			switch (status)
			{
			case 0:
				holder.focusMsg.setText(context.getString(R.string.activity_status_one));
				break;
			case 1:
				holder.focusMsg.setText(context.getString(R.string.activity_status_two));
				break;
			case 2:
				holder.focusMsg.setText(context.getString(R.string.activity_status_three));
				break;
			case 3:
				holder.focusMsg.setText(context.getString(R.string.activity_status_four));
				break;
			}

			// The image URL is a fixed host prefix joined directly to the entry's image path.
			imageLoder.displayImage("http://img.example/app" + activityList.get(position).getActImgUrl(),
					holder.activityBg, options);

		}
		catch (Exception e)
		{
			// Any exception during binding ends up here. The remaining field updates for that row
			// are skipped.
			PromptManager.showToastTest(context, "AlbumAdapter setHolderDate error");
		}

	}

	private void initHolder(ViewHolder holder)
	{
		holder.activityBg.setImageResource(R.color.color_black);

	}

	/**
	 * Caches the row's views, found once per inflated row, so rebinding does not search the layout
	 * again.
	 */
	class ViewHolder
	{
		TextView title, content, prise, priseContent, photoNumber, focusMsg;
		ImageView camera, activityBg;
	}
}
