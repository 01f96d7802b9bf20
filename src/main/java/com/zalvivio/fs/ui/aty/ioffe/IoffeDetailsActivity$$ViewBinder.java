/*
 * Binds the detail screen's fourteen view fields by resource id when bind runs, and clears them
 * all again in unbind. For the exit and join buttons it also installs click listeners that call
 * the target's exitIoffeEvent and joinIoffeChat methods. findRequiredView fails with the given
 * description when a layout lacks one of the ids, and castView converts each view to its field's
 * declared type.
 */
package com.zalvivio.fs.ui.aty.ioffe;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.baidu.mapapi.map.MapView;
import com.zalvivio.fs.R;
import com.zalvivio.fs.view.UINavigationView;

public class IoffeDetailsActivity$$ViewBinder<T extends IoffeDetailsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Looks up each id inside source and writes it straight into the target's package-visible field.
   * The description strings only appear in the message raised when a lookup or cast fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.yuefei_info_people_page_content_tv, "field 'tvPage'");
    target.tvPage = finder.castView(view, R.id.yuefei_info_people_page_content_tv, "field 'tvPage'");
    view = finder.findRequiredView(source, R.id.yuefei_info_join_people_pager, "field 'joinPeoplePager'");
    target.joinPeoplePager = finder.castView(view, R.id.yuefei_info_join_people_pager, "field 'joinPeoplePager'");
    view = finder.findRequiredView(source, R.id.tv_ioffe_am_and_pm, "field 'tvAmAndPm'");
    target.tvAmAndPm = finder.castView(view, R.id.tv_ioffe_am_and_pm, "field 'tvAmAndPm'");
    view = finder.findRequiredView(source, R.id.tv_ioffe_time_date, "field 'tvMthAndWeek'");
    target.tvMthAndWeek = finder.castView(view, R.id.tv_ioffe_time_date, "field 'tvMthAndWeek'");
    view = finder.findRequiredView(source, R.id.tv_ioffe_join_person_num, "field 'tvJoinNum'");
    target.tvJoinNum = finder.castView(view, R.id.tv_ioffe_join_person_num, "field 'tvJoinNum'");
    view = finder.findRequiredView(source, R.id.tv_ioffe_hour, "field 'tvHour'");
    target.tvHour = finder.castView(view, R.id.tv_ioffe_hour, "field 'tvHour'");
    view = finder.findRequiredView(source, R.id.tv_ioffe_brief, "field 'tvBrief'");
    target.tvBrief = finder.castView(view, R.id.tv_ioffe_brief, "field 'tvBrief'");
    view = finder.findRequiredView(source, R.id.tv_ioffe_day, "field 'tvDay'");
    target.tvDay = finder.castView(view, R.id.tv_ioffe_day, "field 'tvDay'");
    view = finder.findRequiredView(source, R.id.tv_ioffe_exit, "field 'tvExit' and method 'exitIoffeEvent'");
    target.tvExit = finder.castView(view, R.id.tv_ioffe_exit, "field 'tvExit'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so one burst of taps
    // triggers a single exitIoffeEvent call. The join button below uses the same kind of listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.exitIoffeEvent();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_ioffe_address, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tv_ioffe_address, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.map_ioffe_view, "field 'mMapView'");
    target.mMapView = finder.castView(view, R.id.map_ioffe_view, "field 'mMapView'");
    view = finder.findRequiredView(source, R.id.yuefei_info_join_chat_tv, "field 'tvJoin' and method 'joinIoffeChat'");
    target.tvJoin = finder.castView(view, R.id.yuefei_info_join_chat_tv, "field 'tvJoin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.joinIoffeChat();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_ioffe_minute, "field 'tvMinute'");
    target.tvMinute = finder.castView(view, R.id.tv_ioffe_minute, "field 'tvMinute'");
    view = finder.findRequiredView(source, R.id.navigation, "field 'navigation'");
    target.navigation = finder.castView(view, R.id.navigation, "field 'navigation'");
  }

  /**
   * Nulls the same fourteen fields that bind set, so the activity stops holding its views once it
   * is unbound.
   */
  @Override public void unbind(T target) {
    target.tvPage = null;
    target.joinPeoplePager = null;
    target.tvAmAndPm = null;
    target.tvMthAndWeek = null;
    target.tvJoinNum = null;
    target.tvHour = null;
    target.tvBrief = null;
    target.tvDay = null;
    target.tvExit = null;
    target.tvAddress = null;
    target.mMapView = null;
    target.tvJoin = null;
    target.tvMinute = null;
    target.navigation = null;
  }
}
