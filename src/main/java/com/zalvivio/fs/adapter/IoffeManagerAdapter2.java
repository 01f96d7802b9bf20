/*
 * Swipe list adapter for the members of one event that only supports removal: the sign-in view is
 * hidden on every row. Clicking the swipe menu closes the row, posts a kick-out request built by
 * VolleyParams with the stored user's token and, on rtcode 200, removes that member and refreshes
 * the list; request errors are ignored. The member list is held by reference, and addItem,
 * removeItem and clear change it and refresh.
 */
package com.zalvivio.fs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvivio.fs.R;
import com.zalvivio.fs.config.Params;
import com.zalvivio.fs.model.ManagerModel;
import com.zalvivio.fs.model.UserModel;
import com.zalvivio.fs.net.VolleyParams;
import com.zalvivio.fs.net.callback.JSONObjectCallback;
import com.zalvivio.fs.utils.SPHelperUtils;
import com.zalvivio.fs.view.RotateImageView;
import com.zalvivio.fs.view.imageload.ImageLoadProxy;
import com.zalvivio.fs.view.xlistview.adapter.BaseSwipeAdapter;
import com.zalvivio.fs.view.xlistview.widget.SwipeLayout;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ioffe管理adapter(仅踢出人员，不显示签到)
 *
 */
public class IoffeManagerAdapter2 extends BaseSwipeAdapter {

    private LayoutInflater inflater;
    /**
     * The list passed in is kept by reference, not copied, so changes here and in the caller's
     * list are seen by both.
     */
    private ArrayList<ManagerModel> managerModels;
    private String loffeId;
    private Context mContext;

    public void setManagerModels(ArrayList<ManagerModel> managerModels) {
        if (managerModels != null) {
            this.managerModels = managerModels;
        } else {
            this.managerModels = new ArrayList<ManagerModel>();
        }
    }

    /**
     * setManagerModels runs first so managerModels is never null after construction.
     */
    public IoffeManagerAdapter2(Context context, ArrayList<ManagerModel> managerModels, String loffeId) {
        setManagerModels(managerModels);
        this.mContext = context;
        inflater = LayoutInflater.from(context);
        this.loffeId = loffeId;
    }

    @Override
    public int getCount() {
        return managerModels.size();
    }

    @Override
    public Object getItem(int position) {
        return managerModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift when a member above is removed.
        return position;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    @Override
    public View generateView(final int position, ViewGroup parent) {
        View view = inflater.inflate(R.layout.rose_manange_item_layout, null);
        return view;
    }

    @Override
    public void fillValues(final int position, View convertView) {
        ManagerModel item = managerModels.get(position);
        RotateImageView rivPhoto = (RotateImageView) convertView.findViewById(R.id.riv_manage_photo);
        TextView tvNickName = (TextView) convertView.findViewById(R.id.tv_manage_nickname);
        TextView tvSign = (TextView) convertView.findViewById(R.id.tv_manage_sign);
        // The row layout includes the sign-in view, so it is hidden on each bind.
        tvSign.setVisibility(View.GONE);
        ImageLoadProxy.displayHeadIcon(item.getUserphoto(), rivPhoto);
        tvNickName.setText(item.getNkname());
        // The swipe layout is found by the id getSwipeLayoutResourceId returns, so the click can
        // close it.
        final SwipeLayout swipeLayout = (SwipeLayout) convertView.findViewById(getSwipeLayoutResourceId(position));
        convertView.findViewById(R.id.ll_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is closed before the request is sent, so it snaps back whatever the
                // reply.
                swipeLayout.close();
                // 将该成员踢出约飞
                UserModel userModel = SPHelperUtils.getInstance(mContext).getUserInfo();
                // The member is read when the click happens and kept final, so the reply removes
                // that object by equality.
                final ManagerModel member = managerModels.get(position);
                JSONObject object = VolleyParams.getInstance().kickOffFromLoffe(userModel.getToken(), Params
                        .appSign, member.getUserid(), loffeId, "1", "10");
                OkHttpUtils.postString().url("https://api.example/ROSE/app/kickOffFromLoffeTiChu").content(object.toString()).mediaType(MediaType
                        .parse("application/json; charset=utf-8")).build().execute(new JSONObjectCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                    }

                    @Override
                    public void onResponse(JSONObject object) {
                        try {
                            // Only rtcode 200 changes the list; any other code, a null reply or a
                            // missing rtcode, whose JSONException is only printed, leaves it
                            // unchanged.
                            if (object != null && object.getInt("rtcode") == 200) {
                                managerModels.remove(member);
                                IoffeManagerAdapter2.this.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Appends the new members and refreshes; a null argument makes addAll throw.
     */
    public void addItem(List<ManagerModel> item) {
        checkListNull();
        managerModels.addAll(item);
        notifyDataSetChanged();
    }

    /**
     * An empty list is ignored, but an index out of range still throws: with 2 members, location 2
     * fails.
     */
    public void removeItem(int location) {
        if (managerModels == null || managerModels.isEmpty()) {
            return;
        }
        managerModels.remove(location);
        notifyDataSetChanged();
    }

    /**
     * Empties the shared list, which is the caller's own list if one was passed in.
     */
    public void clear() {
        if (managerModels == null || managerModels.isEmpty()) {
            return;
        }
        managerModels.clear();
        notifyDataSetChanged();
    }

    /**
     * Creates an empty list only when none exists; addItem calls it before adding.
     */
    public void checkListNull() {
        if (managerModels == null) {
            managerModels = new ArrayList<>();
        }
    }
}
