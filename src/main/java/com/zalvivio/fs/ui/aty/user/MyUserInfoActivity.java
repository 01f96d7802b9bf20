/*
 * Shows a profile header and a five-row menu for the user stored by SPHelperUtils, and sends each
 * tap to another screen. onCreate reads the stored user before binding the views, because init
 * fills the avatar, nickname and caption from it. The rows built by getDate must stay in the same
 * order as the positions in setListener's switch, since the position alone picks the target
 * activity. A tap on the header opens the profile editor, and a tap on the avatar opens a
 * one-image viewer. Three other rows open the reply and message screens.
 */
package com.zalvivio.fs.ui.aty.user;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvivio.fs.R;
import com.zalvivio.fs.adapter.UserCenterAdapter;
import com.zalvivio.fs.base.BaseActivity;
import com.zalvivio.fs.model.UserModel;
import com.zalvivio.fs.model.UsercenterItem;
import com.zalvivio.fs.ui.common.ImagePagerActivity;
import com.zalvivio.fs.utils.SPHelperUtils;
import com.zalvivio.fs.utils.StringUtils;
import com.zalvivio.fs.view.ExtendListView;
import com.zalvivio.fs.view.RotateImageView;
import com.zalvivio.fs.view.UINavigationView;
import com.zalvivio.fs.view.imageload.ImageLoadProxy;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.ScaleInAnimationAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 
* Description：用户个人中心首页
 */
public class MyUserInfoActivity extends BaseActivity{
	UserCenterAdapter adapter;
	@Bind(R.id.navigation)
	UINavigationView navigation;//标题栏
	@Bind(R.id.lv_my_center)
	ExtendListView mListView;//视图UI
	@Bind(R.id.tv_subhead)
	TextView nickName;//用户昵称
	@Bind(R.id.rl_content)
	RelativeLayout rlt_top;
	@Bind(R.id.reply_forum)
	TextView reply_forum;
	@Bind(R.id.reply_comment)
	TextView reply_comment;
	@Bind(R.id.center_msg)
	TextView center_mag;
	@Bind(R.id.tv_caption)
	TextView tvCaption;//用户个人简介
	@Bind(R.id.llt_comment_reply)
	RelativeLayout rlt_comment;//评论按钮
	@Bind(R.id.llt_forum_reply)
	RelativeLayout rlt_forum;//消息回复按钮
	@Bind(R.id.llt_msg)
	RelativeLayout rlt_msg;//系统消息按钮
	@Bind(R.id.forum_reply_red_point)
	View forumReplyRedPoint;///<消息回复红点
	@Bind(R.id.comment_reply_red_point)
	View commentReplyRedPoint;///<评论红点
	@Bind(R.id.sys_message_red_point)
	View sysMessageRedPoint;///<系统消息红点
	@Bind(R.id.iv_avatar)
	RotateImageView rtv;
	private UserModel userInfo;//用户信息
	/**
	 * Static, so it is shared by all instances. Each getDate call replaces it with a fresh list.
	 */
	private static List<UsercenterItem> usercenterItems = null;//列表Item集合
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rose_myself_info_layout);
		// Read before init, which uses userInfo in initUserInfo and later in showBigImg.
		userInfo = SPHelperUtils.getInstance(mContext).getUserInfo();
		ButterKnife.bind(this);
		initToolBar();
		init();
		setListener();	
	}
	
	/**
	 * 初始化导航栏
	 */
	private void initToolBar() {
		navigation.setTitle(R.string.tab_usercent);
	}
	
	@Override
	protected void init() {
		initUserInfo();
		adapter = new UserCenterAdapter(mContext, getDate(), R.layout.rose_usercenter_item);
		AnimationAdapter animAdapter = new ScaleInAnimationAdapter(adapter);
		animAdapter.setAbsListView(mListView);
		// A one-second start delay for the scale-in animation, longer than the 300 ms used on the
		// posts list.
		animAdapter.setInitialDelayMillis(1000);
		mListView.setAdapter(animAdapter);
	}
	
	@OnClick(R.id.iv_avatar)
	public void showBigImg(){
		Bundle bundle = new Bundle();
		ArrayList<String> newImgList = new ArrayList<String>();
		// The viewer gets a one-entry list holding the avatar URL, and position 0 selects that
		// entry.
		newImgList.add(userInfo.getPhotoUrl()); //把当前url添加到新数组中
		bundle.putStringArrayList("imgList", newImgList);
		bundle.putInt("position", 0); //默认跳入第一张
		startActivity(ImagePagerActivity.class,bundle);
	}
	private void initUserInfo(){
		ImageLoadProxy.displayHeadIcon(userInfo.getPhotoUrl(), rtv);
		nickName.setText(userInfo.getNkName());
		// When StringUtils.isEmpty reports the brief as empty, a fixed placeholder caption is
		// shown instead.
		tvCaption.setText(StringUtils.isEmpty(userInfo.getBriefInfo()) ? "暂无简介" : userInfo.getBriefInfo());
	}
	private List<UsercenterItem> getDate() {
		// The order here sets each row's list position: fans 0, following 1, posts 2, collection
		// 3, settings 4. setListener's switch uses the same positions.
		usercenterItems = new ArrayList<UsercenterItem>();
		usercenterItems.add(new UsercenterItem(true,
				R.drawable.my_fans, "我的粉丝", false));
		usercenterItems.add(new UsercenterItem(false,
				R.drawable.my_attention, "我的关注", false));
		usercenterItems.add(new UsercenterItem(false,
				R.drawable.my_post, "我的帖子", false));
		usercenterItems
				.add(new UsercenterItem(false,
						R.drawable.my_collect, "我的收藏", false));
		usercenterItems.add(new UsercenterItem(true, R.drawable.my_seting,
				"系统设置", false));
		return usercenterItems;
	}

	@Override
	protected void setListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions outside 0 to 4 fall through the switch and open nothing.
				switch (position) {
				case 0:
					startActivity(MyFansActivity.class);
					break;
				case 1:
					startActivity(MyAttentionActivity.class);
					break;
				case 2:
					startActivity(MyPostActivity.class);
					break;
				case 3:
					startActivity(MyCollectActivity.class);
					break;
				case 4:
					startActivity(SystemSetActivity.class);
					break;

				}
			}
		});
	}

	@OnClick(R.id.rl_content)
	public void ModifyUserInfo(){
		startActivity(MyInfoActivity.class);
	}
	
	//评论界面跳转
	@OnClick(R.id.llt_comment_reply)
	public void commentReply(){
		startActivity(ReplyCommentActivity.class);
	}
	
	//消息回复界面跳转	
	@OnClick(R.id.llt_forum_reply)
	public void forumReply(){
		startActivity(ReplyForumActivity.class);
	}
	
	
	//系统消息、私信界面跳转	
	@OnClick(R.id.llt_msg)
	public void msgCenter(){
		startActivity(MessageActivity.class);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The page name passed to onPageStart must match the one given to onPageEnd in onPause, so
		// the analytics page span is closed.
		MobclickAgent.onPageStart("FSUserCenterFrangment"); 
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FSUserCenterFrangment"); 
	}

}
