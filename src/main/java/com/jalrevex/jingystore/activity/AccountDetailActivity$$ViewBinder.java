/*
 * Binds the seven view fields of AccountDetailActivity, including the pinned expandable list and
 * the refresh layout, and clears them again in unbind. bind must run before the activity touches
 * these fields. Each field is fetched by id and cast to its declared type, and a missing view
 * stops binding with a message that names the field.
 */
package com.jalrevex.jingystore.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.widegt.PinnedExpandableListView;
import com.jalrevex.jingystore.widegt.RefreshLayout;

public class AccountDetailActivity$$ViewBinder<T extends AccountDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_return, "field 'tvReturn'");
    target.tvReturn = finder.castView(view, R.id.tv_return, "field 'tvReturn'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    view = finder.findRequiredView(source, R.id.tv_no_find, "field 'tvNoFind'");
    target.tvNoFind = finder.castView(view, R.id.tv_no_find, "field 'tvNoFind'");
    view = finder.findRequiredView(source, R.id.ll_without_order, "field 'llWithoutOrder'");
    target.llWithoutOrder = finder.castView(view, R.id.ll_without_order, "field 'llWithoutOrder'");
    view = finder.findRequiredView(source, R.id.expandablelist, "field 'expandablelist'");
    target.expandablelist = finder.castView(view, R.id.expandablelist, "field 'expandablelist'");
    // The refreshLayout id is assigned to the field swipeRefreshView, so here the id and field
    // names differ.
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'swipeRefreshView'");
    target.swipeRefreshView = finder.castView(view, R.id.refreshLayout, "field 'swipeRefreshView'");
  }

  /**
   * Nulling every field lets the views be released, and any later use of them in the activity
   * would hit null.
   */
  @Override public void unbind(T target) {
    target.tvReturn = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.tvNoFind = null;
    target.llWithoutOrder = null;
    target.expandablelist = null;
    target.swipeRefreshView = null;
  }
}
