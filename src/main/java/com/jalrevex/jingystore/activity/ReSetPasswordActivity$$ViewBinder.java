/*
 * Looks up the six views the reset-password screen needs in the given source and casts each into
 * the matching field of the target activity. The return, finish and call-phone views also get a
 * click listener that forwards to the target's Click method. bind has to run before any of these
 * fields are read, and unbind nulls them again.
 */
package com.jalrevex.jingystore.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalrevex.jingystore.R;

public class ReSetPasswordActivity$$ViewBinder<T extends ReSetPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails rather than returning null when the layout lacks the id, so binding
    // stops at the first missing view.
    view = finder.findRequiredView(source, R.id.tv_return, "field 'tvReturn' and method 'Click'");
    target.tvReturn = finder.castView(view, R.id.tv_return, "field 'tvReturn'");
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still pending,
    // so a fast double tap calls Click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.btn_finish, "field 'btnFinish' and method 'Click'");
    target.btnFinish = finder.castView(view, R.id.btn_finish, "field 'btnFinish'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_callPhone, "field 'tvCallPhone' and method 'Click'");
    target.tvCallPhone = finder.castView(view, R.id.tv_callPhone, "field 'tvCallPhone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_setPwd, "field 'etSetPwd'");
    target.etSetPwd = finder.castView(view, R.id.et_setPwd, "field 'etSetPwd'");
    view = finder.findRequiredView(source, R.id.et_reSetPwd, "field 'etReSetPwd'");
    target.etReSetPwd = finder.castView(view, R.id.et_reSetPwd, "field 'etReSetPwd'");
  }

  /**
   * Clears every field set in bind, but the click listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.tvReturn = null;
    target.tvTitle = null;
    target.btnFinish = null;
    target.tvCallPhone = null;
    target.etSetPwd = null;
    target.etReSetPwd = null;
  }
}
