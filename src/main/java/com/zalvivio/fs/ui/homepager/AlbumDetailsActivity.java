/*
 * Displays one album's detail screen and sends the user's praise, follow, comment, reply and
 * delete requests through HomeEngine. onCreate inflates the layout and the two comment pop-up
 * views, then binds every control. Each onStart re-reads the album bean from the intent and the
 * stored user, fills the header, attaches empty adapters, wires listeners and requests the
 * details, whose JSON reply fills the image, comment and praiser lists. Every network callback
 * switches to the UI thread before touching albumBean, adapters or views, and a Handler keyed by
 * message codes 0 to 6 switches button visibility, the praise icon and the comment count.
 */
package com.zalvivio.fs.ui.homepager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvivio.fs.FSApp;
import com.zalvivio.fs.R;
import com.zalvivio.fs.adapter.CommentAdapter;
import com.zalvivio.fs.adapter.HeadGridViewAdapter;
import com.zalvivio.fs.adapter.ImageAdapter;
import com.zalvivio.fs.customer.ActionSheetDialog;
import com.zalvivio.fs.customer.ActionSheetDialog.OnSheetItemClickListener;
import com.zalvivio.fs.customer.ActionSheetDialog.SheetItemColor;
import com.zalvivio.fs.view.ExtendListView;
import com.zalvivio.fs.customer.OverScrollView;
import com.zalvivio.fs.view.RotateImageView;
import com.zalvivio.fs.view.ExtendListView;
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
import com.zalvivio.fs.tools.ToastUtil;
import com.zalvivio.fs.ui.base.BaseFragmentActivity;
import com.zalvivio.fs.ui.common.ImagePagerActivity;
import com.zalvivio.fs.ui.setting.LoginFrag;
import com.zalvivio.fs.umeng.OneKeyShare;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class AlbumDetailsActivity extends BaseFragmentActivity implements JsonGetCallback, OnItemClickListener {
	/**签名*/
	private String praiseSign;
	/** 令牌 */
	private String token = "";
	/** 用户id */
	private String userId = "";
	/** appsign */
	private int appSign = 0;
	/** 页码 */
	private int nowPage = 1;
	/** 每页最大数据量 */
	private int pageSize = 50;
	
	private TextView tvTitle,tvNkName,tvDescribe,tvDataStr,tvPrais,tvComment,tvGz;
	private ExtendListView mListView;
	private ExtendListView mListComment;
	/**
	 * Kept so the comment pop-ups can be anchored to the bottom of the whole screen.
	 */
	private View mRootView;;
	private FSApp mApp;
	private RotateImageView imgHead;
	private ListView lv;
	private OverScrollView mScrollView;
	private ImageView img_del,img_hand,img_zan,img_commment;

	private UserInfoBean bean;
	private HomeEngine homeEngine;
	private IndexAlbunsBean albumBean;
	private int albumId;
	private ImageAdapter adapter;
	private CommentAdapter commentAdapter;
	private HeadGridViewAdapter headGridViewAdapter;
	
	/**
	 * imgList and imgUrls are rebuilt together from each details reply, so a row position in the
	 * image list is also an index into imgUrls.
	 */
	private List<ImageBean> imgList = new ArrayList<ImageBean>();
	private List<CommentBean> commentList = new ArrayList<CommentBean>();
	private List<PraiseBean> praiseList = new ArrayList<PraiseBean>();
	private ArrayList<String> imgUrls = new ArrayList<String>();
	
	/**
	 * initView must run before findViewById, because findViewById reads the send buttons and
	 * inputs out of editView and replyEt and would fail on null views otherwise.
	 */
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		mRootView = LayoutInflater.from(this).inflate(R.layout.album_details_layout, null);
		setContentView(mRootView);
		initView();
		findViewById();
		initToolbar();
	}

	/**
	 * The back button returns result code 100 to the caller before closing, and the right button
	 * opens the share screen.
	 */
	private void initToolbar() {
		new TitleBuilder(this)   
		.setTitleText("详情")  
		.setLeftImage(R.drawable.back_logo)
		.setLeftOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				setResult(100);
				finish();
			}
		})
		.setRightImage(R.drawable.share)
		.setRightOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				shareContent();
			}
		})
		;
	}
	
    
	/**
	 * Both pop-up contents are inflated once and reused by every PopupWindow built later, so typed
	 * text and hints stay between openings.
	 */
	private void initView() {
		editView = getLayoutInflater().inflate(R.layout.fs_uisheeview, null);
		replyEt = getLayoutInflater().inflate(R.layout.fs_uisheeview2, null);
	}

	/**
	 * All setup lives here rather than in onCreate, so each return to the screen re-reads the
	 * user, rebuilds adapters and listeners, and requests fresh details.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		initData();
		init();
		setListenter();
		getNetData();
	}

	/**
	 * Expects a serializable IndexAlbunsBean under the "bean" extra; albumId is copied from it for
	 * the delete and comment requests.
	 */
	private void initData() {
		mApp = FSApp.getInstance();
		homeEngine = EngineFactory.getImpl(HomeEngine.class);
		albumBean = (IndexAlbunsBean) getIntent().getSerializableExtra("bean");
		albumId = albumBean.getCid();

		bean = SharedPreferencesUtil.getUserInfo(this);
		token = bean.getToken();
		userId = bean.getUserId();
	}

	/**
	 * The reply arrives in getNetString below, since this activity is its own callback.
	 */
	private void getNetData() {
		//详情
		homeEngine.queryAlbumDeatails(token, appSign, albumBean.getCid(), nowPage, pageSize, this);
	}

	private View editView;
	private PopupWindow editWindow;
	private InputMethodManager manager;
	private EditText etSendContent;
	private Button btnSend;
	@Override
	protected void findViewById() {
		lv = (ListView)findViewById(R.id.l_v);
		mScrollView = (OverScrollView)findViewById(R.id.osv);
		tvPrais = (TextView)findViewById(R.id.tv_details_prise);
		tvComment = (TextView)findViewById(R.id.tv_details_comment);
		
		btnSend = (Button) editView.findViewById(R.id.sendBtn);
		etSendContent = (EditText) editView.findViewById(R.id.sendMsg);
		btnSend2 = (Button) replyEt.findViewById(R.id.sendBtn2);
		etSendContent2 = (EditText) replyEt.findViewById(R.id.sendMsg2);

		imgHead = (RotateImageView)findViewById(R.id.detail_pic_head);
		tvDataStr = (TextView)findViewById(R.id.dateil_data_str);
		tvDescribe = (TextView)findViewById(R.id.detail_describe);
		tvNkName = (TextView)findViewById(R.id.detail_nkname);
		tvTitle = (TextView)findViewById(R.id.detail_title);
		
		mListView = (ExtendListView)findViewById(R.id.elv_img);
		mListComment = (ExtendListView)findViewById(R.id.elv_comment);
		tvGz = (TextView)findViewById(R.id.tv_d_attention);
		img_del = (ImageView)findViewById(R.id.img_d_del);
		img_hand = (ImageView)findViewById(R.id.img_hand);
		img_zan = (ImageView)findViewById(R.id.img_zan);
		img_commment = (ImageView)findViewById(R.id.img_comment);
	}

	/**
	 * Decides ownership by comparing the stored userId with the album owner's id as text: the
	 * owner gets message 0, anyone else gets 1 and then 2 or 3 from the follow flag.
	 */
	@Override
	protected void init() {
		if(userId.equals(albumBean.getCuserId()+"")){
			handler.sendEmptyMessage(0);
		}else {
			handler.sendEmptyMessage(1);
			if(albumBean.getIsAttention()== 0){
				handler.sendEmptyMessage(2);
			}else {
				handler.sendEmptyMessage(3);
			}
		}
		// A logged-out user always sees the empty praise icon, whatever flag the album carries.
		if(SharedPreferencesUtil.getLoginTag(this)){
			if(albumBean.getIsPraise() == 0){
				img_zan.setImageResource(R.drawable.d_p);
			}else {
				img_zan.setImageResource(R.drawable.d_p_f);
			}
		}else {
			img_zan.setImageResource(R.drawable.d_p);
		}
		tvPrais.setText(String.format("%d个赞", albumBean.getCpraiseCount()));
		tvComment.setText(String.format("%d条评论", albumBean.getCcommentCount()));
		tvDataStr.setText(albumBean.getDateStr());
		tvDescribe.setText(albumBean.getCdescription());
		tvNkName.setText(albumBean.getNkName());
		tvTitle.setText(albumBean.getCtitle());
		mApp.getImageLoader().displayImage(albumBean.getUserPhotoUrl(),imgHead, OptionsUtil.getImgOptions());	
		// The adapters start with no data and are filled by getNetString; the same ImageAdapter
		// backs both mListView and lv, so both show the same images.
		adapter = new ImageAdapter(this, null, R.layout.album_details_img);
		mListView.setAdapter(adapter);
		lv.setAdapter(adapter);
		commentAdapter = new CommentAdapter(this, null, R.layout.album_details_comment,this);
		mListComment.setAdapter(commentAdapter);
		headGridViewAdapter = new HeadGridViewAdapter(this, null, R.layout.album_details_head);
		((GridView) findViewById(R.id.gv_head)).setAdapter(headGridViewAdapter);
		// Posting the scroll lets it run after layout, so the screen opens at the top rather than
		// wherever the list content moved it.
		mScrollView.post(new Runnable() {  
            @Override  
            public void run() {  
            	mScrollView.smoothScrollTo(0, 0);  
            }  
        }); 
	}

	/**
	 * Codes: 0 owner view, 1 visitor view, 2 show follow, 3 hide follow, 4 filled praise icon, 5
	 * empty praise icon, 6 add one to the comment count.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 0:
				tvGz.setVisibility(View.GONE);
				// The delete icon shows for the owner unless the caller passed "showDelete" as
				// false; a missing extra counts as true.
				if(getIntent().getExtras().getBoolean("showDelete", true)){
					img_del.setVisibility(View.VISIBLE);
				}else {
					img_del.setVisibility(View.GONE);
				}
				break;
			case 1:
				tvGz.setVisibility(View.VISIBLE);
				img_del.setVisibility(View.GONE);
				break;
			case 2:
				tvGz.setVisibility(View.VISIBLE);
				break;
			case 3:
				tvGz.setVisibility(View.GONE);
				break;
			case 4:
				img_zan.setImageResource(R.drawable.d_p_f);
				break;
			case 5:
				img_zan.setImageResource(R.drawable.d_p);
				break;
			case 6:
				// The bean's count is raised by one for each new post, and the label shows it.
				albumBean.setCcommentCount(albumBean.getCcommentCount()+1);
				tvComment.setText(String.format("%d条评论", albumBean.getCcommentCount()));
				break;
			}
		};
	};
	private Animation mAnimation;
	private View replyEt;
	private EditText etSendContent2;
	private Button btnSend2;
	/**
	 * Sent as is with every follow request; nothing in this class changes it.
	 */
	private int focusSign = 1;
	/**
	 * Set by the comment list tap and read by the reply send button to target that comment and its
	 * author.
	 */
	private CommentBean replyBean;
	
	/**
	 * 分享内容
	 */
	private void shareContent(){
		// Share model 1 with the album's cover image, title, description and a share page link
		// built from the album id.
		Bundle bundle = new Bundle();
		bundle.putInt("shareModel", 1);
		bundle.putString("photoUrl", "http://photos.example/FLYSHOW"+albumBean.getCimgUrl());
		bundle.putString("title", albumBean.getCtitle());
		bundle.putString("text", albumBean.getCdescription());
		bundle.putString("linkUrl", String.format("http://photos.example/FLYSHOW/fsweb/html/Shared.html?albumId=%d", albumBean.getCid()));
		startActivity(OneKeyShare.class,bundle);
	}
	
	/**
	 * 评论主帖窗口
	 */
	private void showDiscuss(){
		// A new focusable window is created on every opening; editWindow then points at it, so the
		// send button dismisses the window currently shown.
		editWindow = new PopupWindow(editView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,true);
		editWindow.setBackgroundDrawable(getResources().getDrawable(R.color.color_white));
		editWindow.setOutsideTouchable(true);
		editWindow.setFocusable(true);
		editWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
		editWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		editWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);

		// Toggling the soft keyboard on opening shows it, and the dismiss listener toggles it
		// again to hide it when the window closes.
		manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		editWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				//添加pop窗口关闭事件
				manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});
	}
	
	/**
	 * 评论Item帖窗口
	 */
	private void showReplyDiscuss(CommentBean bean){
		// The hint names the author being answered; otherwise this builds the same kind of window
		// as showDiscuss, holding the reply view instead.
		etSendContent2.setHint("回复："+bean.getNkName());
		editWindow = new PopupWindow(replyEt, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,true);
		editWindow.setBackgroundDrawable(getResources().getDrawable(R.color.color_white));
		editWindow.setOutsideTouchable(true);
		editWindow.setFocusable(true);
		editWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
		editWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		editWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);

		manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		editWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				//添加pop窗口关闭事件
				manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});
	}
	
	
	@Override
	protected void setListenter() {
		img_zan.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Logged-out users are sent to the login screen; logged-in users see the hand
				// animation start before the request is sent.
				if(SharedPreferencesUtil.getLoginTag(AlbumDetailsActivity.this)){
					img_hand.setVisibility(View.VISIBLE);
					img_hand.startAnimation(mAnimation);
					UserInfoBean userBean = SharedPreferencesUtil.getUserInfo(AlbumDetailsActivity.this);
					token = userBean.getToken();
					userId = userBean.getUserId();
					// The flag is compared as text, so a flag of 1 sends a cancel and any other
					// value sends a praise.
					if ("1".equals(albumBean.getIsPraise() + "")) {
						praiseSign = "0";
					} else {
						praiseSign = "1";
					}
					// The count is captured before the request. A successful reply stores the new
					// count back in albumBean.
					final int num = albumBean.getCpraiseCount();
					final String sign = praiseSign;
					// The callback's sign is a final copy, so a later tap that changes praiseSign
					// cannot change how this reply is handled.
					homeEngine.addOrCanclePraise(token, appSign, userId,
							albumBean.getCid() + "", praiseSign,
							new JsonGetCallback() {

								@Override
								public void getNetString(String url, final String str) {
									AlbumDetailsActivity.this.runOnUiThread(new Runnable() {
										
										@Override
										public void run() {
											try {
												if (StringUtils.isNotBlank(str)) {
													JSONObject obj;
													obj = new JSONObject(str);
													// Only rtcode 200 updates the count, flag and icon;
													// a blank reply or another code leaves the screen as
													// it was, and a parse error is only logged.
													if(obj.getInt("rtcode") == 200){
														if("1".equals(sign)){
															// With a stored count of 5, a successful praise
															// shows "6个赞" and a successful cancel shows "4个赞".
															int n = num+1;
															albumBean.setCpraiseCount(n);
															tvPrais.setText(String.format("%d个赞", n));
															albumBean.setIsPraise(1);
															handler.sendEmptyMessage(4);
														}else {
															int n = num-1;
															albumBean.setCpraiseCount(n);
															albumBean.setIsPraise(0);
															handler.sendEmptyMessage(5);
															tvPrais.setText(String.format("%d个赞", n));
														}
													}
												}
										} catch (JSONException e) {
											e.printStackTrace();
										}
										}
									});
								}
							});
				}else {
					startActivity(LoginFrag.class);
				}
			}
		});
		// The animation is loaded after the praise listener is attached but before any tap can run
		// it; its end hides the hand again.
		mAnimation = AnimationUtils.loadAnimation(this, R.anim.hand_anim);
		mAnimation.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				img_hand.setVisibility(View.GONE);
				
			}
		});
		tvGz.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A logged-out tap opens the login screen; otherwise the stored user is re-read so
				// the request carries the current token.
				if(!SharedPreferencesUtil.getLoginTag(AlbumDetailsActivity.this)){
					Intent intent = new Intent(AlbumDetailsActivity.this, LoginFrag.class);
					startActivity(intent);
				}else {
					UserInfoBean userBean = SharedPreferencesUtil.getUserInfo(AlbumDetailsActivity.this);
					token = userBean.getToken();
					userId = userBean.getUserId();
					homeEngine.adOrCancleAttention(token, appSign,
							albumBean.getCuserId() + "", userId, focusSign,
							new JsonGetCallback() {

								@Override
								public void getNetString(String url, final String str) {
									AlbumDetailsActivity.this.runOnUiThread(new Runnable(){
										
										@Override
										public void run() {
											try {
												if (StringUtils.isNotBlank(str)) {
													JSONObject obj;
													obj = new JSONObject(str);
													if(obj.getInt("rtcode") == 200){
														// On success the album is marked as followed and
														// message 3 hides the follow button; any other reply
														// changes nothing.
														albumBean.setIsAttention(1);
														handler.sendEmptyMessage(3);
													}
												}
										} catch (JSONException e) {
											e.printStackTrace();
										}
										}
									});
								}
							});
				}
			}
		});
		img_del.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Asks for confirmation first; only choosing the red item sends the delete, whose
				// result NetData handles.
				new ActionSheetDialog(AlbumDetailsActivity.this)
				.builder()
				.setTitle("你确定要删除此专辑吗？")
				.setCancelable(true)
				.setCanceledOnTouchOutside(true)
				.addSheetItem("确定", SheetItemColor.Red,
						new OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								homeEngine.delAlbum(token, appSign,userId, albumId+"", new NetData());
							}
						}).show();
			}
		});
		mListView.setOnItemClickListener(this);
		// No login check is needed here, because the pop-up holding this button opens only for
		// logged-in users.
		btnSend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String commentStr = etSendContent.getText().toString();
				if (com.zalvivio.fs.utils.StringUtils.isEmpty(commentStr)) {
					Toast.makeText(getApplicationContext(), "评论不能为空", Toast.LENGTH_SHORT).show();
					return;
				}
				// A top-level comment sends "0" as both the target user and the parent comment id;
				// CommentData inserts the result.
				homeEngine.publishComment(token, appSign,userId, albumId+"", 0+"", commentStr,0+"", new CommentData());
				editWindow.dismiss();
			}
		});
		btnSend2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The reply sends replyBean's user id and comment id so the server links it to the
				// tapped comment.
				if(SharedPreferencesUtil.getLoginTag(AlbumDetailsActivity.this)){
					String commentStr = etSendContent2.getText().toString();
					if (com.zalvivio.fs.utils.StringUtils.isEmpty(commentStr)) {
						Toast.makeText(getApplicationContext(), "回复评论不能为空", Toast.LENGTH_SHORT).show();
						return;
					}
					homeEngine.publishComment(token, appSign,userId, albumId+"", replyBean.getUserId()+"", commentStr, replyBean.getCommId()+"", new CommentReplyData());
					editWindow.dismiss();
				}else {
					startActivity(LoginFrag.class);
				}
			}
		});
		img_commment.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(SharedPreferencesUtil.getLoginTag(AlbumDetailsActivity.this)){
					showDiscuss();
				}else {
					startActivity(LoginFrag.class);
				}
			}
		});
		
		// Tapping one's own comment, matched by user id as text, offers deletion; tapping anyone
		// else's opens the reply window.
		mListComment.setOnItemClickListener(new AdapterView.OnItemClickListener(){  
            @Override  
            public void onItemClick(AdapterView<?> parent, View view,  
                    int position, long id) {  
            	if(SharedPreferencesUtil.getLoginTag(AlbumDetailsActivity.this)){
            		replyBean = (CommentBean) commentAdapter.getItem(position);
            		if(userId.equals(replyBean.getUserId()+"")){
            			showDeteleComm(replyBean);
            		}else {
            			showReplyDiscuss(replyBean);
            		}
            	}else {
            		startActivity(LoginFrag.class);
            	}
            }  
        });  
	}
	/**
	 * Sends the comment id with the album id; DeleteComment reloads the details whatever the reply
	 * says.
	 */
	protected void showDeteleComm(final CommentBean bean) {
		new ActionSheetDialog(this)
		.builder()
		.setTitle("删除评论")
		.setCancelable(true)
		.setCanceledOnTouchOutside(true)
		.addSheetItem("删除", SheetItemColor.Red,
				new OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						homeEngine.delTAlbumComment(token, appSign, bean.getCommId()+"", albumId+"", new DeleteComment());
					}
				}).show();
	}
	/**
	 * Runs as the callback for queryAlbumDeatails and for the reload after a comment delete.
	 */
	@Override
	public void getNetString(String url, final String str) {
		AlbumDetailsActivity.this.runOnUiThread(new Runnable(){
			
			@Override
			public void run() {
				try {
					// The response is parsed on the UI thread. Images, comments and praises come
					// from the "imgInfo", "comments" and "praiseList" keys of the same JSON. Each reply
					// replaces what is shown, so a reload after a comment delete shows no stale rows.
					adapter.clear();
					commentAdapter.clear();
					headGridViewAdapter.clear();
					imgUrls.clear();
					// Each list is read from its own key of the same reply, in order images,
					// comments, praisers; a JSONException stops the later lists from loading.
					imgList = JsonUtils.json2List(AlbumDetailsActivity.this,str,"imgInfo",ImageBean.class);
					adapter.addItem(imgList);
					// Each URL is the server prefix plus the image path, in imgList order; with
					// three images, tapping the second row opens position 1.
					for(int i = 0;i < imgList.size();i++){
						imgUrls.add("http://photos.example/FLYSHOW"+imgList.get(i).getPurl());
					}
					commentList = JsonUtils.json2List(AlbumDetailsActivity.this,str,"comments",CommentBean.class);
					commentAdapter.addItem(commentList);
					praiseList = JsonUtils.json2List(AlbumDetailsActivity.this,str,"praiseList",PraiseBean.class);
					headGridViewAdapter.addItem(praiseList);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Passes the whole URL list and the tapped row so the pager opens at that image.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("imgList", imgUrls);
		bundle.putInt("position", position);
		startActivity(ImagePagerActivity.class,bundle);
	}
	
	/**
	 * Handles the reply to a top-level comment by putting the returned comment at the top of the
	 * list.
	 */
	class CommentData implements JsonGetCallback{

		@Override
		public void getNetString(String url, final String str) {
			AlbumDetailsActivity.this.runOnUiThread(new Runnable(){

				@Override
				public void run() {
					try {
						// A null result, meaning no comment came back, leaves the list, the input
						// and the count unchanged.
						CommentBean tmp = JsonUtils.json2Class(AlbumDetailsActivity.this,str,"comments",CommentBean.class);
						if(tmp !=null){
							commentAdapter.addItem(0,tmp);
							etSendContent.setText("");
							handler.sendEmptyMessage(6);
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
	/**
	 * Handles a reply to a comment: the returned comment goes to the top of the list and the reply
	 * input is cleared.
	 */
	class CommentReplyData implements JsonGetCallback{

		@Override
		public void getNetString(String url, final String str) {
			AlbumDetailsActivity.this.runOnUiThread(new Runnable(){

				@Override
				public void run() {
					try {
						CommentBean tmp = JsonUtils.json2Class(AlbumDetailsActivity.this,str,"comments",CommentBean.class);
						if(tmp !=null){
							commentAdapter.addItem(0,tmp);
							etSendContent2.setText("");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
	
	class DeleteComment implements JsonGetCallback{

		@Override
		public void getNetString(String url, String str) {
			// The reply body is ignored; the details request runs again and getNetString replaces
			// all lists.
			getNetData();
		}
	}
	
	/**删除专辑*/
	class NetData implements JsonGetCallback{

		@Override
		public void getNetString(String url, final String str) {
			// A success toast and finish() happen only for rtcode "200"; a blank reply, another
			// code or any exception shows the failure toast and keeps the screen open.
			AlbumDetailsActivity.this.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					try {
						JSONObject result = null;
						// An empty reply leaves result null, which falls through to the failure
						// branch.
						if (!StringUtils.isEmpty(str)) {
							result = new JSONObject(str);
						}
						if (result != null
								&& "200".equals(result.getString("rtcode"))) {
							ToastUtil.shortToast(AlbumDetailsActivity.this, "删除成功");
							finish();
						}else{
							ToastUtil.shortToast(AlbumDetailsActivity.this, "删除失败");
						}

					} catch (Exception e) {
						ToastUtil.shortToast(AlbumDetailsActivity.this, "删除失败");
					}
				}
				
			});
		}
	}
}
