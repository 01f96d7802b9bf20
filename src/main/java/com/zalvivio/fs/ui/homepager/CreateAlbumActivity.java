/*
 * Lets the user compose an album and post it to the server. The screen has a grid of up to nine
 * chosen image paths with an add tile, plus title and description fields. The starting intent
 * supplies the first image list under "imgList". The add tile opens the photo picker with request
 * code 30, and a result whose code is 30 replaces the list with its "picList". The grid adapter
 * reads the activity's imgList field directly, so a change there shows once the adapter is
 * refreshed or built again. Publishing checks the input and blocks repeat taps through flag while
 * a request is pending.
 */
package com.zalvivio.fs.ui.homepager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalvivio.fs.FSApp;
import com.zalvivio.fs.R;
import com.zalvivio.fs.customer.LoadingDialog;
import com.zalvivio.fs.engine.HomeEngine;
import com.zalvivio.fs.model.UserInfoBean;
import com.zalvivio.fs.net.EngineFactory;
import com.zalvivio.fs.net.JsonGetCallback;
import com.zalvivio.fs.tools.SharedPreferencesUtil;
import com.zalvivio.fs.utils.StringUtils;
import com.zalvivio.fs.tools.TitleBuilder;
import com.zalvivio.fs.tools.ToastUtil;
import com.zalvivio.fs.tools.imageLoaderutils.ImageLoader;
import com.zalvivio.fs.ui.base.BaseFragmentActivity;
import com.zalvivio.fs.view.selectimg.SelectPhotoFrag;
import com.zalvivio.fs.ui.event.DetailsEvent;

import java.util.ArrayList;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 发表专辑界面
 * 
 */
