package com.zalvivio.fs.ui.fgt.usercenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zalvivio.fs.R;
import com.zalvivio.fs.adapter.UserCenterAdapter;
import com.zalvivio.fs.base.BaseFragment;
import com.zalvivio.fs.config.Params;
import com.zalvivio.fs.model.DynamicInfoModel;
import com.zalvivio.fs.model.UserModel;
import com.zalvivio.fs.model.UsercenterItem;
import com.zalvivio.fs.model.event.RedDotEvent;
import com.zalvivio.fs.net.VolleyParams;
import com.zalvivio.fs.net.callback.JSONObjectCallback;
import com.zalvivio.fs.ui.aty.user.MessageActivity;
import com.zalvivio.fs.ui.aty.user.MyAttentionActivity;
import com.zalvivio.fs.ui.aty.user.MyCollectActivity;
import com.zalvivio.fs.ui.aty.user.MyFansActivity;
import com.zalvivio.fs.ui.aty.user.MyInfoActivity;
import com.zalvivio.fs.ui.aty.user.MyPostActivity;
import com.zalvivio.fs.ui.aty.user.ReplyCommentActivity;
import com.zalvivio.fs.ui.aty.user.ReplyForumActivity;
import com.zalvivio.fs.ui.aty.user.SystemSetActivity;
import com.zalvivio.fs.ui.common.ImagePagerActivity;
import com.zalvivio.fs.utils.GlideCircleTransform;
import com.zalvivio.fs.utils.SPHelperUtils;
import com.zalvivio.fs.utils.StringUtils;
import com.zalvivio.fs.view.ExtendListView;
import com.zalvivio.fs.view.RotateImageView;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.ScaleInAnimationAdapter;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * Shows the logged-in user's profile, the menu list and the red dots for comment replies, forum
 * replies, system messages and the fans and attention items.
 */
public class UserCenterLoginFragment extends BaseFragment {
    /**
     * Each call to getDate replaces it with a new list.
     */
    private List<UsercenterItem> usercenterItems = null;

    @Bind(R.id.rl_content)
    RelativeLayout rlt_top;
    @Bind(R.id.llt_comment_reply)
    RelativeLayout rlt_comment;
    @Bind(R.id.tv_subhead)
    TextView nickName;
    @Bind(R.id.tv_caption)
    TextView tvCaption;
    @Bind(R.id.iv_avatar)
    RotateImageView rtv;
    @Bind(R.id.llt_forum_reply)
    RelativeLayout rlt_forum;
    @Bind(R.id.lv_my_center)
    ExtendListView mListView;
    @Bind(R.id.llt_msg)
    RelativeLayout rlt_msg;
    @Bind(R.id.forum_reply_red_point)
    View forumReplyRedPoint;
    @Bind(R.id.sys_message_red_point)
    View sysMessageRedPoint;
    @Bind(R.id.comment_reply_red_point)
    View commentReplyRedPoint;

    UserCenterAdapter adapter;

    private UserModel userInfo;

    private IntentFilter mIntentFilter;

    private BroadcastReceiver mReceiver;

    //红点状态：评论回复、帖子回复、系统消息、我的关注
    private boolean[] redDotState = new boolean[4];

