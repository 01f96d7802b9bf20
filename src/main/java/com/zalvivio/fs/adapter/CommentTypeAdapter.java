/*
 * Backs a sectioned comment list in which each CommentEntity is one section, drawn with a header
 * image chosen by its flag, and each of its CommentInfo entries is one row. Rows show the author,
 * floor, text, date and praise count, plus the quoted parent comment for replies, and attach
 * listeners for opening a profile, replying and praising. A reply passes through three steps:
 * Replylistener opens a SheetPopupWindow, ItemsOnClick checks the typed text, and replyContent
 * posts it and inserts the returned comment at the top of the last section. mSheeetView and
 * isLogin are shared across these listeners, and only the five-argument constructor sets the view,
 * activity and articleId that the reply and tip paths read.
 */
package com.zalvivio.fs.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalvivio.fs.R;
import com.zalvivio.fs.config.Params;
import com.zalvivio.fs.model.CommentEntity;
import com.zalvivio.fs.model.CommentInfo;
import com.zalvivio.fs.model.UserModel;
import com.zalvivio.fs.net.VolleyParams;
import com.zalvivio.fs.net.callback.JSONObjectCallback;
import com.zalvivio.fs.ui.aty.user.LoginActivity;
import com.zalvivio.fs.ui.aty.user.MyUserInfoActivity;
import com.zalvivio.fs.ui.common.OtherUserInfoActivity;
import com.zalvivio.fs.utils.SPHelperUtils;
import com.zalvivio.fs.utils.StringUtils;
import com.zalvivio.fs.view.SheetPopupWindow;
import com.zalvivio.fs.view.ToastView;
import com.zalvivio.fs.view.imageload.ImageLoadProxy;
import com.zalvivio.fs.view.tip.AppMsg;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentTypeAdapter extends SectionedBaseAdapter {
	/**
	 * setComments never stores null here, so getSectionCount and the row lookups can call size()
	 * and get() directly.
	 */
	private List<CommentEntity> comments;
	private LayoutInflater inflater;
	/**
	 * Assigned by Replylistener just before the popup is shown; ItemsOnClick reads it back, so it
	 * always refers to the popup currently open.
	 */
	private SheetPopupWindow mSheeetView;
	private Activity activity;
	/**
	 * Re-read from SPHelperUtils on every praise or reply click rather than cached at
	 * construction, so a login made elsewhere takes effect at once.
	 */
	private boolean isLogin;
	/**
	 * Anchor for showing the reply popup at the bottom of the screen.
	 */
	private View view;
	private Context context;
	/**
	 * Article the replies are posted against, sent in the replyContent request body.
	 */
	private String articleId;

	/**
	 * A null list becomes an empty one, so an absent result shows no sections instead of failing
	 * in getSectionCount.
	 */
	public void setComments(List<CommentEntity> comments) {
		if (comments != null) {
			this.comments = comments;
		} else {
			this.comments = new ArrayList<CommentEntity>();
		}
	}

	/**
	 * Leaves view, activity and articleId null; those are read only by the reply popup,
	 * showTipView and replyContent.
	 */
	public CommentTypeAdapter(Context context, List<CommentEntity> comments) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
		setComments(comments);
	}

	public CommentTypeAdapter(Context context, View view,
			List<CommentEntity> comments, Activity activity, String articleId) {
		inflater = LayoutInflater.from(context);
		this.view = view;
		this.activity = activity;
		this.context = context;
		setComments(comments);
		this.articleId = articleId;
	}

	/**
	 * Replaces the whole section list, then redraws it.
	 */
	public void chageDate(List<CommentEntity> listComment) {
		setComments(listComment);
		this.notifyDataSetChanged();
	}

	/**
	 * Rows are not exposed through getItem or getItemId; getItemView reads comments directly by
	 * section and position.
	 */
	@Override
	public Object getItem(int section, int position) {
		return null;
	}

	@Override
	public long getItemId(int section, int position) {
		return 0;
	}

	@Override
	public int getSectionCount() {
		return comments.size();
	}

	/**
	 * Only section indices 0 and 1 report rows, each equal to its entity's CommentInfo count; any
	 * later section returns 0, so with three entities the third shows its header but no rows.
	 */
	@Override
	public int getCountForSection(int section) {
		int nums = 0;
		switch (section) {
		case 0:
			nums = comments.get(section).getCommentInfos().size();
			break;

		case 1:
			nums = comments.get(section).getCommentInfos().size();
			break;

		default:
			break;
		}
		return nums;
	}

	@Override
	public View getItemView(int section, int position, View convertView,
			ViewGroup parent) {
		ViewHolder holder;
		// Child views are looked up once per inflated row and kept in the tag; recycled rows reuse
		// them and skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.rose_comment_list_item,
					null);
			holder.tvTitle = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.imgHead = (ImageView) convertView
					.findViewById(R.id.img_riv);
			holder.tvFloor = (TextView) convertView
					.findViewById(R.id.tv_floor);
			holder.tvContent = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.tvDate = (TextView) convertView
					.findViewById(R.id.tv_comment_date);
			holder.tvPraiseNum = (TextView) convertView
					.findViewById(R.id.tv_praise_num);
			holder.rlt = (RelativeLayout) convertView
					.findViewById(R.id.rlt_sub_content);
			holder.tvSubNkName = (TextView) convertView
					.findViewById(R.id.tv_sub_title);
			holder.tvSubSubFloor = (TextView) convertView
					.findViewById(R.id.tv_sub_floor);
			holder.tvSubContent = (TextView) convertView
					.findViewById(R.id.tv_sub_content);
			holder.tvCommentNum = (TextView) convertView
					.findViewById(R.id.tv_comment_num);
			holder.imgParise = (ImageView) convertView
					.findViewById(R.id.img_flag_praise);
			holder.lltParise = (LinearLayout) convertView
					.findViewById(R.id.llt_praise);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Row data is found by section index into comments, then by position into that section's
		// CommentInfo list.
		CommentInfo item = comments.get(section).getCommentInfos()
				.get(position);

		ImageLoadProxy.displayHeadIcon(item.getUserPhotoUrl(), holder.imgHead);
		holder.tvTitle.setText(item.getUserNkname());
		holder.tvFloor
				.setText(String.format("%d楼", item.getArticleCommentFloor()));
		holder.tvContent.setText(item.getArticleCommentContent());
		holder.tvDate.setText(item.getArticleCommentTime());
		holder.tvPraiseNum.setText(item.getArticleCommentPraiseCount() + "");

		// The parent block is explicitly hidden in the else branch because a recycled row may
		// still show an earlier reply's parent comment.
		if (item.isIsReply()) {
			holder.rlt.setVisibility(View.VISIBLE);
			holder.tvSubNkName.setText(item.getSuperCommentInfo()
					.getUserNkname());
			holder.tvSubContent.setText(item.getSuperCommentInfo()
					.getArticleCommentContent());
			holder.tvSubSubFloor.setText(String.format("%d楼",
					item.getSuperCommentInfo().getArticleCommentFloor()));
		} else {
			holder.rlt.setVisibility(View.GONE);
		}

		// 0 means not yet praised and draws the empty icon; any other value draws the filled one.
		if (item.getIsParise() == 0) {
			holder.imgParise.setImageResource(R.drawable.reply_praise);
		} else {
			holder.imgParise.setImageResource(R.drawable.reply_praise_f);
		}

		// 跳转到评论者的个人中心
		holder.imgHead.setOnClickListener(new JumpUserCenterListener(context,
				item, true));

		// 跳转到被回复者的个人中心
		holder.tvSubNkName.setOnClickListener(new JumpUserCenterListener(
				context, item, false));

		// 回复
		holder.tvCommentNum.setOnClickListener(new Replylistener(item));

		// 点赞or赞 状态变化
		holder.lltParise.setOnClickListener(new PariseListener(item,
				holder.imgParise, holder.tvPraiseNum));

		return convertView;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView,
			ViewGroup parent) {
		ViewHeadHolder holder;
		if (convertView == null) {
			holder = new ViewHeadHolder();
			convertView = inflater
					.inflate(R.layout.rose_comment_title, null);
			holder.imgTitle = (ImageView) convertView
					.findViewById(R.id.img_head);
			convertView.setTag(holder);
		} else {
			holder = (ViewHeadHolder) convertView.getTag();
		}

		CommentEntity info = comments.get(section);
		// Flag 0 picks the hot_door header image; any other flag picks news_comment.
		if (info.getFlag() == 0) {
			holder.imgTitle.setImageResource(R.drawable.hot_door);
		} else {
			holder.imgTitle.setImageResource(R.drawable.news_comment);
		}
		return convertView;
	}

	class ViewHolder {
		TextView tvTitle;// 评论者昵称
		TextView tvNkName;
		ImageView imgHead;// 评论者头像
		TextView tvFloor;// 楼层
		TextView tvContent;// 评论内容
		TextView tvDate;// 评论日期

		TextView tvSubContent;// 被评论内容
		TextView tvSubNkName;// 被评论者昵称
		TextView tvSubSubFloor;// 被评论者楼层

		TextView tvCommentNum;// 评论
		TextView tvPraiseNum;// 点赞数
		ImageView imgParise;// 点赞

		RelativeLayout rlt;
		LinearLayout lltParise;
	}

	class ViewHeadHolder {
		ImageView imgTitle;
	}

	/**
	 * Builds the request from the stored user's token and id, articleId, the replied-to comment's
	 * author id and comment id, and the text, then posts it as a JSON string.
	 */
	public void replyContent(String content, CommentInfo item) {
		UserModel userInfo = SPHelperUtils.getInstance(context).getUserInfo();
		JSONObject jsonObject = VolleyParams.getInstance().replyComment(
				userInfo.getToken(), Params.appSign, userInfo.getUserId(),
				articleId, item.getUserId() + "", content,
				item.getArticleCommentId() + "");
		OkHttpUtils.postString()
				.url("https://api.example/ROSE/app/replyComment")
				.content(jsonObject.toString())
				.mediaType(MediaType.parse("application/json; charset=utf-8"))
				.build().execute(new JSONObjectCallback() {

					@Override
					public void onError(Call call, Exception e) {
						showTipView("评论失败");
					}

					@Override
					public void onResponse(JSONObject response) {
						try {
							// Only rtcode 200 counts as success; any other code, a network error
							// or a JSONException shows the failure tip.
							if (response.getInt("rtcode") == 200) {
								showTipView("评论成功");
								// The new comment goes to index 0 of the last section, so with
								// sections [hot, latest] it appears first under latest, then the
								// list redraws.
								CommentEntity entity = comments
										.get(comments.size() - 1);// 最新评论集合
								List<CommentInfo> commentinfo = entity
										.getCommentInfos();// 评论列表

								CommentInfo infos = JSON.parseObject(
										response.getString("latestCommentInfo"),
										CommentInfo.class);

								commentinfo.add(0, infos);
								notifyDataSetChanged();
							} else {
								showTipView("评论失败");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							showTipView("评论失败");
						}

					}
				});
	}

	/**
	 * Shows msg as an AppMsg at the bottom of activity with push-in and push-out animations.
	 */
	protected void showTipView(String msg) {
		AppMsg.Style style = new AppMsg.Style(3000, R.color.custom);
		AppMsg appMsg = AppMsg.makeText(activity, msg, style);
		appMsg.setLayoutGravity(Gravity.BOTTOM);
		appMsg.setAnimation(R.anim.push_bottom_in, R.anim.push_bottom_out);
		appMsg.show();
	}

	/**
	 * Submit handler for the reply popup: it closes the popup first, then rejects empty text or
	 * text longer than 1000 characters with a toast, so exactly 1000 still posts.
	 */
	class ItemsOnClick implements OnClickListener {
		private CommentInfo item;

		public ItemsOnClick(CommentInfo item) {
			super();
			this.item = item;
		}

		@Override
		public void onClick(View v) {
			mSheeetView.dismiss();
			EditText et = mSheeetView.getEtContent();
			String content = et.getText().toString();
			if (StringUtils.isEmpty(content)) {
				ToastView.showToast(context, "评论内容不能为空！");
			} else if (content.length() > 1000) {
				ToastView.showToast(context, "评论不能多余1000字");
			} else {
				replyContent(content, item);
			}
		}
	}

	// 点赞监听器
	class PariseListener implements OnClickListener {
		/**
		 * Holds the row's icon and count views so a successful praise can update them without
		 * rebinding.
		 */
		private CommentInfo item;
		private TextView num;
		private ImageView imgParise;
		/**
		 * Starts true and becomes false after the first successful praise, after which this
		 * listener sends no more requests; each bind creates a new listener.
		 */
		private boolean isParise = true;

		public PariseListener(CommentInfo item, ImageView imgParise,
				TextView num) {
			super();
			this.item = item;
			this.imgParise = imgParise;
			this.num = num;
		}

		@Override
		public void onClick(View v) {
			// Logged-out users are sent to LoginActivity; FLAG_ACTIVITY_NEW_TASK lets context
			// start it even when it is not an Activity.
			isLogin = SPHelperUtils.getInstance(context).getUserLoginState();
			if (isLogin) {
				UserModel userinfo = SPHelperUtils.getInstance(context)
						.getUserInfo();
				// The request body is built before the isParise check.
				JSONObject jsonObject = VolleyParams.getInstance()
						.addCommentPraise(userinfo.getToken(), Params.appSign,
								userinfo.getUserId(),
								item.getArticleCommentId() + "");

				if (isParise) {
					OkHttpUtils
							.postString()
							.url("https://api.example/ROSE/app/addCommentPraise")
							.content(jsonObject.toString())
							.mediaType(
									MediaType
											.parse("application/json; charset=utf-8"))
							.build().execute(new JSONObjectCallback() {

								// Network errors are ignored; the icon and count stay unchanged.
								@Override
								public void onError(Call call, Exception e) {

								}

								@Override
								public void onResponse(JSONObject response) {
									try {
										if (response.getInt("rtcode") == 200) {
											// The shown count is item's stored count plus one, for
											// example 4 becomes 5. item is updated too, so
											// rebinding the row shows the praised count and icon.
											if (item.getIsParise() == 0
													&& isParise) {
												isParise = false;
												item.setArticleCommentPraiseCount(item
														.getArticleCommentPraiseCount() + 1);
												item.setIsParise(1);
												imgParise
														.setImageResource(R.drawable.reply_praise_f);
												imgParise
														.startAnimation(AnimationUtils
																.loadAnimation(
																		context,
																		R.anim.dianzan_anim));
												num.setText(item
														.getArticleCommentPraiseCount()
														+ "");
											}
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}

								}
							});
				}

			} else {
				Intent intent = new Intent(context, LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		}

	}

	// 回复监听器
	class Replylistener implements OnClickListener {
		/**
		 * Comment being replied to, whose id and author are passed on to ItemsOnClick and
		 * replyContent.
		 */
		private CommentInfo item;

		public Replylistener(CommentInfo item) {
			super();
			this.item = item;
		}

		@Override
		public void onClick(View v) {
			// The popup opens only when the user is logged in and the stored shut-up state equals
			// Params.userStatus; otherwise a shut-up message shows, or login opens.
			isLogin = SPHelperUtils.getInstance(context).getUserLoginState();
			if (isLogin) {
				if (SPHelperUtils.getInstance(context).getShutupState()
						.equals(Params.userStatus)) {
					mSheeetView = new SheetPopupWindow(context,
							new ItemsOnClick(item));
					mSheeetView.showAtLocation(view,
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					// The hint goes on the same EditText that ItemsOnClick later reads, showing
					// who is being replied to.
					EditText et = mSheeetView.getEtContent();
					et.setHint(String.format("回复：%s", item.getUserNkname()));
				} else {
					ToastView.showToast(context,context.getResources().getString(R.string.shutup));
				}
			} else {
				Intent intent = new Intent(context, LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		}

	}

	// 跳转到用户个人中心页面监听器
	class JumpUserCenterListener implements OnClickListener {
		private Context context;
		private CommentInfo item;
		/**
		 * true targets the comment's author; false targets the author of the quoted parent
		 * comment.
		 */
		private boolean flag;

		public JumpUserCenterListener(Context context, CommentInfo item,
				boolean flag) {
			super();
			this.context = context;
			this.item = item;
			this.flag = flag;
		}

		@Override
		public void onClick(View v) {
			
			Intent intent;
			UserModel user = SPHelperUtils.getInstance(context).getUserInfo();
			
			if (flag) {
				// The item's numeric id is turned into text and compared with the stored user id;
				// a match opens the user's own profile instead of OtherUserInfoActivity.
				if(user.getUserId().equals(item.getUserId()+"")){
					intent = new Intent(context, MyUserInfoActivity.class);
		
				}else{
					intent = new Intent(context, OtherUserInfoActivity.class);
					intent.putExtra("userName", item.getUserNkname());
					intent.putExtra("userId", item.getUserId() + "");
				}
			} else {
				if(user.getUserId().equals(item.getSuperCommentInfo().getUserId()+"")){
					intent = new Intent(context, MyUserInfoActivity.class);
				}else{
					intent = new Intent(context, OtherUserInfoActivity.class);
					// This branch passes only userId, with no userName extra.
					intent.putExtra("userId", item.getSuperCommentInfo().getUserId() + "");
				}
			}
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/**
	 * Clears the list object in place, so a list handed to the constructor or setComments is
	 * emptied too.
	 */
	public void clear() {
		if (comments != null || !comments.isEmpty()) {
			comments.clear();
			notifyDataSetChanged();
		}

	}

	/**
	 * Appends the given sections after the existing ones and redraws.
	 */
	public void addItem(List<CommentEntity> comments) {
		checkListNull();
		this.comments.addAll(comments);
		notifyDataSetChanged();
	}

	/**
	 * Inserts one section, following List.add, so location must be between 0 and the current
	 * section count.
	 */
	public void addItem(int location, CommentEntity itemDetail) {
		checkListNull();
		comments.add(location, itemDetail);
		notifyDataSetChanged();
	}

	public void checkListNull() {
		if (comments == null) {
			comments = new ArrayList<CommentEntity>();
		}
	}
}
