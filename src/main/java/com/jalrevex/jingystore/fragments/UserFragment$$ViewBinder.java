/*
 * Connects UserFragment's annotated fields and its single Click handler to the views of its
 * inflated layout. bind looks up each id in source through the ButterKnife Finder and casts the
 * view into the matching target field. For most clickable ids it also attaches a listener that
 * passes the view to target.Click, which then switches on the view id. unbind clears only the
 * field references set by bind. ButterKnife.bind(this, view) in UserFragment.initViews drives
 * bind, so every id listed here must exist in that layout or binding stops with an error.
 */
package com.jalrevex.jingystore.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.widegt.CircleImageView;

/**
 * Typed on T, so the generics accept UserFragment or any subclass as the target. It has no fields
 * of its own, so one binder instance can serve several targets.
 */
public class UserFragment$$ViewBinder<T extends com.jalrevex.jingystore.fragments.UserFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One variable is reused for every lookup: each result is cast into its field, and given a
    // listener if clickable, before the next lookup overwrites it.
    View view;
    // findRequiredView throws with the given description when the id is not in source, so a
    // missing view fails here rather than leaving a null field. castView uses the same text when
    // the view has the wrong type.
    view = finder.findRequiredView(source, R.id.circle_image, "field 'circleImage'");
    target.circleImage = finder.castView(view, R.id.circle_image, "field 'circleImage'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName'");
    target.tvUserName = finder.castView(view, R.id.tv_user_name, "field 'tvUserName'");
    // The description names both the field and Click because this view feeds both; the text only
    // shapes error messages.
    view = finder.findRequiredView(source, R.id.tv_edit, "field 'tvEdit' and method 'Click'");
    target.tvEdit = finder.castView(view, R.id.tv_edit, "field 'tvEdit'");
    // The debouncing listener ignores a click that arrives before the previous handled click has
    // been released on the main thread, so a quick double tap does not start the same screen
    // twice. The listener captures target, which the parameter's final modifier allows.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_look_all_orders, "field 'llLookAllOrders' and method 'Click'");
    target.llLookAllOrders = finder.castView(view, R.id.ll_look_all_orders, "field 'llLookAllOrders'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.Click(p0);
      }
    });
    // No listener here: llOrderShow is only shown or hidden by UserFragment's permission checks.
    view = finder.findRequiredView(source, R.id.ll_order_show, "field 'llOrderShow'");
    target.llOrderShow = finder.castView(view, R.id.ll_order_show, "field 'llOrderShow'");
    view = finder.findRequiredView(source, R.id.rl_checked_order, "field 'rl_checked_order' and method 'Click'");
    target.rl_checked_order = finder.castView(view, R.id.rl_checked_order, "field 'rl_checked_order'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_pay_order, "field 'rl_pay_order' and method 'Click'");
    target.rl_pay_order = finder.castView(view, R.id.rl_pay_order, "field 'rl_pay_order'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_shopping_order, "field 'rl_shopping_order' and method 'Click'");
    target.rl_shopping_order = finder.castView(view, R.id.rl_shopping_order, "field 'rl_shopping_order'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_order_finish, "field 'rl_order_finish' and method 'Click'");
    target.rl_order_finish = finder.castView(view, R.id.rl_order_finish, "field 'rl_order_finish'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.Click(p0);
      }
    });
    // The four count badges get no listener; UserFragment.setView fills and hides them.
    view = finder.findRequiredView(source, R.id.tv_order_checked_number, "field 'tvOrderCheckedNumber'");
    target.tvOrderCheckedNumber = finder.castView(view, R.id.tv_order_checked_number, "field 'tvOrderCheckedNumber'");
    view = finder.findRequiredView(source, R.id.tv_order_pay_number, "field 'tvOrderPayNumber'");
    target.tvOrderPayNumber = finder.castView(view, R.id.tv_order_pay_number, "field 'tvOrderPayNumber'");
    view = finder.findRequiredView(source, R.id.tv_order_shopping_number, "field 'tvOrderShoppingNumber'");
    target.tvOrderShoppingNumber = finder.castView(view, R.id.tv_order_shopping_number, "field 'tvOrderShoppingNumber'");
    view = finder.findRequiredView(source, R.id.tv_order_finish_number, "field 'tvOrderFinishNumber'");
    target.tvOrderFinishNumber = finder.castView(view, R.id.tv_order_finish_number, "field 'tvOrderFinishNumber'");
    view = finder.findRequiredView(source, R.id.tv_my_wallet, "field 'tvMyWallet' and method 'Click'");
    target.tvMyWallet = finder.castView(view, R.id.tv_my_wallet, "field 'tvMyWallet'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.Click(p0);
      }
    });
    // The field tvQyq is bound to the tv_jyq id; Click switches on the id, so the field name does
    // not matter for routing.
    view = finder.findRequiredView(source, R.id.tv_jyq, "field 'tvQyq' and method 'Click'");
    target.tvQyq = finder.castView(view, R.id.tv_jyq, "field 'tvQyq'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_my_account, "field 'tvAccount' and method 'Click'");
    target.tvAccount = finder.castView(view, R.id.tv_my_account, "field 'tvAccount'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_about_us, "field 'tvAboutUs' and method 'Click'");
    target.tvAboutUs = finder.castView(view, R.id.tv_about_us, "field 'tvAboutUs'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_after_sell, "field 'tvAfterSell' and method 'Click'");
    target.tvAfterSell = finder.castView(view, R.id.tv_after_sell, "field 'tvAfterSell'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_yx, "field 'tvYx' and method 'Click'");
    target.tvYx = finder.castView(view, R.id.tv_yx, "field 'tvYx'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_set, "field 'tvSet' and method 'Click'");
    target.tvSet = finder.castView(view, R.id.tv_set, "field 'tvSet'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.Click(p0);
      }
    });
    // The two divider views have no listener and are only shown or hidden by UserFragment together
    // with the finance and after-sale entries.
    view = finder.findRequiredView(source, R.id.tv_line, "field 'tvLine'");
    target.tvLine = finder.castView(view, R.id.tv_line, "field 'tvLine'");
    view = finder.findRequiredView(source, R.id.tv_line2, "field 'tvLine2'");
    target.tvLine2 = finder.castView(view, R.id.tv_line2, "field 'tvLine2'");
    view = finder.findRequiredView(source, R.id.btn_out_login, "field 'btnOutLogin' and method 'Click'");
    target.btnOutLogin = finder.castView(view, R.id.btn_out_login, "field 'btnOutLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.Click(p0);
      }
    });
    // The field is named imageButton but bound to btn_rightImg; Click's case for that id is the
    // one that runs.
    view = finder.findRequiredView(source, R.id.btn_rightImg, "field 'imageButton' and method 'Click'");
    target.imageButton = finder.castView(view, R.id.btn_rightImg, "field 'imageButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.Click(p0);
      }
    });
  }

  /**
   * Clears every field set by bind so the fragment no longer holds references to its views; the
   * click listeners attached in bind are not removed here.
   */
  @Override
  public void unbind(T target) {
    target.circleImage = null;
    target.tvUserName = null;
    target.tvEdit = null;
    target.llLookAllOrders = null;
    target.llOrderShow = null;
    target.rl_checked_order = null;
    target.rl_pay_order = null;
    target.rl_shopping_order = null;
    target.rl_order_finish = null;
    target.tvOrderCheckedNumber = null;
    target.tvOrderPayNumber = null;
    target.tvOrderShoppingNumber = null;
    target.tvOrderFinishNumber = null;
    target.tvMyWallet = null;
    target.tvQyq = null;
    target.tvAccount = null;
    target.tvAboutUs = null;
    target.tvAfterSell = null;
    target.tvYx = null;
    target.tvSet = null;
    target.tvLine = null;
    target.tvLine2 = null;
    target.btnOutLogin = null;
    target.imageButton = null;
  }
}
