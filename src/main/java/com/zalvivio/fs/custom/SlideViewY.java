/*
 * A vertical sliding LinearLayout that moves its content between three resting scroll offsets. It
 * reads two heights from its first child, which must be a ViewGroup: H1 is the height of that
 * child's child 1 and H0 the height of its child 0. Top rests at scrollY H1, center at 0, and
 * bottom at -(screenHeight - (H1 + 4*H0)). A touch that goes down inside a band that depends on
 * the current position lets the layout take over the MOVE events. onTouchEvent then drags the
 * content within those limits, and on release a Scroller animates it to the nearest offset through
 * computeScroll. Resting at the bottom moves the date-select content between holder views that are
 * reached through SpecialDetialActivity's static getters.
 */
package com.zalvivio.fs.custom;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.zalvivio.fs.utils.ScreenUtils;
import com.zalvivio.fs.ui.special.SpecialDetialActivity;

public class SlideViewY extends LinearLayout {

    //滑动模块
    private Scroller scroller;

    private static final int TOP_SCREEN = 0;

    private static final int CENTER_SCREEN = 1;

    private static final int BOTTOM_SCREEN = 2;

    /**
     * Starts at CENTER; it picks the touch band in onInterceptTouchEvent and the target offset in
     * switchScreen.
     */
    private int currentScreen = CENTER_SCREEN;

    //是否可以滚动
    private boolean canScoll = false;

    //指示实现向上、向下滑动;
    private int mMostRecentY;
    //是否触发滚动
    private int mTouchSlop;

    /**
     * Read once in the constructor as the full display height in pixels; the bottom limit, the
     * snap threshold and the bottom target are all derived from it.
     */
    private int screenHeight;

    /**
     * Created on first use and reused by pointToPosition, so no Rect is allocated per call.
     */
    private Rect mTouchFrame;

    private Context context;

    /**
     * Cleared when the view snaps to the bottom, so the first MOVE after that swaps the widgets
     * back to the comment layout exactly once.
     */
    private boolean showState = true;

    public SlideViewY(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        scroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        screenHeight = display.getHeight();
    }

