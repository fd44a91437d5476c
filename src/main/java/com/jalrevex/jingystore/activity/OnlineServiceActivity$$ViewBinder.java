/*
 * Binds the online-service screen's views onto an OnlineServiceActivity and sends clicks from four
 * of them to its Click method. bind looks up each id in the source, casts the view to the field's
 * declared type and assigns it to the target. unbind clears the same eight fields. bind must run
 * after the layout exists.
 */
package com.jalrevex.jingystore.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.widegt.MyGridView;
import com.jalrevex.jingystore.widegt.MyListView;

public class OnlineServiceActivity$$ViewBinder<T extends OnlineServiceActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that names this description when the id is absent from
    // the layout, so every view listed here must exist in activity_online_service.
    view = finder.findRequiredView(source, R.id.tv_return, "field 'tvReturn' and method 'Click'");
    target.tvReturn = (TextView) finder.castView(view, R.id.tv_return, "field 'tvReturn'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'Click'");
    target.tvSearch = (TextView) finder.castView(view, R.id.tv_search, "field 'tvSearch'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lv_commonProblems, "field 'lvCommonProblems'");
    target.lvCommonProblems = (MyListView) finder.castView(view, R.id.lv_commonProblems, "field 'lvCommonProblems'");
    view = finder.findRequiredView(source, R.id.gv_problemType, "field 'gvProblemType'");
    target.gvProblemType = (MyGridView) finder.castView(view, R.id.gv_problemType, "field 'gvProblemType'");
    // ll_call and ll_onlineService share the same Click target, and Click tells all four sources
    // apart by view id.
    view = finder.findRequiredView(source, R.id.ll_call, "field 'llCall' and method 'Click'");
    target.llCall = (LinearLayout) finder.castView(view, R.id.ll_call, "field 'llCall'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_onlineService, "field 'llOnlineService' and method 'Click'");
    target.llOnlineService = (LinearLayout) finder.castView(view, R.id.ll_onlineService, "field 'llOnlineService'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_online_kefu, "field 'activityOnlineKefu'");
    target.activityOnlineKefu = (LinearLayout) finder.castView(view, R.id.activity_online_kefu, "field 'activityOnlineKefu'");
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared here; the click listeners set in bind stay attached to the
    // views.
    target.tvReturn = null;
    target.tvTitle = null;
    target.tvSearch = null;
    target.lvCommonProblems = null;
    target.gvProblemType = null;
    target.llCall = null;
    target.llOnlineService = null;
    target.activityOnlineKefu = null;
  }
}
