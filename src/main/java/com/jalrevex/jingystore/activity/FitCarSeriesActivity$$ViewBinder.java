/*
 * Butter Knife view binder for FitCarSeriesActivity. bind looks up six views by resource id in the
 * given source, casts each to its field's type and stores it on the target. unbind sets the same
 * six fields back to null. bind has to run after the activity's layout is inflated, because
 * findRequiredView throws when an id is absent. The quoted field name is used only in that error
 * message.
 */
package com.jalrevex.jingystore.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.widegt.SideBar;

public class FitCarSeriesActivity$$ViewBinder<T extends FitCarSeriesActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for each lookup, and each result is cast on the next line.
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_return, "field 'tvReturn'");
    target.tvReturn = finder.castView(view, R.id.tv_return, "field 'tvReturn'");
    view = finder.findRequiredView(source, R.id.tv_cleanSelected, "field 'tvCleanSelected'");
    target.tvCleanSelected = finder.castView(view, R.id.tv_cleanSelected, "field 'tvCleanSelected'");
    view = finder.findRequiredView(source, R.id.lv_listview, "field 'lvListview'");
    target.lvListview = finder.castView(view, R.id.lv_listview, "field 'lvListview'");
    view = finder.findRequiredView(source, R.id.tv_dialog, "field 'tvDialog'");
    target.tvDialog = finder.castView(view, R.id.tv_dialog, "field 'tvDialog'");
    // The sidebar is bound last; the activity wires it to tvDialog only after all six fields are
    // set.
    view = finder.findRequiredView(source, R.id.sidebar, "field 'sideBar'");
    target.sideBar = finder.castView(view, R.id.sidebar, "field 'sideBar'");
  }

  @Override
  public void unbind(T target) {
    // Clearing every bound field lets the views be released once the activity no longer needs
    // them.
    target.tvTitle = null;
    target.tvReturn = null;
    target.tvCleanSelected = null;
    target.lvListview = null;
    target.tvDialog = null;
    target.sideBar = null;
  }
}
