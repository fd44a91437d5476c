/*
 * Connects ShoppingCarActivity's annotated view fields to the views in its layout, and detaches
 * them again. bind looks up each view by id, casts it to the field's type and stores it on the
 * target. The checkout view also gets a debouncing click listener that forwards to the target's
 * Click method. unbind nulls the same eight fields.
 */
package com.jalrevex.jingystore.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalrevex.jingystore.R;

public class ShoppingCarActivity$$ViewBinder<T extends com.jalrevex.jingystore.activity.ShoppingCarActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field description when the id is not found in source,
   * so a layout that lacks any of these ids stops the binding.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'mBGARefreshLayout'");
    target.mBGARefreshLayout = finder.castView(view, R.id.refreshLayout, "field 'mBGARefreshLayout'");
    view = finder.findRequiredView(source, R.id.lv_shopping_car, "field 'lvShoppingCar'");
    target.lvShoppingCar = finder.castView(view, R.id.lv_shopping_car, "field 'lvShoppingCar'");
    view = finder.findRequiredView(source, R.id.cb_all, "field 'cbAll'");
    target.cbAll = finder.castView(view, R.id.cb_all, "field 'cbAll'");
    view = finder.findRequiredView(source, R.id.tv_allMoney, "field 'tvAllMoney'");
    target.tvAllMoney = finder.castView(view, R.id.tv_allMoney, "field 'tvAllMoney'");
    view = finder.findRequiredView(source, R.id.tv_jiesuan, "field 'tvJiesuan' and method 'Click'");
    target.tvJiesuan = finder.castView(view, R.id.tv_jiesuan, "field 'tvJiesuan'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap on
    // checkout calls Click only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.Click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_layout, "field 'llayout'");
    target.llayout = finder.castView(view, R.id.ll_layout, "field 'llayout'");
    view = finder.findRequiredView(source, R.id.ll_shopping_car, "field 'llShopping_car'");
    target.llShopping_car = finder.castView(view, R.id.ll_shopping_car, "field 'llShopping_car'");
    view = finder.findRequiredView(source, R.id.tv_return, "field 'tvReturn'");
    target.tvReturn = finder.castView(view, R.id.tv_return, "field 'tvReturn'");
  }

  /**
   * Nulls every field that bind set, in the same order.
   */
  @Override public void unbind(T target) {
    target.mBGARefreshLayout = null;
    target.lvShoppingCar = null;
    target.cbAll = null;
    target.tvAllMoney = null;
    target.tvJiesuan = null;
    target.llayout = null;
    target.llShopping_car = null;
    target.tvReturn = null;
  }
}
