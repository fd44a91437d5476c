/*
 * Binds the five annotated view fields of the all-car-parts screen to views found by id, and nulls
 * them on unbind so the activity no longer refers to them.
 */
package com.jalrevex.jingystore.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.jalrevex.jingystore.R;

public class AllCarPartsActivity$$ViewBinder<T extends com.jalrevex.jingystore.activity.AllCarPartsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id or a view of the wrong type fails during bind, with the quoted field name in the
   * message, rather than leaving a field null.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_return, "field 'tvReturn'");
    target.tvReturn = finder.castView(view, R.id.tv_return, "field 'tvReturn'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tabs, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.tv_apply_price, "field 'tvApplyPrice'");
    target.tvApplyPrice = finder.castView(view, R.id.tv_apply_price, "field 'tvApplyPrice'");
    view = finder.findRequiredView(source, R.id.fl_view, "field 'flView'");
    target.flView = finder.castView(view, R.id.fl_view, "field 'flView'");
  }

  @Override
  public void unbind(T target) {
    target.tvReturn = null;
    target.tvTitle = null;
    target.mTabLayout = null;
    target.tvApplyPrice = null;
    target.flView = null;
  }
}