    /**
     * 处理手势以及界面的切换
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mMostRecentY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!showState) {
                    showBottomCommentOrDateSelect(false);
                    showState = !showState;
                }
                SpecialDetialActivity.getDateSelectLV().setVisibility(View.VISIBLE);

                int y = (int) event.getY();
                // dy is positive when the finger moves up, which scrolls the content up toward the
                // top offset.
                int dy = mMostRecentY - y;
                int _y = getScrollY();

                // Clamps the drag to the range from the bottom offset up to H1. Example: H1=300,
                // H0=100 and screenHeight=1920 give limits 300 and -(1920-700) = -1220. With
                // scrollY 250 and dy 80, the sum 330 is over 300, so the view pins at 300.
                if ((dy + _y) > ((ViewGroup) (getChildAt(0))).getChildAt(1).getHeight()) {
                    scrollTo(0, ((ViewGroup) (getChildAt(0))).getChildAt(1).getHeight());
                } else if ((dy + _y) < -(screenHeight - (((ViewGroup) (getChildAt(0))).getChildAt(1).getHeight() + 4 * (((ViewGroup) (getChildAt(0))).getChildAt(0).getHeight())))) {
                    scrollTo(0, -(screenHeight - (((ViewGroup) (getChildAt(0))).getChildAt(1).getHeight() + 4 * (((ViewGroup) (getChildAt(0))).getChildAt(0).getHeight()))));
                } else {
                    scrollBy(0, dy);
                }
                // Storing the latest Y makes each MOVE scroll only by the distance since the
                // previous event.
                mMostRecentY = y;
                break;
            case MotionEvent.ACTION_UP:
                // center1 is halfway to the top offset and center2 is half the distance to the
                // bottom one. With the numbers above, center1=150 and center2=610: scrollY 200
                // snaps to TOP, -500 to CENTER, and -700 to BOTTOM.
                int center1 = (((ViewGroup) (getChildAt(0))).getChildAt(1).getHeight()) / 2;
                int center2 = (screenHeight - (((ViewGroup) (getChildAt(0))).getChildAt(1).getHeight() + 4 * (((ViewGroup) (getChildAt(0))).getChildAt(0).getHeight()))) / 2;
                _y = getScrollY();

                if (_y > center1) {
                    currentScreen = TOP_SCREEN;
                } else if (_y <= center1 && _y > -center2) {
                    currentScreen = CENTER_SCREEN;
                } else {
                    currentScreen = BOTTOM_SCREEN;
                    // Only the bottom case swaps the widgets and clears showState.
                    showBottomCommentOrDateSelect(true);
                    showState = false;
                }
                switchScreen();
                break;

        }
        return false;
    }

    /**
     * 控制是否为真的获取手势事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // canScoll is decided on DOWN, so only drags that start inside the band are taken
                // from the children.
                if (canScoll) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                //判断区域位置是否在某个范围内
                int hight_top, hight_bottom;
                // Bands in view coordinates: center runs from H0+H1+50dp to 35dp below that, top
                // from H0+50dp to 35dp below, and bottom from screenHeight-105dp to
                // screenHeight-80dp.
                if (currentScreen == CENTER_SCREEN) {
                    hight_top = ((ViewGroup) (getChildAt(0))).getChildAt(0).getHeight() + ((ViewGroup) (getChildAt(0))).getChildAt(1).getHeight() + ScreenUtils.dp2px(context, 50);
                    hight_bottom = hight_top + ScreenUtils.dp2px(context, 35);
                } else if (currentScreen == TOP_SCREEN) {
                    hight_top = ((ViewGroup) (getChildAt(0))).getChildAt(0).getHeight() + ScreenUtils.dp2px(context, 50);
                    hight_bottom = hight_top + ScreenUtils.dp2px(context, 35);
                } else {
                    hight_bottom = screenHeight - ScreenUtils.dp2px(context, 80);
                    hight_top = hight_bottom - ScreenUtils.dp2px(context, 25);
                }

                mMostRecentY = (int) ev.getY();
                Log.i("HEIGHT", screenHeight + "   " + hight_top + "  " + hight_bottom + "  " + mMostRecentY);
                // Both bounds are strict, so a touch exactly on a band edge does not enable
                // scrolling.
                if (hight_top < mMostRecentY
                        && mMostRecentY < hight_bottom) {
                    canScoll = true;
                } else {
                    canScoll = false;
                }
                break;
        }
        // This code never intercepts DOWN itself; the result of DOWN comes from the superclass.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // The framework calls this while drawing; each call applies the Scroller's current Y, and
        // invalidate asks for another frame until the animation ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            invalidate();
        }
    }

    private void switchScreen() {
        final int startY = getScrollY();
        int delta = 0;
        if (currentScreen == TOP_SCREEN) {
            // delta is measured from the current offset, so the snap lands exactly on the target
            // wherever the drag stopped.
            delta = (((ViewGroup) (getChildAt(0))).getChildAt(1).getHeight()) - startY;
        } else if (currentScreen == CENTER_SCREEN) {
            delta = 0 - startY;
        } else {
            delta = -(screenHeight - (((ViewGroup) (getChildAt(0))).getChildAt(1).getHeight() + 4 * (((ViewGroup) (getChildAt(0))).getChildAt(0).getHeight()))) - startY;
        }
        //设置滚动速度
        final int duration = Math.abs(delta) * 3;
        // The animation takes 3 ms per pixel of travel; a delta of -520 runs for 1560 ms.
        scroller.startScroll(0, startY, 0, delta, duration);
        invalidate();
    }

    /**
     * 显示控件
     */
    private void showBottomCommentOrDateSelect(boolean state) {
        //刷新日期选择控件
        SpecialDetialActivity.getDateSelectContentBottomLV().removeAllViews();
        // Both holders are emptied first, so the shared content view is detached when its parent
        // is either holder before it is added again; addView rejects a view that already has a
        // parent.
        SpecialDetialActivity.getDateSelectConnerLV().removeAllViews();
        if (state) {
            //显示选择日期控件
            SpecialDetialActivity.getCommentSubmitLV().setVisibility(View.GONE);
            SpecialDetialActivity.getDateSelectBottomLV().setVisibility(View.VISIBLE);
            SpecialDetialActivity.getDateSelectLV().setVisibility(View.GONE);
            //添加控件进行显示
            if (SpecialDetialActivity.getDateSelectContentLV() != null && SpecialDetialActivity.getDateSelectContentLV().getChildCount() != 0) {
                // This clears every view in the content's current parent, not just the content, so
                // the addView below can attach it.
                if (((ViewGroup) SpecialDetialActivity.getDateSelectContentLV().getParent()) != null) {
                    ((ViewGroup) SpecialDetialActivity.getDateSelectContentLV().getParent()).removeAllViews();
                }
                SpecialDetialActivity.getDateSelectContentBottomLV().addView(SpecialDetialActivity.getDateSelectContentLV());
            }
        } else {
            //显示评论功能
            SpecialDetialActivity.getCommentSubmitLV().setVisibility(View.VISIBLE);
            SpecialDetialActivity.getDateSelectBottomLV().setVisibility(View.GONE);
            SpecialDetialActivity.getDateSelectLV().setVisibility(View.VISIBLE);
            //添加控件
            if (SpecialDetialActivity.getDateSelectContentLV() != null && SpecialDetialActivity.getDateSelectContentLV().getChildCount() != 0) {
                // Here no parent is cleared explicitly; the content is addable only because the
                // removeAllViews calls at the top detached it from whichever holder it was in.
                SpecialDetialActivity.getDateSelectConnerLV().addView(SpecialDetialActivity.getDateSelectContentLV());
            }
        }
    }

    /**
     * Scans the direct children from last to first and returns 1 when a visible child's hit rect,
     * in this layout's coordinates, contains (x, y), otherwise 0.
     */
    public int pointToPosition(int x, int y) {
        Rect frame = mTouchFrame;
        if (frame == null) {
            mTouchFrame = new Rect();
            frame = mTouchFrame;
        }

        final int count = getChildCount();
        for (int i = count - 1; i >= 0; i--) {
            final View child = getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                child.getHitRect(frame);
                if (frame.contains(x, y)) {
                    return 1;
                }
            }
        }
        return 0;
    }
}