public class CreateAlbumActivity extends BaseFragmentActivity implements
		AdapterView.OnItemClickListener, JsonGetCallback {
	private GridView gridview;
	private GridAdapter adapter;
	private EditText etTitle;
	private EditText etContent;

	private ArrayList<String> imgList = new ArrayList<String>();
	/**
	 * These fixed values are sent unchanged with every createAlbum request.
	 */
	private String appSign = "0";
	private String albumType = "0";
	private String title = "";
	private String description = "";
	private String activityId = "0";
	private FSApp mApp;
	private HomeEngine homeEngine;
	private LoadingDialog dialog;
	private UserInfoBean userInfo;
	/**
	 * True while no create request is pending. The publish button calls sendAlbum only when it is
	 * set, which stops double submission.
	 */
	private boolean flag = true;
	private String token, userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.create_album_layout);
		mApp = FSApp.getInstance();
		dialog = new LoadingDialog(this);
		homeEngine = EngineFactory.getImpl(HomeEngine.class);
		userInfo = SharedPreferencesUtil.getUserInfo(this);
		token = userInfo.getToken();
		userId = userInfo.getUserId();
		// This replaces the empty list above with the caller's list. Later code calls size() on
		// it, so the intent is expected to carry "imgList".
		imgList = this.getIntent().getStringArrayListExtra("imgList");
		findViewById();
		initToolbar();
	}

	private void initToolbar() {
		new TitleBuilder(this).setTitleText("发表专辑").setLeftImage(R.drawable.close_btn).setLeftOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				CreateAlbumActivity.this.finish();
			}
		}).setRightText("发布").setRightOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if (flag) {
					sendAlbum();
				}
			}
		});
	}
	

	@Override
	protected void onStart() {
		super.onStart();
		// Each start builds a new grid adapter over the current imgList.
		init();
		setListenter();
	}

	protected void sendAlbum() {
		title = etTitle.getText().toString();
		description = etContent.getText().toString();
		if (StringUtils.isEmpty(title)) {
			Toast.makeText(this, "标题不能为空", Toast.LENGTH_SHORT).show();
			return;
		} else {
			char[] size = title.toCharArray();
			// Length counts UTF-16 chars, so a 13-character title is refused and a 12-character
			// one passes.
			if (size.length > 12) {
				Toast.makeText(this, "只能输入12个字", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		// At least one image path is required before anything is sent.
		if (imgList.size() == 0) {
			Toast.makeText(this, "至少选择一张图片", Toast.LENGTH_SHORT).show();
			return;
		}
		getNetData();
	}

	private void getNetData() {
		// The flag is cleared before the request leaves, so taps during the upload are ignored
		// until the finally block below sets it again.
		flag = false;
		dialog.show();
		homeEngine.createAlbum(token, appSign, userId, title, description,
				albumType, activityId, imgList, this);
	}

	@Override
	public void getNetString(String url, final String str) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				JSONObject result = null;
				try {
					try {
						// An empty reply leaves result null, so the getInt call below throws. The
						// outer catch then only dismisses the dialog.
						if (!StringUtils.isEmpty(str)) {
							result = new JSONObject(str);
						}
						// Only rtcode 200 counts as success; any other code shows the failure
						// toast.
						if (result.getInt("rtcode") == 200) {
							CreateAlbumActivity.this.finish();
							ToastUtil.shortToast(CreateAlbumActivity.this,
									"发布成功");
							if (dialog != null && dialog.isShowing()) {
								dialog.dismiss();
								// DetailsEvent is posted only inside this check, so only when the
								// loading dialog was still showing.
								EventBus.getDefault().post(new DetailsEvent());
							}

						} else {
							ToastUtil.shortToast(CreateAlbumActivity.this,
									"发布失败");
							if (dialog != null && dialog.isShowing()) {
								dialog.dismiss();
							}
						}
					} catch (Exception e) {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
					}

				} finally {
					// Runs on success, failure and exception alike, so publishing is possible
					// again after any reply.
					flag = true;
				}
				
			}
		});
	}

	@Override
	protected void findViewById() {
		gridview = (GridView) findViewById(R.id.noScrollgridview);
		etTitle = (EditText) this.findViewById(R.id.et_c_title);
		etContent = (EditText) this.findViewById(R.id.et_c_content);
	}

	@Override
	protected void init() {
		gridviewInit();
	}

	@Override
	protected void setListenter() {

	}

	protected void gridviewInit() {
		adapter = new GridAdapter(this);
		// Marks the first cell as selected whenever the adapter is rebuilt.
		adapter.setSelectedPosition(0);
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(this);
	}

	public class GridAdapter extends BaseAdapter {
		private LayoutInflater listContainer;

		private int selectedPosition = -1;

		private boolean shape;

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		public GridAdapter(Context context) {
			listContainer = LayoutInflater.from(context);
		}

		public int getCount() {
			// Adds one cell for the add tile while fewer than nine images exist. For example, 3
			// images give 4 cells, but 9 images give 9 cells and no add tile.
			return (imgList.size() < 9) ? imgList.size() + 1 : imgList.size();
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		/**
		 * GridView Item设置
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final int sign = position;
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = listContainer.inflate(
						R.layout.create_album_layout_item, null);
				holder.image = (ImageView) convertView
						.findViewById(R.id.item_grida_image);
				holder.bt = (Button) convertView.findViewById(R.id.item_grida_bt);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// 最后一张图片和加号图片
			if (position == imgList.size()) {
				holder.image.setImageResource(R.drawable.img_add);
				holder.bt.setVisibility(View.GONE);
				if (position == 9) {
					holder.image.setVisibility(View.GONE);
				}
			} else {
				holder.image.setVisibility(View.VISIBLE);
				holder.bt.setVisibility(View.VISIBLE);
				// Each path is loaded through the shared loader instance, built with 3 and LIFO
				// ordering.
				ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(
						imgList.get(position), holder.image);
				holder.bt.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// The delete button removes the image at this cell's position, then builds
						// a new adapter so every position and count is recomputed.
						imgList.remove(sign);
						gridviewInit();
					}
				});
			}
			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
			public Button bt;
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onDestroy() {
		imgList.clear();
		super.onDestroy();
	}

	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// Only the add tile reacts to a tap. Image cells are changed through their delete buttons.
		if (position == imgList.size()) {
			String state = Environment.getExternalStorageState();
			// The picker is opened only when external storage is mounted; otherwise a toast is
			// shown.
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				jumpAlbums();
			} else {
				Toast.makeText(getApplicationContext(), "sdcard已经拔出，不能选择照片\ue57b",
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 30) {
			// The picker's list replaces the old list as a whole; it is not merged. The adapter
			// then redraws from the new field.
			imgList = data.getStringArrayListExtra("picList");
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 跳转到专辑界面
	 */
	private void jumpAlbums() {
		Intent intent = new Intent(this, SelectPhotoFrag.class);
		Bundle b = new Bundle();
		// The picker is told to answer with code 30, which onActivityResult checks, and to allow
		// at most 9 picks, matching the grid's limit.
		b.putInt("requestType", 30);
		b.putInt("canSelectNumber", 9);
		b.putBoolean("clearSelectPic", false);
		intent.putExtras(b);
		this.startActivityForResult(intent, 30);
	}
}
