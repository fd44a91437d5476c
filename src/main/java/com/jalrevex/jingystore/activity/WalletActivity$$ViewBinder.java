/*
 * Wires the views of the wallet screen's layout into the package-visible fields of a
 * WalletActivity and releases them again. bind looks up each of the nine view ids on the source
 * through the ButterKnife finder as a required view and casts it into the matching field. unbind
 * nulls the same nine fields, so the activity no longer holds its views.
 */
package com.jalrevex.jingystore.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.jalrevex.jingystore.R;

public class WalletActivity$$ViewBinder<T extends WalletActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, and the text names the field so the finder can report which one is
   * absent. The cast goes by the field's declared type, for example relv_record into a ListView.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_return, "field 'tvReturn'");
    target.tvReturn = finder.castView(view, R.id.tv_return, "field 'tvReturn'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'");
    target.tvMoney = finder.castView(view, R.id.tv_money, "field 'tvMoney'");
    view = finder.findRequiredView(source, R.id.btn_push, "field 'btnPush'");
    target.btnPush = finder.castView(view, R.id.btn_push, "field 'btnPush'");
    view = finder.findRequiredView(source, R.id.tv_record, "field 'tvRecord'");
    target.tvRecord = finder.castView(view, R.id.tv_record, "field 'tvRecord'");
    view = finder.findRequiredView(source, R.id.relv_record, "field 'relvRecord'");
    target.relvRecord = finder.castView(view, R.id.relv_record, "field 'relvRecord'");
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'mBGARefreshLayout'");
    target.mBGARefreshLayout = finder.castView(view, R.id.refreshLayout, "field 'mBGARefreshLayout'");
    view = finder.findRequiredView(source, R.id.ll_wallet, "field 'llWallet'");
    target.llWallet = finder.castView(view, R.id.ll_wallet, "field 'llWallet'");
    view = finder.findRequiredView(source, R.id.btn_pull, "field 'btnPull'");
    target.btnPull = finder.castView(view, R.id.btn_pull, "field 'btnPull'");
  }

  /**
   * Clears exactly the fields that bind set, in the same order.
   */
  @Override
  public void unbind(T target) {
    target.tvReturn = null;
    target.tvTitle = null;
    target.tvMoney = null;
    target.btnPush = null;
    target.tvRecord = null;
    target.relvRecord = null;
    target.mBGARefreshLayout = null;
    target.llWallet = null;
    target.btnPull = null;
  }
}
