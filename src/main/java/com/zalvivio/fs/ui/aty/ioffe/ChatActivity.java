/*
 * A local-only chat screen: typed messages are wrapped with the stored user's id, nickname and
 * photo and appended to an in-memory adapter. Nothing is saved or sent, so the list starts empty
 * and is lost when the screen closes. init must run before setListener, because the send handler
 * adds to the adapter that init creates.
 */
package com.zalvivio.fs.ui.aty.ioffe;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zalvivio.fs.R;
import com.zalvivio.fs.adapter.CommonAdapter;
import com.zalvivio.fs.adapter.ViewHolder;
import com.zalvivio.fs.base.BaseActivity;
import com.zalvivio.fs.model.ChatMessage;
import com.zalvivio.fs.model.FlyInfoBean;
import com.zalvivio.fs.model.UserModel;
import com.zalvivio.fs.utils.SPHelperUtils;
import com.zalvivio.fs.utils.StringUtils;
import com.zalvivio.fs.view.UINavigationView;

/**
 * Group chat of the loffe in the "bean" extra. Sent messages are listed here; the server has
 * no chat call, so none arrive from others.
 */
public class ChatActivity extends BaseActivity {
	private ListView mListView;
	private EditText etMsg;
	private CommonAdapter<ChatMessage> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rose_chat_layout);
		FlyInfoBean bean = (FlyInfoBean) getIntent().getSerializableExtra("bean");
		UINavigationView navigation = (UINavigationView) findViewById(R.id.navigation);
		mListView = (ListView) findViewById(R.id.lv_chat);
		etMsg = (EditText) findViewById(R.id.et_chat);
		navigation.setLeftImageResource(R.drawable.back_logo);
		navigation.setTitle(bean.getDescription());
		navigation.setLeftOnclickLintener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		init();
		setListener();
	}

	@Override
	protected void init() {
		// The adapter is created with a null list, and only the send button fills it. Each row
		// binds the avatar, name and text from one ChatMessage.
		adapter = new CommonAdapter<ChatMessage>(mContext, null, R.layout.rose_chat_item) {
			@Override
			public void convert(ViewHolder helper, ChatMessage item) {
				helper.setAvatarImageByUrl(R.id.iv_chat_avatar, item.userImg);
				helper.setText(R.id.tv_chat_name, item.nickName);
				helper.setText(R.id.tv_chat_msg, item.chatMsg);
			}
		};
		mListView.setAdapter(adapter);
	}

	@Override
	protected void setListener() {
		findViewById(R.id.tv_chat_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = etMsg.getText().toString().trim();
				// The text is trimmed first, so input made only of spaces sends nothing.
				if (StringUtils.isEmpty(text)) return;
				UserModel user = SPHelperUtils.getInstance(mContext).getUserInfo();
				ChatMessage msg = new ChatMessage();
				msg.userId = user.getUserId();
				msg.nickName = user.getNkName();
				msg.userImg = user.getPhotoUrl();
				msg.chatMsg = text;
				adapter.addItem(msg);
				// Scrolls to the newest message, which sits at index count minus one.
				mListView.setSelection(adapter.getCount() - 1);
				// The box is cleared only after a message has been added; empty input stays as it
				// was typed.
				etMsg.setText("");
			}
		});
	}
}
