/*
 * Connects a GoodsTypeActivity instance to its layout. bind looks up five views by id and stores
 * each in the matching target field, and clicks on the return and search views go to target.Click.
 * unbind clears the same fields so the views are no longer held.
 */
package com.jalrevex.jingystore.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalrevex.jingystore.R;

public class GoodsTypeActivity$$ViewBinder<T extends com.jalrevex.jingystore.activity.GoodsTypeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source, and the quoted text goes into
    // that error message, so a layout without tv_return fails here rather than leaving a null
    // field.
    view = finder.findRequiredView(source, R.id.tv_return, "field 'tvReturn' and method 'Click'");
    target.tvReturn = finder.castView(view, R.id.tv_return, "field 'tvReturn'");
    // The debouncing listener ignores further taps until the first has been dispatched.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'Click'");
    target.tvSearch = finder.castView(view, R.id.tv_search, "field 'tvSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lv_left_type, "field 'lvLeftType'");
    target.lvLeftType = finder.castView(view, R.id.lv_left_type, "field 'lvLeftType'");
    view = finder.findRequiredView(source, R.id.gv_right_type, "field 'gvRightType'");
    target.gvRightType = finder.castView(view, R.id.gv_right_type, "field 'gvRightType'");
  }

  @Override
  public void unbind(T target) {
    // This must clear exactly the fields bind set; a field bound above but missing here stays
    // referenced after unbind.
    target.tvReturn = null;
    target.tvTitle = null;
    target.tvSearch = null;
    target.lvLeftType = null;
    target.gvRightType = null;
  }
}
