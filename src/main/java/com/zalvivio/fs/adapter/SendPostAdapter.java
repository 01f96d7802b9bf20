/*
 * Binds the blocks of a post being composed. EMPTY and TEXT blocks show an editable text area,
 * other types show an image loaded by URL, and every block except EMPTY shows a close button that
 * removes it. Typing is written back into the PostModel by a TextWatcher kept in the EditText tag,
 * which is detached on the next bind so a reused EditText stops updating the earlier item.
 * Touching a text block moves the focus flag to that block alone through check, and each bind
 * restores focus from that flag.
 */
package com.zalvivio.fs.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalvivio.fs.R;
import com.zalvivio.fs.model.PostModel;
import com.zalvivio.fs.model.PostType;
import com.zalvivio.fs.ui.aty.forum.SimpeTextWather;
import com.zalvivio.fs.utils.OptionsUtil;
import com.zalvivio.fs.view.ShowMaxImageView;
import com.zalvivio.fs.view.imageload.ImageLoadProxy;

import java.util.List;

public class SendPostAdapter extends CommonAdapter<PostModel> {

	public SendPostAdapter(Context context, List<PostModel> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

	@Override
	public void convert(final ViewHolder helper, final PostModel item) {
		final EditText richEditText = helper.getView(R.id.ret_text);
		final ShowMaxImageView imgBig = helper.getView(R.id.img_send_type);
		if (item.getType() == PostType.EMPTY) {
			((ImageView) helper.getView(R.id.img_close_img)).setVisibility(View.GONE);
		} else {
			((ImageView) helper.getView(R.id.img_close_img)).setVisibility(View.VISIBLE);
		}
		// Must run before the setText below; otherwise the old watcher would fire on the new
		// content and write it into the previously bound item.
		if (richEditText.getTag() instanceof TextWatcher) {
			richEditText.removeTextChangedListener((TextWatcher) richEditText.getTag());
		}
		if (item.getType() == PostType.EMPTY || item.getType() == PostType.TEXT) {
			((RelativeLayout) helper.getView(R.id.rlt_txt)).setVisibility(View.VISIBLE);
			((RelativeLayout) helper.getView(R.id.rlt_img)).setVisibility(View.GONE);
			if (TextUtils.isEmpty(item.getContent())) {
				richEditText.setText("");
			} else {
				richEditText.setText(item.getContent());
			}
			// Restores focus and puts the cursor after the content, at 5 for the text hello. Rows
			// without the flag drop focus, so only one block looks focused.
			if (item.isFocus()) {
				if (!richEditText.isFocused()) {
					richEditText.requestFocus();
				}
				CharSequence text = item.getContent();
				richEditText.setSelection(TextUtils.isEmpty(text) ? 0 : text.length());
			} else {
				if (richEditText.isFocused()) {
					richEditText.clearFocus();
				}
			}

			richEditText.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// On finger lift the focus flag is moved to this row before the EditText asks
					// for focus. Returning false lets the EditText handle the touch as usual.
					if (event.getAction() == MotionEvent.ACTION_UP) {
						boolean focus = item.isFocus();
						int positon = helper.getPosition();
						check(positon);
						if (!focus) {
							if (!richEditText.isFocused()) {
								richEditText.requestFocus();
								richEditText.onWindowFocusChanged(true);
							}
						}
					}
					return false;
				}
			});

			TextWatcher watcher = new SimpeTextWather() {
				@Override
				public void afterTextChanged(Editable s) {
					// Clearing all text turns the block back into EMPTY, which hides its close
					// button the next time the row is bound.
					if (TextUtils.isEmpty(s)) {
						item.setContent(null);
						item.setType(PostType.EMPTY);
					} else {
						item.setContent(String.valueOf(s));
						item.setType(PostType.TEXT);
					}
				}
			};

			richEditText.addTextChangedListener(watcher);
			// Stored so the next bind of this view can detach the watcher.
			richEditText.setTag(watcher);
		} else {
			((RelativeLayout) helper.getView(R.id.rlt_txt)).setVisibility(View.GONE);
			((RelativeLayout) helper.getView(R.id.rlt_img)).setVisibility(View.VISIBLE);
			ImageLoadProxy.displayImage(item.getImgUrl(), imgBig, OptionsUtil.getImgOptions());
		}

		((ImageView) helper.getView(R.id.img_close_img)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the row's position at click time, so the right block is removed even after
				// earlier rows have gone.
				removeItem(helper.getPosition());
			}
		});

	}

	/**
	 * Clears the focus flag on every block, then sets it on the block at position, which must be
	 * inside mDatas.
	 */
	private void check(int position) {
		for (PostModel model : mDatas) {
			model.setFocus(false);
		}
		mDatas.get(position).setFocus(true);
	}

}
