package com.zalvivio.fs.ui.aty.home;

import android.os.Bundle;

import com.zalvivio.fs.api.ApiUrlConstant;
import com.zalvivio.fs.model.SubjectLsit;
import com.zalvivio.fs.ui.common.WebViewActivity;
import com.zalvivio.fs.utils.StringUtils;

/**
 * A topic's page ("subitem" extra, a SubjectLsit), served by the topic web server.
 */
public class SubjectDetailsActivity extends WebViewActivity {
	private SubjectLsit subitem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		subitem = (SubjectLsit) getIntent().getSerializableExtra("subitem");
		super.onCreate(savedInstanceState);
		navigation.setTitle(subitem.getTopicTitle());
	}

	@Override
	protected String getUrl() {
		// rows from MoreSubjectActivity carry no webserverurl: use the default topic server
		String server = StringUtils.isEmpty(subitem.getWebserverurl()) ? ApiUrlConstant.SUBJECT_SCHEME : subitem.getWebserverurl();
		return String.format(ApiUrlConstant.SUBJECT_DETAIlS, server, subitem.getId());
	}
}
