/*
 * Shows one album's details as a list. Its header holds the author's photo, name, date, title and
 * description, all taken from the IndexAlbunsBean passed in the launching intent. Below it come
 * the album's images and comments fetched from the server. onCreate inflates the layouts and
 * resolves the header views. onStart runs on every return to the screen: it rereads the stored
 * user's token, fills the header, attaches a fresh adapter and requests the first page. The reply
 * arrives through getNetString, which rebuilds the adapter's mixed list on the UI thread.
 */
package com.zalvivio.fs.ui.homepager;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalvivio.fs.FSApp;
import com.zalvivio.fs.R;
import com.zalvivio.fs.adapter.DetailsAdapter;
import com.zalvivio.fs.view.RotateImageView;
import com.zalvivio.fs.view.xlistview.widget.XListView;
import com.zalvivio.fs.engine.HomeEngine;
import com.zalvivio.fs.model.CommentBean;
import com.zalvivio.fs.model.ImageBean;
import com.zalvivio.fs.model.IndexAlbunsBean;
import com.zalvivio.fs.model.PraiseBean;
import com.zalvivio.fs.model.UserInfoBean;
import com.zalvivio.fs.net.EngineFactory;
import com.zalvivio.fs.net.JsonGetCallback;
import com.zalvivio.fs.tools.JsonUtils;
import com.zalvivio.fs.utils.OptionsUtil;
import com.zalvivio.fs.tools.SharedPreferencesUtil;
import com.zalvivio.fs.tools.TitleBuilder;
import com.zalvivio.fs.ui.base.BaseFragmentActivity;
import com.zalvivio.fs.umeng.OneKeyShare;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专辑详情界面
 * 
 */
