/*
 * Copies BankCardsActivity's three bound views out of the layout reached through source into the
 * activity's fields, casting each one to the field's type, and sets them back to null on unbind.
 */
package com.jalrevex.jingystore.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalrevex.jingystore.R;

public class BankCardsActivity$$ViewBinder<T extends BankCardsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_return, "field 'tvReturn'");
    target.tvReturn = finder.castView(view, R.id.tv_return, "field 'tvReturn'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.lv_bank_cards, "field 'lvBankCards'");
    target.lvBankCards = finder.castView(view, R.id.lv_bank_cards, "field 'lvBankCards'");
  }

  /**
   * Clearing the fields drops the activity's references to the views, so any use of them after
   * this and before another bind sees null.
   */
  @Override public void unbind(T target) {
    target.tvReturn = null;
    target.tvTitle = null;
    target.lvBankCards = null;
  }
}
