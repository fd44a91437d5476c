/*
 * Connects SetActivity to its layout: bind finds nine views by id. It stores seven as TextView
 * fields and two divider views as plain View fields. It wires six of the text views to the
 * activity's Click method through debouncing listeners, and unbind resets all nine fields to null.
 */
package com.jalrevex.jingystore.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalrevex.jingystore.R;

public class SetActivity$$ViewBinder<T extends SetActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If tv_return is absent, findRequiredView throws, and the quoted description in that error
    // names both the field and the Click method that depend on it.
    view = finder.findRequiredView(source, R.id.tv_return, "field 'tvReturn' and method 'Click'");
    target.tvReturn = finder.castView(view, R.id.tv_return, "field 'tvReturn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Click(p0);
      }
    });
    // The title is bound without a listener because its id is not among those handled by Click.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_edit_login_psw, "field 'tvEditLoginPsw' and method 'Click'");
    target.tvEditLoginPsw = finder.castView(view, R.id.tv_edit_login_psw, "field 'tvEditLoginPsw'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_edit_pay_psw, "field 'tvEditPayPsw' and method 'Click'");
    target.tvEditPayPsw = finder.castView(view, R.id.tv_edit_pay_psw, "field 'tvEditPayPsw'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_yijian, "field 'tvYijian' and method 'Click'");
    target.tvYijian = finder.castView(view, R.id.tv_yijian, "field 'tvYijian'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone' and method 'Click'");
    target.tvPhone = finder.castView(view, R.id.tv_phone, "field 'tvPhone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_bank, "field 'tvBank' and method 'Click'");
    target.tvBank = finder.castView(view, R.id.tv_bank, "field 'tvBank'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Click(p0);
      }
    });
    // line and linePsw skip castView because their fields are declared as View, so any view type
    // fits. SetActivity shows or hides them together with tvBank and tvEditPayPsw.
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.line = view;
    view = finder.findRequiredView(source, R.id.line_psw, "field 'linePsw'");
    target.linePsw = view;
  }

  /**
   * Only the fields are cleared; the click listeners set in bind remain attached to the views.
   */
  @Override public void unbind(T target) {
    target.tvReturn = null;
    target.tvTitle = null;
    target.tvEditLoginPsw = null;
    target.tvEditPayPsw = null;
    target.tvYijian = null;
    target.tvPhone = null;
    target.tvBank = null;
    target.line = null;
    target.linePsw = null;
  }
}
