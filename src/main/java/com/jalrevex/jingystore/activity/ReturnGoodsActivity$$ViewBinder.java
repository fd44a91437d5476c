/*
 * Binds the views of ReturnGoodsActivity for ButterKnife. bind looks up each view by id in source,
 * casts it and stores it in the matching field of the activity. unbind clears the same eleven
 * fields so the activity no longer holds its views. Both methods must list exactly the fields
 * marked @Bind in ReturnGoodsActivity.
 */
package com.jalrevex.jingystore.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.widegt.MyListView;

/**
 * T is limited to ReturnGoodsActivity or a subclass so the field assignments below compile against
 * its package-visible fields.
 */
public class ReturnGoodsActivity$$ViewBinder<T extends com.jalrevex.jingystore.activity.ReturnGoodsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each lookup then goes through castView into the typed
    // field.
    View view;
    // findRequiredView fails if the id is absent from source, and uses the quoted field name in
    // that error.
    view = finder.findRequiredView(source, R.id.tv_return, "field 'tvReturn'");
    target.tvReturn = finder.castView(view, R.id.tv_return, "field 'tvReturn'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_buy_code, "field 'tvBuyCode'");
    target.tvBuyCode = finder.castView(view, R.id.tv_buy_code, "field 'tvBuyCode'");
    view = finder.findRequiredView(source, R.id.tv_buy_num, "field 'tvBuyNum'");
    target.tvBuyNum = finder.castView(view, R.id.tv_buy_num, "field 'tvBuyNum'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.lv_return_goods, "field 'lvReturnGoods'");
    target.lvReturnGoods = finder.castView(view, R.id.lv_return_goods, "field 'lvReturnGoods'");
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'");
    target.tvMoney = finder.castView(view, R.id.tv_money, "field 'tvMoney'");
    view = finder.findRequiredView(source, R.id.tv_reason, "field 'tvReason'");
    target.tvReason = finder.castView(view, R.id.tv_reason, "field 'tvReason'");
    view = finder.findRequiredView(source, R.id.et_note, "field 'etNote'");
    target.etNote = finder.castView(view, R.id.et_note, "field 'etNote'");
    view = finder.findRequiredView(source, R.id.btn_commit, "field 'btnCommit'");
    target.btnCommit = finder.castView(view, R.id.btn_commit, "field 'btnCommit'");
    view = finder.findRequiredView(source, R.id.ll_layout, "field 'llLayout'");
    target.llLayout = finder.castView(view, R.id.ll_layout, "field 'llLayout'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every bound field lets the views be collected once the activity is done with them.
    target.tvReturn = null;
    target.tvTitle = null;
    target.tvBuyCode = null;
    target.tvBuyNum = null;
    target.tvTime = null;
    target.lvReturnGoods = null;
    target.tvMoney = null;
    target.tvReason = null;
    target.etNote = null;
    target.btnCommit = null;
    target.llLayout = null;
  }
}