public class AlbumDetailsNewActivity extends BaseFragmentActivity implements
		View.OnClickListener, JsonGetCallback, XListView.IXListViewListener {
	private View mRootView;
	private ListView xListView;
	private FSApp mApp;
	private Context mContext;

	private UserInfoBean bean;
	private View headView;
	private View replyEt;
	private View editView;

	private RotateImageView imgHead;
	private TextView tvNkName;
	private TextView tvDataStr;
	private TextView tvTitle;
	private TextView tvDescribe;
	private TextView tvGz;
	private String token = "";
	private String userId = "";
	private int appSign = 0;
	/**
	 * Paging stays at page 1 with 10 entries. No code here changes nowPage or pageSize, so every
	 * request asks for the same page.
	 */
	private int nowPage = 1;
	private int pageSize = 10;
	private int albumId;

	private List<ImageBean> imgList = new ArrayList<ImageBean>();
	private List<CommentBean> commentList = new ArrayList<CommentBean>();
	private List<PraiseBean> praiseList = new ArrayList<PraiseBean>();
	/**
	 * A mixed list handed to DetailsAdapter, in this order: the album bean, then each ImageBean,
	 * then each CommentBean.
	 */
	private List<Object> mList = new ArrayList<Object>();
	private HomeEngine homeEngine;
	private DetailsAdapter adapter;
	private IndexAlbunsBean albumBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mRootView = LayoutInflater.from(this).inflate(
				R.layout.album_details_layout2, null);
		this.setContentView(mRootView);
		mContext = this;
		mApp = FSApp.getInstance();
		headView = this.getLayoutInflater().inflate(
				R.layout.album_details_main_head, null);
		editView = this.getLayoutInflater()
				.inflate(R.layout.fs_uisheeview, null);
		replyEt = this.getLayoutInflater().inflate(R.layout.fs_uisheeview2,
				null);

		homeEngine = EngineFactory.getImpl(HomeEngine.class);
		// The launching intent must carry an IndexAlbunsBean under "bean", because its cid and
		// header fields are read right away.
		albumBean = (IndexAlbunsBean) this.getIntent().getSerializableExtra(
				"bean");
		albumId = albumBean.getCid();
		findViewById();
		initToolbar();
	}

	private void initToolbar() {
		new TitleBuilder(this).setTitleText("详情").setLeftImage(R.drawable.back_logo).setLeftOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Result code 100 tells the caller that the user left through the back image.
				AlbumDetailsNewActivity.this.setResult(100);
				AlbumDetailsNewActivity.this.finish();
			}
		}).setRightImage(R.drawable.share).setRightOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				shareContent();
			}
		});
	}


	@Override
	protected void onStart() {
		super.onStart();
		// The user info is reread on each start, so a token that changed on another screen is
		// picked up before the request is sent.
		bean = SharedPreferencesUtil.getUserInfo(this);
		token = bean.getToken();
		userId = bean.getUserId();
		init();
		setListenter();
		getNetData();
	}


	@Override
	protected void findViewById() {
		imgHead = (RotateImageView) headView.findViewById(R.id.detail_pic_head);
		tvNkName = (TextView) headView.findViewById(R.id.detail_nkname);
		tvDataStr = (TextView) headView.findViewById(R.id.dateil_data_str);
		tvTitle = (TextView) headView.findViewById(R.id.detail_title);
		tvDescribe = (TextView) headView.findViewById(R.id.detail_describe);
		xListView = (ListView) this.findViewById(R.id.lv_details_main);
	}

	@Override
	protected void init() {
		initTitle();
		initListView();

	}

	private void initListView() {
		adapter = new DetailsAdapter(this, null);
		// onStart can run many times, so the header is added only when the list has none.
		// Otherwise each return to the screen would stack another copy.
		if (xListView.getHeaderViewsCount() == 0) {
			xListView.addHeaderView(headView);
		}
		xListView.setAdapter(adapter);
	}

	private void initTitle() {
		mApp.getImageLoader().displayImage(albumBean.getUserPhotoUrl(),
				imgHead, OptionsUtil.getImgOptions());
		tvNkName.setText(albumBean.getNkName());
		tvDataStr.setText(albumBean.getDateStr());
		tvTitle.setText(albumBean.getCtitle());
		tvDescribe.setText(albumBean.getCdescription());
	}

	@Override
	protected void setListenter() {

	}

	private void getNetData() {
		// The reply comes back through getNetString, because this activity passes itself as the
		// JsonGetCallback.
		homeEngine.queryAlbumDeatails(token, appSign, albumBean.getCid(),
				nowPage, pageSize, this);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void getNetString(String url, final String str) {
		Log.i("info", "详情=" + str);
		// The list and adapter may only be touched on the UI thread, so the parsing and refresh
		// are posted there.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// 每次加载都重新填充，避免重复显示
					mList.clear();
					// The album bean always sits first, so the adapter's first data row refers to
					// the album itself. Images and comments follow in reply order; for example, 3
					// images and 2 comments give 6 entries.
					mList.add(albumBean);
					imgList = JsonUtils.json2List(AlbumDetailsNewActivity.this, str,
							"imgInfo", ImageBean.class);
					if (imgList.size() != 0) {
						for (ImageBean i : imgList) {
							mList.add(i);
						}
					}
					commentList = JsonUtils.json2List(mContext, str,
							"comments", CommentBean.class);
					if (commentList.size() != 0) {
						for (CommentBean c : commentList) {
							mList.add(c);
						}
					}
					// If parsing throws a JSONException, this call is skipped and the adapter
					// keeps the data it had before.
					adapter.chageData(mList);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {

	}
	
	/**
	 * @param json  json字符串对象
	 * @param jsonNode json节点
	 * @param bean 解析结果存放的列表
	 * @return 是否解析到数据
	 * @throws JSONException
	 */
	private boolean json2List(String json, String jsonNode,
			List<IndexAlbunsBean> bean) throws JSONException {
		// Returns true only when the named node holds a non-empty string, which is then parsed as
		// an array and appended to the given list. An empty json gives false, and a missing node
		// makes getString throw a JSONException.
		boolean flag = false;

		if (StringUtils.isNotEmpty(json)) {

			JSONObject result = new JSONObject(json);

			String node = result.getString(jsonNode);
			if (!com.zalvivio.fs.utils.StringUtils.isEmpty(node)) {
				bean.addAll(JSON.parseArray(node, IndexAlbunsBean.class));
				flag = true;
			}
		}
		return flag;

	}
	
	/**
	 * 分享内容
	 */
	protected void shareContent() {
		Bundle b = new Bundle();
		b.putInt("shareModel", 1);
		// The image address is the album's relative image path joined onto the shown base.
		b.putString("photoUrl", "http://app.example/album" + albumBean.getCimgUrl());
		b.putString("title", albumBean.getCtitle());
		b.putString("text", albumBean.getCdescription());
		// The shared link carries the album's cid as the albumId query value. For example, cid 42
		// ends in "?albumId=42".
		b.putString("linkUrl", String.format("http://app.example/album/web/html/Shared.html?albumId=%d", albumBean.getCid()));
		startActivity(OneKeyShare.class, b);
	}


}
