/*
 * Copies the activity's three bound views out of its layout into its fields on bind, and nulls
 * those fields on unbind so the activity stops holding the views.
 */
package com.jalrevex.jingystore.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.jalrevex.jingystore.R;

public class CarSeriesActivity$$ViewBinder<T extends CarSeriesActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the quoted text names the field in that
    // error; castView then casts the view to the field's type.
    view = finder.findRequiredView(source, R.id.btn_close, "field 'btnClose'");
    target.btnClose = finder.castView(view, R.id.btn_close, "field 'btnClose'");
    view = finder.findRequiredView(source, R.id.elv_car_type, "field 'elvCarType'");
    target.elvCarType = finder.castView(view, R.id.elv_car_type, "field 'elvCarType'");
    view = finder.findRequiredView(source, R.id.mToolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.mToolbar, "field 'mToolbar'");
  }

  @Override
  public void unbind(T target) {
    target.btnClose = null;
    target.elvCarType = null;
    target.mToolbar = null;
  }
}
