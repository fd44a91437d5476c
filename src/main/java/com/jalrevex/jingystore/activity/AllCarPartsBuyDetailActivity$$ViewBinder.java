/*
 * Connects AllCarPartsBuyDetailActivity's bound fields to the views of its layout and wires its
 * two clickable views to the activity's Click method. bind looks up each id with findRequiredView,
 * casts the view to the field's type and assigns it. unbind clears the same thirteen fields so the
 * activity no longer holds references to its views.
 */
package com.jalrevex.jingystore.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.widegt.MyListView;

public class AllCarPartsBuyDetailActivity$$ViewBinder<T extends com.jalrevex.jingystore.activity.AllCarPartsBuyDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is not found under source. The description string only
    // names the field and method in that error message.
    view = finder.findRequiredView(source, R.id.tv_return, "field 'tvReturn' and method 'Click'");
    target.tvReturn = finder.castView(view, R.id.tv_return, "field 'tvReturn'");
    // DebouncingOnClickListener drops clicks that arrive before the previous one has been handled,
    // so a quick double tap on the back text calls Click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    // Views with no click method are only looked up and cast. A wrong view type for a field fails
    // inside castView.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_receive_man, "field 'tvReceiveMan'");
    target.tvReceiveMan = finder.castView(view, R.id.tv_receive_man, "field 'tvReceiveMan'");
    view = finder.findRequiredView(source, R.id.tv_receive_phone, "field 'tvReceivePhone'");
    target.tvReceivePhone = finder.castView(view, R.id.tv_receive_phone, "field 'tvReceivePhone'");
    view = finder.findRequiredView(source, R.id.tv_receive_add, "field 'tvReceiveAdd'");
    target.tvReceiveAdd = finder.castView(view, R.id.tv_receive_add, "field 'tvReceiveAdd'");
    view = finder.findRequiredView(source, R.id.lv_order, "field 'lvOrder'");
    target.lvOrder = finder.castView(view, R.id.lv_order, "field 'lvOrder'");
    view = finder.findRequiredView(source, R.id.tv_order_number, "field 'tvOrderNumber'");
    target.tvOrderNumber = finder.castView(view, R.id.tv_order_number, "field 'tvOrderNumber'");
    view = finder.findRequiredView(source, R.id.tv_total_money, "field 'tvTotalMoney'");
    target.tvTotalMoney = finder.castView(view, R.id.tv_total_money, "field 'tvTotalMoney'");
    view = finder.findRequiredView(source, R.id.tv_youhui_money, "field 'tvYouhuiMoney'");
    target.tvYouhuiMoney = finder.castView(view, R.id.tv_youhui_money, "field 'tvYouhuiMoney'");
    view = finder.findRequiredView(source, R.id.tv_will_pay_money, "field 'tvWillPayMoney'");
    target.tvWillPayMoney = finder.castView(view, R.id.tv_will_pay_money, "field 'tvWillPayMoney'");
    view = finder.findRequiredView(source, R.id.tv_return_money, "field 'tvReturnMoney'");
    target.tvReturnMoney = finder.castView(view, R.id.tv_return_money, "field 'tvReturnMoney'");
    view = finder.findRequiredView(source, R.id.tv_real_pay_money, "field 'tvRealPayMoney'");
    target.tvRealPayMoney = finder.castView(view, R.id.tv_real_pay_money, "field 'tvRealPayMoney'");
    // The commit text shares the same Click handler as the back text, and the activity tells the
    // two apart by view id.
    view = finder.findRequiredView(source, R.id.tv_commit, "field 'tvCommit' and method 'Click'");
    target.tvCommit = finder.castView(view, R.id.tv_commit, "field 'tvCommit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
  }

  /**
   * Only the fields are nulled. The click listeners stay set on the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.tvReturn = null;
    target.tvTitle = null;
    target.tvReceiveMan = null;
    target.tvReceivePhone = null;
    target.tvReceiveAdd = null;
    target.lvOrder = null;
    target.tvOrderNumber = null;
    target.tvTotalMoney = null;
    target.tvYouhuiMoney = null;
    target.tvWillPayMoney = null;
    target.tvReturnMoney = null;
    target.tvRealPayMoney = null;
    target.tvCommit = null;
  }
}
