/*
 * Wires the message-detail screen's five view fields. bind looks up each required view by its
 * resource id in the given source and casts it onto the matching field of the target. unbind sets
 * the same five fields back to null so the activity no longer holds its views.
 */
package com.jalrevex.jingystore.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalrevex.jingystore.R;

public class MsgDetailActivity$$ViewBinder<T extends com.jalrevex.jingystore.activity.MsgDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with a message naming the field if the id is absent, so the layout
    // must contain every one of these ids.
    view = finder.findRequiredView(source, R.id.tv_return, "field 'tvReturn'");
    target.tvReturn = finder.castView(view, R.id.tv_return, "field 'tvReturn'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.lv_msg, "field 'lvMsg'");
    target.lvMsg = finder.castView(view, R.id.lv_msg, "field 'lvMsg'");
    view = finder.findRequiredView(source, R.id.tv_no_find, "field 'tvNoFind'");
    target.tvNoFind = finder.castView(view, R.id.tv_no_find, "field 'tvNoFind'");
    view = finder.findRequiredView(source, R.id.ll_without_order, "field 'llWithoutOrder'");
    target.llWithoutOrder = finder.castView(view, R.id.ll_without_order, "field 'llWithoutOrder'");
  }

  @Override public void unbind(T target) {
    target.tvReturn = null;
    target.tvTitle = null;
    target.lvMsg = null;
    target.tvNoFind = null;
    target.llWithoutOrder = null;
  }
}
