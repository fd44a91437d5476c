/*
 * Binds OrderDetailActivity's fifteen view fields with ButterKnife. bind finds each view by its id
 * in the source and casts it into the matching field on the target; unbind clears the same fields
 * to null so the target stops referencing the views.
 */
package com.jalrevex.jingystore.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.jalrevex.jingystore.R;

public class OrderDetailActivity$$ViewBinder<T extends com.jalrevex.jingystore.activity.OrderDetailActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair looks the view up with findRequiredView, which fails with the quoted field
    // description if the id is missing, then castView converts it to the declared field type and
    // fails the same way on a type mismatch.
    view = finder.findRequiredView(source, R.id.tv_return, "field 'tvReturn'");
    target.tvReturn = finder.castView(view, R.id.tv_return, "field 'tvReturn'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.btn_rightImg, "field 'btnRightImg'");
    target.btnRightImg = finder.castView(view, R.id.btn_rightImg, "field 'btnRightImg'");
    // None of the fifteen lookups is optional, so the layout the activity uses must contain every
    // id listed here.
    view = finder.findRequiredView(source, R.id.iv_status, "field 'ivStatus'");
    target.ivStatus = finder.castView(view, R.id.iv_status, "field 'ivStatus'");
    view = finder.findRequiredView(source, R.id.tv_order_status, "field 'tvOrderStatus'");
    target.tvOrderStatus = finder.castView(view, R.id.tv_order_status, "field 'tvOrderStatus'");
    view = finder.findRequiredView(source, R.id.tv_return_reason, "field 'tvReturnReason'");
    target.tvReturnReason = finder.castView(view, R.id.tv_return_reason, "field 'tvReturnReason'");
    view = finder.findRequiredView(source, R.id.lv_order, "field 'lvOrder'");
    target.lvOrder = finder.castView(view, R.id.lv_order, "field 'lvOrder'");
    view = finder.findRequiredView(source, R.id.lv_base, "field 'lvBase'");
    target.lvBase = finder.castView(view, R.id.lv_base, "field 'lvBase'");
    view = finder.findRequiredView(source, R.id.lv_info, "field 'lvInfo'");
    target.lvInfo = finder.castView(view, R.id.lv_info, "field 'lvInfo'");
    view = finder.findRequiredView(source, R.id.tv_pay_money, "field 'tvPayMoney'");
    target.tvPayMoney = finder.castView(view, R.id.tv_pay_money, "field 'tvPayMoney'");
    view = finder.findRequiredView(source, R.id.ll_bottom, "field 'llBottom'");
    target.llBottom = finder.castView(view, R.id.ll_bottom, "field 'llBottom'");
    view = finder.findRequiredView(source, R.id.tv_left, "field 'tvLeft'");
    target.tvLeft = finder.castView(view, R.id.tv_left, "field 'tvLeft'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    view = finder.findRequiredView(source, R.id.tv_red, "field 'tvRed'");
    target.tvRed = finder.castView(view, R.id.tv_red, "field 'tvRed'");
    view = finder.findRequiredView(source, R.id.rl_shopping, "field 'rlShopping'");
    target.rlShopping = finder.castView(view, R.id.rl_shopping, "field 'rlShopping'");
  }

  /**
   * Clears every field set in bind, in the same order; a field added to bind needs a matching line
   * here.
   */
  @Override public void unbind(T target) {
    target.tvReturn = null;
    target.tvTitle = null;
    target.btnRightImg = null;
    target.ivStatus = null;
    target.tvOrderStatus = null;
    target.tvReturnReason = null;
    target.lvOrder = null;
    target.lvBase = null;
    target.lvInfo = null;
    target.tvPayMoney = null;
    target.llBottom = null;
    target.tvLeft = null;
    target.tvRight = null;
    target.tvRed = null;
    target.rlShopping = null;
  }
}
