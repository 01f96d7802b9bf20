/*
 * Shows a list of users with avatar, nickname and a follow button whose label and style follow
 * each FansBean's isAttention flag. A tap on the button chooses follow or unfollow from the
 * current flag. focusUser then either sends the user to login or asks HomeEngine to change the
 * attention. When the server returns rtcode 200, the callback updates the bean's flag and posts to
 * a Handler, which sets activity result 60 and refreshes the list.
 */
package com.zalvivio.fs.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvivio.fs.R;
import com.zalvivio.fs.view.RotateImageView;
import com.zalvivio.fs.engine.HomeEngine;
import com.zalvivio.fs.model.FansBean;
import com.zalvivio.fs.model.UserInfoBean;
import com.zalvivio.fs.net.EngineFactory;
import com.zalvivio.fs.net.JsonGetCallback;
import com.zalvivio.fs.tools.PromptManager;
import com.zalvivio.fs.tools.SharedPreferencesUtil;
import com.zalvivio.fs.ui.setting.LoginFrag;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * 粉丝列表，关注列表适配器
 */
public class FansOrFocusAdapter extends BaseAdapter {
    /**
     * When true, initHolder makes the follow button visible. When false, its visibility is left as
     * the layout set it.
     */
    private boolean showFocus = false;
    /**
     * Message codes sent to the handler. Only FOCUS_OK_TAG triggers any work there.
     */
    private static final int FOCUS_OK_TAG = 1;
    private static final int Focus_ERROR_TAG = 0;

    /**
     * This is the direction of the pending request: 1 follows and 0 unfollows. The click sets it
     * just before focusUser, which copies it for its own response callback to choose the new state.
     */
    private int focusSign = 1;

    private ArrayList<FansBean> fansOrFocusList;
    private Context context;
    private Activity activity;
    private HomeEngine homeEngine;

    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    private ImageLoader imageLoder;
    DisplayImageOptions options;

    public FansOrFocusAdapter(Activity activity, Context context, ArrayList<FansBean> fansOrFocusList,
            boolean showFocus) {
        this.activity = activity;
        this.context = context;
        this.fansOrFocusList = fansOrFocusList;
        this.showFocus = showFocus;
        homeEngine = EngineFactory.getImpl(HomeEngine.class);
        imageLoder = ImageLoader.getInstance();
        // default_photo_bg serves as the stub, empty-URI and failure image.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.default_photo_bg).showImageForEmptyUri(R.drawable.default_photo_bg)
                .showImageOnFail(R.drawable.default_photo_bg).cacheInMemory(true).cacheOnDisc(true).build();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return null == fansOrFocusList ? 0 : fansOrFocusList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.usercenter_fans_focus_item, null);
            holder.userAvatar = (RotateImageView) convertView.findViewById(R.id.usercenter_fans_focus_userpic_riv);
            holder.userName = (TextView) convertView.findViewById(R.id.usercenter_fans_focus_username_tv);

            holder.isFocus = (TextView) convertView.findViewById(R.id.usercenter_fans_focus_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        initHolder(holder);
        setHolderDate(holder, position);
        // A new listener is attached on each bind and captures this row's position.
        holder.isFocus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An isAttention of "1" means the user is already followed, so the tap unfollows
                // (0). Any other value, including null, follows (1).
                if ("1".equals(fansOrFocusList.get(position).getIsAttention())) {
                    focusSign = 0;
                } else {
                    focusSign = 1;
                }
                focusUser(position);
            }
        });
        return convertView;
    }

    private void setHolderDate(ViewHolder holder, int position) {
        try {
            // The avatar URL is passed to the loader as stored, with no host prefix added.
            imageLoder.displayImage(fansOrFocusList.get(position).getUserphoto(), holder.userAvatar, options,
                    animateFirstListener);

            // Concatenating with an empty string turns a null nickname into the text "null".
            holder.userName.setText("" + fansOrFocusList.get(position).getNkname());

            // A followed user gets white text on focused_bg. Any other value gets
            // color_black_shadw text on focus_no.
            if ("1".equals(fansOrFocusList.get(position).getIsAttention())) {
                holder.isFocus.setText("已关注");
                holder.isFocus.setTextColor(context.getResources().getColor(R.color.color_white));
                holder.isFocus.setBackgroundResource(R.drawable.focused_bg);
            } else {
                holder.isFocus.setText("关注");
                holder.isFocus.setTextColor(context.getResources().getColor(R.color.color_black_shadw));
                holder.isFocus.setBackgroundResource(R.drawable.focus_no);
            }

        } catch (Exception e) {
            PromptManager.showToastTest(context, "FansOrFocusAdapter  setHolderDate error");
        }

    }

    private void initHolder(ViewHolder holder) {

        // Resets the avatar so a recycled row does not show the previous user's photo while the
        // new one loads.
        holder.userAvatar.setImageResource(R.drawable.default_photo_bg);
        if (showFocus) {
            holder.isFocus.setVisibility(View.VISIBLE);
        }
    }

    class ViewHolder {
        RotateImageView userAvatar;
        TextView userName, isFocus;
    }

    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

    /**
     * The Handler is bound to the thread that builds the adapter. The network callback posts here
     * so setResult and notifyDataSetChanged run on that thread. Error messages fall to default and
     * do nothing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case FOCUS_OK_TAG:
                activity.setResult(60);
                notifyDataSetChanged();
                break;
            default:
                break;
            }
        }
    };

    /**
     * 关注用户
     */
    private void focusUser(final int position) {
        // When no login is recorded, the user sees a toast and is sent to LoginFrag, and no
        // request is made.
        if (!SharedPreferencesUtil.getLoginTag(context.getApplicationContext())) {
            PromptManager.showToast(context, context.getString(R.string.NO_LOGIN));
            Intent intent = new Intent(context.getApplicationContext(), LoginFrag.class);
            context.startActivity(intent);
        } else {
            UserInfoBean myUserInfo = SharedPreferencesUtil.getUserInfo(context.getApplicationContext());
            final int sign = focusSign;
            // The request sends the token, 0, the target's attId, the own user id and the
            // direction, with the callback below handling the reply.
            homeEngine.adOrCancleAttention(myUserInfo.getToken(), 0, fansOrFocusList.get(position).getAttId(),
                    myUserInfo.getUserId(), focusSign, new JsonGetCallback() {
                        @Override
                        public void getNetString(String url, String str) {
                            try {
                                JSONObject result = null;
                                // A null or empty response leaves result null, which sends the
                                // error message.
                                if (StringUtils.isNotEmpty(str)) {
                                    result = new JSONObject(str);
                                }
                                if (result != null) {
                                    // A response without "rtcode" makes getString throw. The
                                    // exception is caught below and no message is sent.
                                    if ("200".equals(result.getString("rtcode"))) {
                                        // Uses the copied sign rather than focusSign, so the flag
                                        // matches the direction this request was sent with.
                                        if (1 == sign) {
                                            fansOrFocusList.get(position).setIsAttention("1");
                                        } else {
                                            fansOrFocusList.get(position).setIsAttention("0");
                                        }
                                        handler.sendEmptyMessage(FOCUS_OK_TAG);
                                    } else {
                                        handler.sendEmptyMessage(Focus_ERROR_TAG);
                                    }
                                } else {
                                    handler.sendEmptyMessage(Focus_ERROR_TAG);
                                }
                            } catch (Exception e) {
                            }
                        }
                    });

        }
    }
}
