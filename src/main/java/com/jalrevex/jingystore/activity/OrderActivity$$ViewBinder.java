/*
 * Binds OrderActivity's four view fields with ButterKnife: bind looks up each view by id in the
 * source, casts it to the field's type and stores it on the target, and unbind sets the same four
 * fields back to null.
 */
package com.jalrevex.jingystore.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.jalrevex.jingystore.R;

public class OrderActivity$$ViewBinder<T extends com.jalrevex.jingystore.activity.OrderActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so every id
    // here must exist in the layout.
    view = finder.findRequiredView(source, R.id.tv_return, "field 'tvReturn'");
    target.tvReturn = finder.castView(view, R.id.tv_return, "field 'tvReturn'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tabs, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.rl_view, "field 'rlView'");
    target.rlView = finder.castView(view, R.id.rl_view, "field 'rlView'");
  }

  @Override public void unbind(T target) {
    target.tvReturn = null;
    target.tvTitle = null;
    target.mTabLayout = null;
    target.rlView = null;
  }
}
