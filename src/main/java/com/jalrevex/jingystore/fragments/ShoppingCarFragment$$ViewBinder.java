/*
 * Connects the shopping cart screen's layout to a ShoppingCarFragment by looking up seven views by
 * id in the given source and storing each in the matching target field. The required lookups mean
 * the layout must contain every one of these ids. The checkout text view also gets a click
 * listener. unbind clears the same seven fields so the fragment stops holding views after its view
 * is torn down.
 */
package com.jalrevex.jingystore.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalrevex.jingystore.R;

public class ShoppingCarFragment$$ViewBinder<T extends ShoppingCarFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cb_all, "field 'cbAll'");
    target.cbAll = finder.castView(view, R.id.cb_all, "field 'cbAll'");
    view = finder.findRequiredView(source, R.id.tv_allMoney, "field 'tvAllMoney'");
    target.tvAllMoney = finder.castView(view, R.id.tv_allMoney, "field 'tvAllMoney'");
    view = finder.findRequiredView(source, R.id.tv_jiesuan, "field 'tvJiesuan' and method 'Click'");
    target.tvJiesuan = finder.castView(view, R.id.tv_jiesuan, "field 'tvJiesuan'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap on checkout reaches
    // Click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_layout, "field 'llayout'");
    target.llayout = finder.castView(view, R.id.ll_layout, "field 'llayout'");
    view = finder.findRequiredView(source, R.id.ll_shopping_car, "field 'llShopping_car'");
    target.llShopping_car = finder.castView(view, R.id.ll_shopping_car, "field 'llShopping_car'");
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'mBGARefreshLayout'");
    target.mBGARefreshLayout = finder.castView(view, R.id.refreshLayout, "field 'mBGARefreshLayout'");
    view = finder.findRequiredView(source, R.id.lv_shopping_car, "field 'lvShoppingCar'");
    target.lvShoppingCar = finder.castView(view, R.id.lv_shopping_car, "field 'lvShoppingCar'");
  }

  @Override
  public void unbind(T target) {
    // Each field set in bind is cleared here, in the same order.
    target.cbAll = null;
    target.tvAllMoney = null;
    target.tvJiesuan = null;
    target.llayout = null;
    target.llShopping_car = null;
    target.mBGARefreshLayout = null;
    target.lvShoppingCar = null;
  }
}