    DynamicInfoModel dynamicInfoModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // init and initRedDotState both dereference userInfo, so it must be loaded first.
        userInfo = SPHelperUtils.getInstance(mContext).getUserInfo();
        mView = inflater.inflate(R.layout.rose_usercenter_fragment_layout, null);
        ButterKnife.bind(this, mView);
        // The receiver registered on mContext here is unregistered in onDestroy.
        initReceiver();
        init();
        setListenter();
        initData();
        return mView;
    }

    private void initReceiver() {
        if (mReceiver != null) {
            return;
        }
        mReceiver = new RedDotStateReceiver();
        // Red-dot updates arrive as broadcasts with this action. The "position" extra holds the
        // type passed to showRedPoint.
        mIntentFilter = new IntentFilter("com.zalvivio.fs.msg");
        mContext.registerReceiver(mReceiver, mIntentFilter);
    }

    private void initData() {
        initRedDotState();
    }

    private void initRedDotState() {
        JSONObject jsonObject = VolleyParams.getInstance().queryUserBasicInfo(userInfo.getToken(), Params.appSign, userInfo.getUserId());
        OkHttpUtils.postString()
                .url("https://api.example/ROSE/app/queryUserDynamicInformation")
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute(new JSONObjectCallback() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Only rtcode 200 updates the dots. Errors and other codes leave them as they
                    // are.
                    if (response != null && response.getInt("rtcode") == 200) {
                        dynamicInfoModel = JSON.parseObject(response.getString("dynamicInformation"), DynamicInfoModel.class);
                        setRedDotState();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Indexes 0 to 2 of redDotState match the three header dots, and index 3 tracks the attention
     * item. List items 0 and 1 are fans and attention, in the order built by getDate.
     */
    protected void setRedDotState() {
        showReadPoint(dynamicInfoModel.getComandreplyCount(), commentReplyRedPoint, 0);
        showReadPoint(dynamicInfoModel.getTipreplyCount(), forumReplyRedPoint, 1);
        showReadPoint(dynamicInfoModel.getSystemMessageCount(), sysMessageRedPoint, 2);
        // The fans dot is shown on the list item but not recorded in redDotState, so it does not
        // affect the flag that refreshRedDot saves.
        if (dynamicInfoModel.getFansRedCount() > 0) {
            usercenterItems.get(0).setShowImgDot(true);
            adapter.notifyDataSetChanged();
        }
        if (dynamicInfoModel.getAtdsCount() > 0) {
            usercenterItems.get(1).setShowImgDot(true);
            adapter.notifyDataSetChanged();
            redDotState[3] = true;
        }
        refreshRedDot();
    }

    /**
     * A count of zero or below hides the view but leaves the flag as it was. Only the click
     * handlers set flags back to false.
     */
    private void showReadPoint(int count, View view, int position) {
        if (count > 0) {
            view.setVisibility(View.VISIBLE);
            redDotState[position] = true;
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Saves and posts true if any of the four flags is set. For example, {false, true, false,
     * false} gives true, and all false gives false.
     */
    private void refreshRedDot() {
        boolean redDotFlag = false;
        for (int i = 0; i < redDotState.length; i++) {
            if (redDotState[i]) {
                redDotFlag = true;
            }
        }
        if (redDotFlag) {
            SPHelperUtils.getInstance(mContext).saveRedDotState(true);
        } else {
            SPHelperUtils.getInstance(mContext).saveRedDotState(false);
        }
        EventBus.getDefault().post(new RedDotEvent(redDotFlag));
    }

    @Override
    protected void init() {
        initUserInfo();
        // setShowImgDot calls elsewhere change items in usercenterItems and then call
        // notifyDataSetChanged on this adapter.
        adapter = new UserCenterAdapter(mContext, getDate(), R.layout.rose_usercenter_item);

        AnimationAdapter animAdapter = new ScaleInAnimationAdapter(adapter);

        animAdapter.setAbsListView(mListView);

        // List items scale in after an initial delay of 1000 ms.
        animAdapter.setInitialDelayMillis(1000);

        mListView.setAdapter(animAdapter);
    }

    @OnClick(R.id.iv_avatar)
    public void showBigImg() {
        Bundle bundle = new Bundle();
        ArrayList<String> newImgList = new ArrayList<>();
        // The image viewer gets a one-item list and starts at position 0.
        newImgList.add(userInfo.getPhotoUrl());
        bundle.putStringArrayList("imgList", newImgList);
        bundle.putInt("position", 0);
        startActivity(ImagePagerActivity.class, bundle);
    }

    private void initUserInfo() {
        Glide.with(this).load(userInfo.getPhotoUrl()).centerCrop()
                .placeholder(R.drawable.default_photo_bg).crossFade()
                .transform(new GlideCircleTransform(mContext))
                .into(rtv);
        nickName.setText(userInfo.getNkName());
        // An empty brief falls back to a placeholder caption.
        tvCaption.setText(StringUtils.isEmpty(userInfo.getBriefInfo()) ? "暂无简介" : userInfo.getBriefInfo());
    }

    /**
     * Order matters. Positions 0 to 4 here are the cases in the click listener and the indexes
     * used by the dot code.
     */
    private List<UsercenterItem> getDate() {
        usercenterItems = new ArrayList<>();
        usercenterItems.add(new UsercenterItem(true, R.drawable.my_fans, "我的粉丝", false));
        usercenterItems.add(new UsercenterItem(false, R.drawable.my_attention, "我的关注", false));
        usercenterItems.add(new UsercenterItem(false, R.drawable.my_post, "我的帖子", false));
        usercenterItems.add(new UsercenterItem(false, R.drawable.my_collect, "我的收藏", false));
        usercenterItems.add(new UsercenterItem(true, R.drawable.my_seting, "系统设置", false));
        return usercenterItems;
    }

    @Override
    protected void setListenter() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        usercenterItems.get(0).setShowImgDot(false);
                        adapter.notifyDataSetChanged();
                        startActivity(MyFansActivity.class);
                        break;
                    case 1:
                        // The attention flag is put in the bundle before it is cleared, so the
                        // next screen still learns whether a dot was shown.
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("redState", redDotState[3]);
                        usercenterItems.get(1).setShowImgDot(false);
                        adapter.notifyDataSetChanged();
                        redDotState[3] = false;
                        refreshRedDot();
                        startActivity(MyAttentionActivity.class, bundle);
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
    public void ModifyUserInfo() {
        startActivity(MyInfoActivity.class);
    }

    @OnClick(R.id.llt_comment_reply)
    public void commentReply() {
        // The flag is cleared before refreshRedDot, so the saved state and the posted event
        // already leave this dot out.
        redDotState[0] = false;
        commentReplyRedPoint.setVisibility(View.GONE);
        startActivity(ReplyCommentActivity.class);
        refreshRedDot();
    }

    @OnClick(R.id.llt_forum_reply)
    public void forumReply() {
        redDotState[1] = false;
        forumReplyRedPoint.setVisibility(View.GONE);
        startActivity(ReplyForumActivity.class);
        refreshRedDot();
    }

    @OnClick(R.id.llt_msg)
    public void msgCenter() {
        redDotState[2] = false;
        sysMessageRedPoint.setVisibility(View.GONE);
        startActivity(MessageActivity.class);
        refreshRedDot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page start and end are paired by this name. The string in onPause must match.
        MobclickAgent.onPageStart("UserCenterLoginFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("UserCenterLoginFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mContext.unregisterReceiver(mReceiver);
    }

    /**
     * Broadcast types differ from redDotState indexes: 1 is comment reply, 2 is forum reply, 3 is
     * the fans item and 4 is system message. The null checks cover calls while the views or list
     * are not set. This only shows views; redDotState and the saved flag stay unchanged.
     */
    public void showRedPoint(int type) {
        switch (type) {
            case 1:
                if (commentReplyRedPoint != null) {
                    commentReplyRedPoint.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                if (forumReplyRedPoint != null) {
                    forumReplyRedPoint.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                if (adapter != null && usercenterItems != null) {
                    usercenterItems.get(0).setShowImgDot(true);
                    adapter.notifyDataSetChanged();
                }
                break;
            case 4:
                if (sysMessageRedPoint != null) {
                    sysMessageRedPoint.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    class RedDotStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing "position" reads as 0, which matches no case in showRedPoint.
            int type = intent.getExtras().getInt("position");
            showRedPoint(type);
        }
    }
}
