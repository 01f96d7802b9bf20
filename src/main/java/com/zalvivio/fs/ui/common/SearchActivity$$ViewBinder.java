/*
 * Connects SearchActivity to its layout. bind looks up each required view by id in source, casts
 * it to the type of the matching field on the target and assigns it. It also attaches click
 * listeners that call the activity's handler methods, and unbind sets the same fields back to
 * null. bind has to run after the layout holding these ids is in place, because every lookup is
 * required.
 */
package com.zalvivio.fs.ui.common;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalvivio.fs.R;

public class SearchActivity$$ViewBinder<T extends com.zalvivio.fs.ui.common.SearchActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails rather than returning null when the id is absent from source,
   * and the quoted text names the field or method in that error message. The local view is reused
   * for each lookup in turn.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.errorview, "field 'errorHinView'");
    target.errorHinView = finder.castView(view, R.id.errorview, "field 'errorHinView'");
    view = finder.findRequiredView(source, R.id.rose_search_people_article_rlv, "field 'articleTitleRLV'");
    target.articleTitleRLV = finder.castView(view, R.id.rose_search_people_article_rlv, "field 'articleTitleRLV'");
    view = finder.findRequiredView(source, R.id.xlistview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.xlistview, "field 'mListView'");
    // This view is both stored in backOrCommitTV and given a click handler, so its description
    // names both the field and the method.
    view = finder.findRequiredView(source, R.id.search_back_or_commit_tv, "field 'backOrCommitTV' and method 'searchOrFinish'");
    target.backOrCommitTV = finder.castView(view, R.id.search_back_or_commit_tv, "field 'backOrCommitTV'");
    // DebouncingOnClickListener ignores further clicks until the current one has been dispatched
    // on the main thread, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchOrFinish();
      }
    });
    view = finder.findRequiredView(source, R.id.rose_search_no_history_lv, "field 'noHistoryLV'");
    target.noHistoryLV = finder.castView(view, R.id.rose_search_no_history_lv, "field 'noHistoryLV'");
    view = finder.findRequiredView(source, R.id.search_edit, "field 'searchContentETV'");
    target.searchContentETV = finder.castView(view, R.id.search_edit, "field 'searchContentETV'");
    view = finder.findRequiredView(source, R.id.rose_search_people_list, "field 'peopleView'");
    target.peopleView = finder.castView(view, R.id.rose_search_people_list, "field 'peopleView'");
    view = finder.findRequiredView(source, R.id.rose_search_people_tip_rlv, "field 'tipTitleRLV'");
    target.tipTitleRLV = finder.castView(view, R.id.rose_search_people_tip_rlv, "field 'tipTitleRLV'");
    view = finder.findRequiredView(source, R.id.rose_search_tips_list, "field 'tipView'");
    target.tipView = finder.castView(view, R.id.rose_search_tips_list, "field 'tipView'");
    view = finder.findRequiredView(source, R.id.rose_search_date_lv, "field 'dateLV'");
    target.dateLV = finder.castView(view, R.id.rose_search_date_lv, "field 'dateLV'");
    view = finder.findRequiredView(source, R.id.rose_search_article_list, "field 'articleView'");
    target.articleView = finder.castView(view, R.id.rose_search_article_list, "field 'articleView'");
    view = finder.findRequiredView(source, R.id.rose_search_people_title_rlv, "field 'peopleTitleRLV'");
    target.peopleTitleRLV = finder.castView(view, R.id.rose_search_people_title_rlv, "field 'peopleTitleRLV'");
    view = finder.findRequiredView(source, R.id.rose_search_history_lv, "field 'historyLV'");
    target.historyLV = finder.castView(view, R.id.rose_search_history_lv, "field 'historyLV'");
    // The three "more" views from here on are looked up only to attach click handlers; no field
    // keeps them.
    view = finder.findRequiredView(source, R.id.rose_search_more_people_tv, "method 'searchMorePeople'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchMorePeople();
      }
    });
    view = finder.findRequiredView(source, R.id.rose_search_more_article_tv, "method 'searchMoreArticle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchMoreArticle();
      }
    });
    view = finder.findRequiredView(source, R.id.rose_search_more_tip_tv, "method 'searchMoreTip'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchMoreTip();
      }
    });
  }

  /**
   * Clears the thirteen fields assigned in bind. The click listeners set in bind stay on their
   * views, each holding the target captured there.
   */
  @Override public void unbind(T target) {
    target.errorHinView = null;
    target.articleTitleRLV = null;
    target.mListView = null;
    target.backOrCommitTV = null;
    target.noHistoryLV = null;
    target.searchContentETV = null;
    target.peopleView = null;
    target.tipTitleRLV = null;
    target.tipView = null;
    target.dateLV = null;
    target.articleView = null;
    target.peopleTitleRLV = null;
    target.historyLV = null;
  }
}
