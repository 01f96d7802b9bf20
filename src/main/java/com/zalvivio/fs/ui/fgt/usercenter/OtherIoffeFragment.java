/*
 * Lists another user's loffe entries. It reuses OtherPostFragment for paging, error views and
 * refresh, and overrides only the adapter, URL, request body, parsed key and detail screen. The
 * viewed user is the base userId, taken from the "userId" argument, and each request sends it next
 * to the logged-in user's token and id.
 */
package com.zalvivio.fs.ui.fgt.usercenter;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.zalvivio.fs.R;
import com.zalvivio.fs.adapter.CommonAdapter;
import com.zalvivio.fs.adapter.OtherIoffeAdapter;
import com.zalvivio.fs.api.ApiUrlConstant;
import com.zalvivio.fs.config.Params;
import com.zalvivio.fs.model.FlyInfoBean;
import com.zalvivio.fs.model.UserModel;
import com.zalvivio.fs.net.VolleyParams;
import com.zalvivio.fs.ui.aty.ioffe.IoffeDetailsActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * OtherUserInfoActivity tab: the loffes of the user in the "userId" argument.
 */
public class OtherIoffeFragment extends OtherPostFragment {

	@Override
	protected CommonAdapter createAdapter() {
		return new OtherIoffeAdapter(mContext, null, R.layout.rose_other_ioffe_item);
	}

	@Override
	protected String getUrl() {
		return ApiUrlConstant.QUERY_OTHERS_LFOFFEINFOLIST;
	}

	@Override
	protected JSONObject getParams(UserModel user, int requestPage) {
		return VolleyParams.getInstance().queryOthersLFoffeInfoList(user.getToken(), Params.appSign, user.getUserId(),
				userId, requestPage + "", Params.pageSize);
	}

	@Override
	protected List parseList(JSONObject response) throws JSONException {
		// The rows are FlyInfoBean objects, so openItem can cast a tapped row back to that type.
		return JSON.parseArray(response.getString("othersLFoffeInfoResList"), FlyInfoBean.class);
	}

	@Override
	protected void openItem(int index) {
		Bundle bundle = new Bundle();
		// The detail screen gets the row under the key bean, not the item key that the post
		// screens use.
		bundle.putSerializable("bean", (FlyInfoBean) adapter.getItem(index));
		startActivity(IoffeDetailsActivity.class, bundle);
	}
}
