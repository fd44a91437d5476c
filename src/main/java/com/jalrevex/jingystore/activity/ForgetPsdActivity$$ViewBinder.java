/*
 * Connects the views of ForgetPsdActivity's layout to its fields and routes clicks to its Click
 * method. bind looks up each required view by id in source and casts it to the field's type. For
 * five of these views it also attaches a debouncing listener that forwards to target.Click. unbind
 * clears all sixteen fields again. The fields stay null until bind has run, so bind must come
 * before the activity reads any of them.
 */
package com.jalrevex.jingystore.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalrevex.jingystore.R;

/**
 * The generic bound lets the same binder serve subclasses of ForgetPsdActivity, because every
 * field and Click is reached through target.
 */
public class ForgetPsdActivity$$ViewBinder<T extends ForgetPsdActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted description when an id is absent from source, so a
   * layout missing any of these ids stops binding at that view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The local view is reused for every lookup. Each listener attaches to the view found just
    // before it, so a lookup, its cast and its listener must stay together and in this order.
    view = finder.findRequiredView(source, R.id.tv_return, "field 'tvReturn' and method 'Click'");
    target.tvReturn = finder.castView(view, R.id.tv_return, "field 'tvReturn'");
    // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
    // still pending, so one quick double tap cannot run Click twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five listeners call the same method, which tells the views apart by their id.
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.et_phone_number, "field 'etPhoneNumber'");
    target.etPhoneNumber = finder.castView(view, R.id.et_phone_number, "field 'etPhoneNumber'");
    view = finder.findRequiredView(source, R.id.tv_getCode, "field 'tvGetCode' and method 'Click'");
    target.tvGetCode = finder.castView(view, R.id.tv_getCode, "field 'tvGetCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_check_code, "field 'etCheckCode'");
    target.etCheckCode = finder.castView(view, R.id.et_check_code, "field 'etCheckCode'");
    view = finder.findRequiredView(source, R.id.ll_layout1, "field 'llLayout1'");
    target.llLayout1 = finder.castView(view, R.id.ll_layout1, "field 'llLayout1'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
    target.tvPhone = finder.castView(view, R.id.tv_phone, "field 'tvPhone'");
    view = finder.findRequiredView(source, R.id.tv_left, "field 'tvLeft'");
    target.tvLeft = finder.castView(view, R.id.tv_left, "field 'tvLeft'");
    view = finder.findRequiredView(source, R.id.et_code, "field 'etCode'");
    target.etCode = finder.castView(view, R.id.et_code, "field 'etCode'");
    view = finder.findRequiredView(source, R.id.tv_getCheckCode, "field 'tvGetCheckCode' and method 'Click'");
    target.tvGetCheckCode = finder.castView(view, R.id.tv_getCheckCode, "field 'tvGetCheckCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_number, "field 'llNumber'");
    target.llNumber = finder.castView(view, R.id.ll_number, "field 'llNumber'");
    view = finder.findRequiredView(source, R.id.ll_layout2, "field 'llLayout2'");
    target.llLayout2 = finder.castView(view, R.id.ll_layout2, "field 'llLayout2'");
    view = finder.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'Click'");
    target.btnNext = finder.castView(view, R.id.btn_next, "field 'btnNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.textView, "field 'textView'");
    target.textView = finder.castView(view, R.id.textView, "field 'textView'");
    view = finder.findRequiredView(source, R.id.tv_callPhone, "field 'tvCallPhone' and method 'Click'");
    target.tvCallPhone = finder.castView(view, R.id.tv_callPhone, "field 'tvCallPhone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_after_sell, "field 'rlAfterSell'");
    target.rlAfterSell = finder.castView(view, R.id.rl_after_sell, "field 'rlAfterSell'");
  }

  /**
   * Only the sixteen fields are set to null here; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.tvReturn = null;
    target.tvTitle = null;
    target.etPhoneNumber = null;
    target.tvGetCode = null;
    target.etCheckCode = null;
    target.llLayout1 = null;
    target.tvPhone = null;
    target.tvLeft = null;
    target.etCode = null;
    target.tvGetCheckCode = null;
    target.llNumber = null;
    target.llLayout2 = null;
    target.btnNext = null;
    target.textView = null;
    target.tvCallPhone = null;
    target.rlAfterSell = null;
  }
}
