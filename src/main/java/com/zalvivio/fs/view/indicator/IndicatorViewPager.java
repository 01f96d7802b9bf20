/*
 * Wires an Indicator and a ViewPager in both directions. The constructor makes tab taps turn the
 * pager and forwards the pager's scrolling and page selection to the indicator. setAdapter puts
 * one IndicatorPagerAdapter's PagerAdapter on the pager and its IndicatorAdapter on the indicator,
 * and makes pager data changes rebuild the tabs. The two base adapters fill both roles from one
 * object, with pages built from views or from fragments.
 */
package com.zalvivio.fs.view.indicator;

import android.database.DataSetObserver;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.zalvivio.fs.customer.in.view.indicator.FragmentListPageAdapter;

/**
 * Ties an Indicator to a ViewPager: one adapter gives both the tab views and the pages, tapping a
 * tab turns the pager, and turning the pager moves the indicator.
 */
public class IndicatorViewPager {
    protected Indicator indicatorView;
    protected ViewPager viewPager;
    private OnIndicatorPageChangeListener onIndicatorPageChangeListener;

    public IndicatorViewPager(Indicator indicator, ViewPager viewPager) {
        this.indicatorView = indicator;
        this.viewPager = viewPager;
        indicator.setOnItemSelectListener(new Indicator.OnItemSelectedListener() {
            @Override
            public void onItemSelected(View selectItemView, int select, int preSelect) {
                // A tap only turns the pager; the indicator changes later in onPageSelected, so
                // taps and swipes take the same path.
                IndicatorViewPager.this.viewPager.setCurrentItem(select, true);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The scroll stream is passed on unchanged so the indicator can move its bar
                // between tabs.
                indicatorView.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // The previous item is read before setCurrentItem overwrites it, so the listener
                // gets the old and the new position.
                int pre = indicatorView.getCurrentItem();
                indicatorView.setCurrentItem(position);
                if (onIndicatorPageChangeListener != null) {
                    onIndicatorPageChangeListener.onIndicatorPageChange(pre, position);
                }
            }
        });
    }

    public void setAdapter(IndicatorPagerAdapter adapter) {
        PagerAdapter pagerAdapter = adapter.getPagerAdapter();
        // With this observer, calling notifyDataSetChanged on the pager adapter also rebuilds the
        // indicator's tabs.
        pagerAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                indicatorView.notifyDataSetChanged();
            }
        });
        // The pager gets its adapter first so getCurrentItem below reads the page of the new
        // adapter.
        viewPager.setAdapter(pagerAdapter);
        indicatorView.setAdapter(adapter.getIndicatorAdapter());
        indicatorView.setCurrentItem(viewPager.getCurrentItem());
    }

    public void setCurrentItem(int item, boolean anim) {
        viewPager.setCurrentItem(item, anim);
        // The indicator is set at once rather than left to onPageSelected, which the pager calls
        // only when the page actually changes.
        indicatorView.setCurrentItem(item);
    }

    public void setOnIndicatorPageChangeListener(OnIndicatorPageChangeListener listener) {
        this.onIndicatorPageChangeListener = listener;
    }

    public interface OnIndicatorPageChangeListener {
        void onIndicatorPageChange(int preItem, int currentItem);
    }

    /** Source of both the tab views and the pages. */
    public interface IndicatorPagerAdapter {
        Indicator.IndicatorAdapter getIndicatorAdapter();

        PagerAdapter getPagerAdapter();

        void notifyDataSetChanged();
    }

    /** Pages are plain views (made anew each time a page is shown, so convertView is null). */
    public static abstract class IndicatorViewPagerAdapter implements IndicatorPagerAdapter, Indicator.IndicatorAdapter {
        /**
         * One PagerAdapter per adapter object, so the observer registered in setAdapter and
         * notifyDataSetChanged act on the same instance.
         */
        private final PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return IndicatorViewPagerAdapter.this.getCount();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // No view is reused: a page is built whenever the pager instantiates it and
                // removed in destroyItem.
                View page = getViewForPage(position, null, container);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The page object handed to the pager is the view itself, so identity is enough.
                return view == object;
            }
        };

        /**
         * One count serves both the tabs and the pages, so they always match.
         */
        public abstract int getCount();

        public abstract View getViewForTab(int position, View convertView, ViewGroup container);

        public abstract View getViewForPage(int position, View convertView, ViewGroup container);

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getViewForTab(position, convertView, parent);
        }

        @Override
        public Indicator.IndicatorAdapter getIndicatorAdapter() {
            // The adapter is its own tab adapter, so getView serves the indicator.
            return this;
        }

        @Override
        public PagerAdapter getPagerAdapter() {
            return pagerAdapter;
        }

        @Override
        public void notifyDataSetChanged() {
            // Goes through the pager adapter so the observer from setAdapter rebuilds the tabs as
            // well as the pages.
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /** Pages are fragments, kept by a FragmentListPageAdapter. */
    public static abstract class IndicatorFragmentPagerAdapter implements IndicatorPagerAdapter, Indicator.IndicatorAdapter {
        private final FragmentListPageAdapter pagerAdapter;

        public IndicatorFragmentPagerAdapter(FragmentManager fragmentManager) {
            // The anonymous adapter forwards page creation, count and item position to this
            // object's methods.
            pagerAdapter = new FragmentListPageAdapter(fragmentManager) {
                @Override
                public Fragment getItem(int position) {
                    return getFragmentForPage(position);
                }

                @Override
                public int getCount() {
                    return IndicatorFragmentPagerAdapter.this.getCount();
                }

                @Override
                public int getItemPosition(Object object) {
                    return IndicatorFragmentPagerAdapter.this.getItemPosition(object);
                }
            };
        }

        public abstract int getCount();

        public abstract View getViewForTab(int position, View convertView, ViewGroup container);

        public abstract Fragment getFragmentForPage(int position);

        /** As PagerAdapter.getItemPosition; POSITION_NONE makes notifyDataSetChanged rebuild the pages. */
        public int getItemPosition(Object object) {
            // By default every fragment keeps its position, so notifyDataSetChanged refreshes the
            // tabs and the count but keeps pages already made.
            return PagerAdapter.POSITION_UNCHANGED;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getViewForTab(position, convertView, parent);
        }

        @Override
        public Indicator.IndicatorAdapter getIndicatorAdapter() {
            return this;
        }

        @Override
        public PagerAdapter getPagerAdapter() {
            return pagerAdapter;
        }

        @Override
        public void notifyDataSetChanged() {
            pagerAdapter.notifyDataSetChanged();
        }
    }
}
