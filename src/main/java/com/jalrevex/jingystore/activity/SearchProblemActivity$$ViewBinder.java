/*
 * Looks up the search screen's five views in the given source and stores each in the matching
 * field of the target activity; unbind sets all five back to null. No listeners are attached here,
 * because the activity adds its own return-button listener and text watcher.
 */
package com.jalrevex.jingystore.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalrevex.jingystore.R;

public class SearchProblemActivity$$ViewBinder<T extends SearchProblemActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails on the first id the layout does not contain, so every field after it
    // stays unset.
    view = finder.findRequiredView(source, R.id.tv_return, "field 'tvReturn'");
    target.tvReturn = finder.castView(view, R.id.tv_return, "field 'tvReturn'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.et_search, "field 'etSearch'");
    target.etSearch = finder.castView(view, R.id.et_search, "field 'etSearch'");
    view = finder.findRequiredView(source, R.id.tv_null, "field 'tvNull'");
    target.tvNull = finder.castView(view, R.id.tv_null, "field 'tvNull'");
    view = finder.findRequiredView(source, R.id.lv_autoSearch, "field 'lvAutoSearch'");
    target.lvAutoSearch = finder.castView(view, R.id.lv_autoSearch, "field 'lvAutoSearch'");
  }

  @Override public void unbind(T target) {
    target.tvReturn = null;
    target.tvTitle = null;
    target.etSearch = null;
    target.tvNull = null;
    target.lvAutoSearch = null;
  }
}
