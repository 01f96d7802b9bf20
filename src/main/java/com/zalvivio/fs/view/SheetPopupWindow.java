/*
 * Bottom sheet popup holding a text field with cancel and send buttons, full screen width over a
 * dimmed background. Cancel, or a tap above the sheet's pop_layout, dismisses it; send goes to the
 * caller's listener, which reads the text through getEtContent. The soft keyboard is toggled once
 * when the window is built and again when it is dismissed.
 */
package com.zalvivio.fs.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalvivio.fs.R;

public class SheetPopupWindow extends PopupWindow {

	private View sheetView;
	private TextView tvCancle;
	private TextView tvSendMsg;
	private EditText etContent;
    private InputMethodManager manager;
	
	
	/**
	 * Lets the send listener read or clear the typed text; the sheet itself never reads it.
	 */
	public EditText getEtContent() {
		return etContent;
	}

	@SuppressWarnings("deprecation")
	public SheetPopupWindow(Context context, View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    sheetView = inflater.inflate(R.layout.rose_uisheeview, null);
	    tvCancle = (TextView)sheetView.findViewById(R.id.tv_cancel);
	    tvSendMsg = (TextView)sheetView.findViewById(R.id.tv_send);
	    etContent = (EditText)sheetView.findViewById(R.id.et_content);
	    tvCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	    // Send does not dismiss the popup; the caller's listener decides that.
	    tvSendMsg.setOnClickListener(itemsOnClick);
	    
	    setContentView(sheetView);
	    setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
	    setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
	    // Focusable so the EditText can take input and the keyboard can attach to it.
	    setFocusable(true);
	    setAnimationStyle(R.style.AnimBottom);
	    // An alpha of 0xb0 over black dims to about 69% opacity (176/255).
	    ColorDrawable dw = new ColorDrawable(0xb0000000);
	    setBackgroundDrawable(dw);
	    // 点击弹出层上方的区域时关闭
	    sheetView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
			    // The top of pop_layout is read on every touch, so it follows the layout after any
			    // resize.
			    final int height = sheetView.findViewById(R.id.pop_layout).getTop();
			    int y=(int) event.getY();
			    // Only an ACTION_UP above that top dismisses; returning true consumes every touch
			    // that reaches the root view.
			    if(event.getAction()==MotionEvent.ACTION_UP){
			       if(y<height){
			         dismiss();
			       }
			     }
			     return true;
			}
		});
	    
	    setSoftInputMode(INPUT_METHOD_NEEDED);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	    //show time
	    manager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
	    // toggleSoftInput flips the keyboard's current state rather than forcing it open, so it
	    // shows the keyboard only if it was hidden.
	    manager.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
	    //dismiss time
	    setOnDismissListener(new PopupWindow.OnDismissListener() {
	        @Override
	        public void onDismiss() {
	            // Toggles again on dismiss to undo the toggle made at construction.
	            manager.toggleSoftInput(0,
	                    InputMethodManager.HIDE_NOT_ALWAYS);
	        }
	    });
	}

}
