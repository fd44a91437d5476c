/*
 * Connects each annotated view field of a WalletDetailActivity to its view in the inflated layout,
 * and later clears those fields. bind looks up each id in the source, casts the view to the
 * field's type and stores it on the target. unbind sets the same nine fields back to null, so the
 * activity stops holding its views.
 */
package com.jalrevex.jingystore.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.widegt.MyListView;

public class WalletDetailActivity$$ViewBinder<T extends WalletDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id must be present. findRequiredView fails with the quoted field description when a view
   * is absent, and castView reports a type mismatch with the same text, so a layout missing any of
   * these nine ids cannot bind.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_return, "field 'tvReturn'");
    target.tvReturn = finder.castView(view, R.id.tv_return, "field 'tvReturn'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.tv_result, "field 'tvResult'");
    target.tvResult = finder.castView(view, R.id.tv_result, "field 'tvResult'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
    target.tvStatus = finder.castView(view, R.id.tv_status, "field 'tvStatus'");
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'");
    target.tvMoney = finder.castView(view, R.id.tv_money, "field 'tvMoney'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.lv_order, "field 'lvOrder'");
    target.lvOrder = finder.castView(view, R.id.lv_order, "field 'lvOrder'");
    view = finder.findRequiredView(source, R.id.ll_Layout, "field 'llLayout'");
    target.llLayout = finder.castView(view, R.id.ll_Layout, "field 'llLayout'");
  }

  /**
   * Nulls exactly the fields that bind set. After this runs, any use of these fields in the
   * activity throws a NullPointerException until bind runs again.
   */
  @Override public void unbind(T target) {
    target.tvReturn = null;
    target.tvTitle = null;
    target.image = null;
    target.tvResult = null;
    target.tvStatus = null;
    target.tvMoney = null;
    target.listview = null;
    target.lvOrder = null;
    target.llLayout = null;
  }
}
