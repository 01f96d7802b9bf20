/*
 * Horizontal tab bar in which each tab is tied to a fragment, with the fragment's class name used
 * as its tag. addTab inflates the tab unselected and shows it when its index equals restoredIndex.
 * showTab hides the other tabs' fragments, then adds or shows the chosen one in
 * R.id.main_container, moves the selected look and calls the listener. onRestoreInstanceState must
 * run before the addTab calls, and the context must be a FragmentActivity.
 */
package com.zalvivio.fs.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvivio.fs.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom tab bar of the main screen. Each tab owns a fragment class; tapping a tab shows its
 * fragment (made once, then shown/hidden) in the activity's R.id.main_container.
 */
public class MainNavigateTabBar extends LinearLayout {
    private static final String KEY_SELECTED = "MainNavigateTabBar.selected";

    private final List<ViewHolder> holders = new ArrayList<ViewHolder>();
    private OnTabSelectedListener tabSelectListener;
    /** Index of the tab shown when it is added: 0, or the one saved before recreation. */
    private int restoredIndex;
    private ViewHolder current;

    public MainNavigateTabBar(Context context) {
        this(context, null);
    }

    public MainNavigateTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void addTab(Class<?> fragmentClass, TabParam param) {
        final ViewHolder holder = new ViewHolder();
        // The index is the count before adding, so tabs are numbered 0, 1, 2 in the order they are
        // added.
        holder.tabIndex = holders.size();
        holder.tag = fragmentClass.getName();
        holder.pageParam = param;
        View tab = LayoutInflater.from(getContext()).inflate(R.layout.view_main_navigate_tab, this, false);
        holder.tabIcon = (ImageView) tab.findViewById(R.id.main_tab_icon);
        holder.tabTitle = (TextView) tab.findViewById(R.id.main_tab_title);
        holder.tabTitle.setText(param.titleStringRes);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the tab already shown does nothing.
                if (holder != current) {
                    showTab(holder);
                }
            }
        });
        holders.add(holder);
        addView(tab);
        showSelected(holder, false);
        // Each new tab is compared with restoredIndex only once. If restoredIndex is past the last
        // tab added, no tab is shown.
        if (holder.tabIndex == restoredIndex) {
            showTab(holder);
        }
    }

    private void showTab(ViewHolder holder) {
        FragmentManager fm = ((FragmentActivity) getContext()).getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Fragments are found by tag, so after recreation the fragments the manager restored are
        // reused rather than added twice.
        for (ViewHolder h : holders) {
            Fragment f = fm.findFragmentByTag(h.tag);
            if (f != null && h != holder) {
                ft.hide(f);
            }
        }
        Fragment fragment = fm.findFragmentByTag(holder.tag);
        if (fragment == null) {
            // Fragment.instantiate needs a public no-argument constructor on the tab's fragment
            // class.
            ft.add(R.id.main_container, Fragment.instantiate(getContext(), holder.tag), holder.tag);
        } else {
            ft.show(fragment);
        }
        // commit() is applied later, so the fragment may not be added yet when the listener below
        // runs.
        ft.commit();
        if (current != null) {
            showSelected(current, false);
        }
        current = holder;
        showSelected(holder, true);
        if (tabSelectListener != null) {
            tabSelectListener.onTabSelected(holder);
        }
    }

    private void showSelected(ViewHolder holder, boolean selected) {
        holder.tabIcon.setImageResource(selected ? holder.pageParam.iconSelectedResId : holder.pageParam.iconResId);
        holder.tabTitle.setTextColor(getResources().getColor(selected ? R.color.main_tab_text_selected : R.color.main_tab_text));
    }

    public void setTabSelectListener(OnTabSelectedListener listener) {
        this.tabSelectListener = listener;
    }

    public void onSaveInstanceState(Bundle outState) {
        // Nothing is saved until some tab has been shown.
        if (current != null) {
            outState.putInt(KEY_SELECTED, current.tabIndex);
        }
    }

    /** Call before addTab; savedInstanceState may be null. */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // A missing key gives 0, the first tab.
            restoredIndex = savedInstanceState.getInt(KEY_SELECTED, 0);
        }
    }

    /** Icons (normal / selected) and label of a tab. */
    public static class TabParam {
        public int iconResId;
        public int iconSelectedResId;
        public int titleStringRes;

        public TabParam(int iconResId, int iconSelectedResId, int titleStringRes) {
            this.iconResId = iconResId;
            this.iconSelectedResId = iconSelectedResId;
            this.titleStringRes = titleStringRes;
        }
    }

    /** One tab: its index, fragment tag (the class name) and views. */
    public static class ViewHolder {
        public int tabIndex;
        public String tag;
        public TabParam pageParam;
        public ImageView tabIcon;
        public TextView tabTitle;
    }

    public interface OnTabSelectedListener {
        void onTabSelected(ViewHolder holder);
    }
}
