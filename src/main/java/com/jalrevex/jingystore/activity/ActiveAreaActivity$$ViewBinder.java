/*
 * Wires the six annotated view fields of the active-area screen to views found by id in the bound
 * source, and clears them on unbind; bind must run before the activity touches any of these
 * fields.
 */
package com.jalrevex.jingystore.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.jalrevex.jingystore.R;

public class ActiveAreaActivity$$ViewBinder<T extends com.jalrevex.jingystore.activity.ActiveAreaActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a layout lacking one of these ids fails here with the
   * quoted field name instead of leaving the field null.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_return, "field 'tvReturn'");
    target.tvReturn = finder.castView(view, R.id.tv_return, "field 'tvReturn'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'mBGARefreshLayout'");
    target.mBGARefreshLayout = finder.castView(view, R.id.refreshLayout, "field 'mBGARefreshLayout'");
    view = finder.findRequiredView(source, R.id.lv_activeArea, "field 'lvActiveArea'");
    target.lvActiveArea = finder.castView(view, R.id.lv_activeArea, "field 'lvActiveArea'");
    view = finder.findRequiredView(source, R.id.tv_no_find, "field 'tvNoFind'");
    target.tvNoFind = finder.castView(view, R.id.tv_no_find, "field 'tvNoFind'");
    view = finder.findRequiredView(source, R.id.ll_without_order, "field 'llWithoutOrder'");
    target.llWithoutOrder = finder.castView(view, R.id.ll_without_order, "field 'llWithoutOrder'");
  }

  /**
   * Setting every reference back to null stops the activity from holding its views after
   * unbinding.
   */
  @Override
  public void unbind(T target) {
    target.tvReturn = null;
    target.tvTitle = null;
    target.mBGARefreshLayout = null;
    target.lvActiveArea = null;
    target.tvNoFind = null;
    target.llWithoutOrder = null;
  }
}
