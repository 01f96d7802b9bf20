/*
 * Handles JPush broadcasts. When a notification arrives, the numeric "type" in its extra JSON is
 * turned into a local "com.zalvivio.fs.msg" broadcast, which FSMainActivity's receiver shows as a
 * red dot. When the user taps a notification, the same type picks a detail screen to open on top
 * of the main activity. Registration and custom-message actions fall through without work. Bad
 * JSON, a missing "type" key or a non-numeric type end in the catch blocks, so nothing is sent or
 * opened.
 */
package com.zalvivio.fs.service;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.zalvivio.fs.model.ArticleModel;
import com.zalvivio.fs.ui.FSMainActivity;
import com.zalvivio.fs.ui.aty.forum.PostDetailsActivity;
import com.zalvivio.fs.ui.aty.home.NewsDetailsActivity;
import com.zalvivio.fs.ui.aty.home.WebViewVideoActivity;
import com.zalvivio.fs.ui.aty.ioffe.IoffeDetailsActivity;
import com.zalvivio.fs.ui.aty.user.MessageActivity;
import com.zalvivio.fs.ui.aty.user.MyFansActivity;
import com.zalvivio.fs.ui.aty.user.ReplyCommentActivity;
import com.zalvivio.fs.ui.aty.user.ReplyForumActivity;
import com.zalvivio.fs.ui.common.WebViewActivity;
import com.zalvivio.fs.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
    private NotificationManager nm;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null == nm) {
            nm = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }

        // Each branch compares a JPush constant against the action, so an intent with a null
        // action matches no branch and is ignored.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            // 注册ID与自定义消息不做处理
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
                .getAction())) {

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
                .getAction())) {   //如果接收到推送事件

            Bundle notifyBean = intent.getExtras();

            //显示小红点
            showRedPoint(context, notifyBean);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
                .getAction())) {  //如果用户点击通知执行跳转事件

            Bundle bundleOpen = intent.getExtras();
            openNotification(context, bundleOpen);

        }
    }

    /**
     * 显示小红点
     */
    private void showRedPoint(Context context, Bundle bundle) {
        // The push payload is the JSON text stored under EXTRA_EXTRA; when StringUtils reports it
        // empty, no broadcast is sent.
        String body = bundle.getString(JPushInterface.EXTRA_EXTRA);


        // JSONException from parsing or from getString, and NumberFormatException from the type
        // parse, both land in this catch and only print a stack trace.
        try {
            if (!StringUtils.isEmpty(body)) {
                JSONObject msg = new JSONObject(body);

                if (msg != null) {
                    showRed(context, msg);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取通知内容（未使用）
     */
    private void receivingNotification(Context context, Bundle bundle) {

        String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
        String message = bundle.getString(JPushInterface.EXTRA_ALERT);

        String body = bundle.getString(JPushInterface.EXTRA_EXTRA);
    }

    /**
     * 点击事件
     */
    private void openNotification(Context context, Bundle bundle) {
        // Same payload key as the arrival path, so the "type" that decides the dot also decides
        // which screen opens.
        String body = bundle.getString(JPushInterface.EXTRA_EXTRA);


        try {
            if (!StringUtils.isEmpty(body)) {
                JSONObject msg = new JSONObject(body);

                if (msg != null) {
                    openApp(context, msg);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 处理小红点事件
     */
    private void showRed(Context context, JSONObject msg) throws JSONException {
        String typeStr;             //类型
        // getString also turns a JSON number into text, so both {"type":"3"} and {"type":3} reach
        // the parse below as "3".
        typeStr = msg.getString("type");


        // A value such as "abc" throws NumberFormatException here, which the caller's catch
        // absorbs, so no broadcast is sent.
        int type = Integer.parseInt(typeStr);

        Intent newintent = new Intent();
        // This action string must match the IntentFilter that FSMainActivity.init registers, or
        // the dot never appears.
        newintent.setAction("com.zalvivio.fs.msg");      //定义BroadCast的action

        Bundle bundle = new Bundle();
        // Types 1–4 go out as positions 1–4, the types the user centre's receiver reads. Any other
        // type still sends the broadcast, with an empty bundle.
        switch (type) {
            case 1:
                // 新闻新回复
                bundle.putInt("position", 1);
                break;
            case 2:
                // 论坛新回复
                bundle.putInt("position", 2);
                break;
            case 3:
                //新粉丝
                bundle.putInt("position", 3);
                break;
            case 4:
                // 新私信
                bundle.putInt("position", 4);
                break;

            default:
                break;
        }

        // The broadcast has no target component, so every receiver registered for this action gets
        // it.
        newintent.putExtras(bundle);
        context.sendBroadcast(newintent);
    }


    private void openApp(Context context, JSONObject msg) throws JSONException {
        String typeStr;             //类型
        // If "type" is missing or not numeric, the exception is thrown before either startActivity
        // call, so a bad payload opens nothing at all.
        typeStr = msg.getString("type");


        int type = Integer.parseInt(typeStr);
        // The main activity is started for every parsed type, including ones outside 1 to 9. When
        // a detail screen is chosen, it starts afterwards and sits on top.
        Intent mainIntent = new Intent(context, FSMainActivity.class);
        Intent intent = null;
        // This bundle is attached only for types 7, 8 and 9; types 5 and 6 put their id straight
        // on the intent instead.
        Bundle bundle = new Bundle();
        switch (type) {
            case 1:
                // 新闻新回复
                intent = new Intent(context, ReplyCommentActivity.class);

                break;
            case 2:
                // 论坛新回复
                intent = new Intent(context, ReplyForumActivity.class);
                break;
            case 3:
                //新粉丝
                intent = new Intent(context, MyFansActivity.class);
                break;
            case 4:
                // 新私信
                intent = new Intent(context, MessageActivity.class);
                break;
            case 5:
                // 推送到新闻详情
                intent = new Intent(context, NewsDetailsActivity.class);

                // contentId is read for types 5, 6 and 8, under the extra names articleId, tipId
                // and flyInfo. A missing contentId throws, so neither screen opens.
                intent.putExtra("articleId", msg.getString("contentId"));
                break;
            case 6:
                intent = new Intent(context, PostDetailsActivity.class);

                intent.putExtra("tipId", msg.getString("contentId"));
                break;
            case 7:
                //推送到网页
                bundle.putString("url", msg.getString("actUrl"));

                intent = new Intent(context, WebViewActivity.class);
                intent.putExtras(bundle);
                break;
            case 8:
                //推送到飞行界面
                bundle.putString("flyInfo", msg.getString("contentId"));

                intent = new Intent(context, IoffeDetailsActivity.class);
                intent.putExtras(bundle);
                break;
            case 9:
                // 推送到视频界面

                ArticleModel article = new ArticleModel();

                // Only the video URL is set on the model before it is passed as a Serializable
                // under "video".
                article.setVideoUrl(msg.getString("artiicleVideoUrl"));
                bundle.putSerializable("video", article);

                intent = new Intent(context, WebViewVideoActivity.class);
                intent.putExtras(bundle);
                break;
            default:
                break;
        }

        // The context belongs to a broadcast receiver, not an activity, so starting an activity
        // from it needs FLAG_ACTIVITY_NEW_TASK.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(mainIntent);


        // intent is still null for types outside 1 to 9, so in that case only the main screen
        // opens.
        if (null != intent) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(intent);
        }
    }


}
