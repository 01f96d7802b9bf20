package com.zalvivio.fs.ui.fragment.usercenter;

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
import com.zalvivio.fs.commons.Params;
import com.zalvivio.fs.model.DynamicInfoModel;
import com.zalvivio.fs.model.User;
import com.zalvivio.fs.model.UsercenterItem;
import com.zalvivio.fs.model.event.RedDotEvent;
import com.zalvivio.fs.net.VolleyHandler;
import com.zalvivio.fs.net.VolleyHttpRequest;
import com.zalvivio.fs.net.VolleyParams;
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
import com.zalvivio.fs.utils.L;
import com.zalvivio.fs.utils.SPHelperUtils;
import com.zalvivio.fs.utils.StringUtils;
import com.zalvivio.fs.view.ExtendListView;
import com.zalvivio.fs.view.RotateImageView;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.ScaleInAnimationAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 登录后的个人中心界面
 */
public class UserCenterLoginFragment extends BaseFragment {

    @Bind(R.id.rl_content)
    RelativeLayout rlt_top;
    @Bind(R.id.llt_comment_reply)
    RelativeLayout rlt_comment;
    @Bind(R.id.forum_reply_red_point)
    View forumReplyRedPoint;
    @Bind(R.id.llt_msg)
    RelativeLayout rlt_msg;
    @Bind(R.id.comment_reply_red_point)
    View commentReplyRedPoint;
    @Bind(R.id.llt_forum_reply)
    RelativeLayout rlt_forum;
    @Bind(R.id.tv_caption)
    TextView tvCaption;
    @Bind(R.id.sys_message_red_point)
    View sysMessageRedPoint;
    @Bind(R.id.tv_subhead)
    TextView nickName;
    @Bind(R.id.lv_my_center)
    ExtendListView mListView;
    @Bind(R.id.iv_avatar)
    RotateImageView rtv;

    private User userInfo;

    UserCenterAdapter adapter;

    DynamicInfoModel dynamicInfoModel;
    private BroadcastReceiver mReceiver;
    private IntentFilter mIntentFilter;

    private boolean[] redDotState = new boolean[4];

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        userInfo = SPHelperUtils.getInstance(mContext).getUserInfo();
        mView = inflater.inflate(R.layout.rose_usercenter_fragment_layout, null);
        ButterKnife.bind(this, mView);
        initReceiver();//消息小红点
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
        mIntentFilter = new IntentFilter("com.zalvivio.fs.msg");
        mContext.registerReceiver(mReceiver, mIntentFilter);
    }

    private void initData() {
        initRedDotState();
    }

    private void initRedDotState() {
        JSONObject jsonObject = VolleyParams.getInstance().queryUserBasicInfo(userInfo.getToken(), Params.appSign, userInfo.getUserId());
        VolleyHttpRequest.JsonObject_Request("https://app.example/ROSE/app/queryUserDynamicInformation", jsonObject, new VolleyHandler<JSONObject>(mContext) {
            @Override
            public void reqSuccess(JSONObject response) {
                try {
                    if (response != null && response.getInt("rtcode") == 200) {
                        dynamicInfoModel = JSON.parseObject(response.getString("dynamicInformation"), DynamicInfoModel.class);
                        setRedDotState();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void reqError(String error) {

            }
        }, "userred");
    }

    protected void setRedDotState() {
        showReadPoint(dynamicInfoModel.getComandreplyCount(), commentReplyRedPoint, 0);
        showReadPoint(dynamicInfoModel.getTipreplyCount(), forumReplyRedPoint, 1);
        showReadPoint(dynamicInfoModel.getSystemMessageCount(), sysMessageRedPoint, 2);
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

    private void showReadPoint(int count, View view, int position) {
        if (count > 0) {
            view.setVisibility(View.VISIBLE);
            redDotState[position] = true;
        } else {
            view.setVisibility(View.GONE);
        }
    }

    private void refreshRedDot() {
        boolean redDotFlag = false;
        for (int i = 0; i < redDotState.length; i++) {
            if (redDotState[i]) {
                redDotFlag = true;
            }
        }
        if (redDotFlag) {
            L.i("我 的有红点");
            SPHelperUtils.getInstance(mContext).saveRedDotState(true);
        } else {
            L.i("我 的没有红点");
            SPHelperUtils.getInstance(mContext).saveRedDotState(false);
        }
        EventBus.getDefault().post(new RedDotEvent(redDotFlag));
    }

    @Override
    protected void init() {
        initUserInfo();
        adapter = new UserCenterAdapter(mContext, getDate(), R.layout.rose_usercenter_item);
        AnimationAdapter animAdapter = new ScaleInAnimationAdapter(adapter);
        animAdapter.setAbsListView(mListView);
        animAdapter.setInitialDelayMillis(1000);
        mListView.setAdapter(animAdapter);
    }

    @OnClick(R.id.iv_avatar)
    public void showBigImg() {
        Bundle bundle = new Bundle();
        ArrayList<String> newImgList = new ArrayList<String>();
        newImgList.add(userInfo.getPhotoUrl());
        bundle.putStringArrayList("imgList", newImgList);
        bundle.putInt("position", 0);
        startActivity(ImagePagerActivity.class, bundle);
    }

    /**
     * 加载用户个人信息
     */
    private void initUserInfo() {
        Glide.with(this).load(userInfo.getPhotoUrl()).centerCrop()
                .placeholder(R.drawable.default_photo_bg)
                .crossFade().transform(new GlideCircleTransform(mContext)).into(rtv);
        nickName.setText(userInfo.getNkName());
        tvCaption.setText(StringUtils.isEmpty(userInfo.getBriefInfo()) ? "暂无简介" : userInfo.getBriefInfo());
    }

    private List<UsercenterItem> usercenterItems = null;

    /**
     * 初始化数据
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
        MobclickAgent.onPageStart("UserCenterLoginFragment"); //统计页面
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
            default:
                break;
        }
    }

    class RedDotStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            showRedPoint(intent.getExtras().getInt("position"));
        }
    }

}
