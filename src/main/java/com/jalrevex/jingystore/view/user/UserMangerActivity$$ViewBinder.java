/*
 * Connects the views in the UserMangerActivity layout to the activity's fields. bind looks up
 * twelve views by resource id, casts each to a TextView or LinearLayout, and stores it on the
 * target. unbind clears the same twelve fields. Five of these views also get a click listener that
 * forwards to the target's onClickHandle, which switches on the view id: the return text, the
 * avatar edit text, and the sex, email and birthday rows. bind must run against the inflated
 * layout before the activity reads these fields, and after unbind they are null.
 */
package com.jalrevex.jingystore.view.user;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalrevex.jingystore.R;

public class UserMangerActivity$$ViewBinder<T extends com.jalrevex.jingystore.view.user.UserMangerActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The finder resolves ids against source. The target's fields are assigned here, so they are
   * package-visible rather than private.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field and method in this string when the id
    // is not in the layout. A layout without any of these views therefore stops binding instead of
    // leaving a null field.
    view = (View) finder.findRequiredView(source, R.id.tv_return, "field 'tvReturn' and method 'onClickHandle'");
    target.tvReturn = (TextView) finder.castView(view, R.id.tv_return, "field 'tvReturn'");
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled. A double tap therefore opens one popup or screen, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickHandle(p0);
      }
    });
    // The title has no listener, so only its field is set.
    view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = (View) finder.findRequiredView(source, R.id.tv_edit_titleImage, "field 'tvEditTitleImage' and method 'onClickHandle'");
    target.tvEditTitleImage = (TextView) finder.castView(view, R.id.tv_edit_titleImage, "field 'tvEditTitleImage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickHandle(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_employee_number, "field 'tvEmployeeNumber'");
    target.tvEmployeeNumber = (TextView) finder.castView(view, R.id.tv_employee_number, "field 'tvEmployeeNumber'");
    view = (View) finder.findRequiredView(source, R.id.tv_work_time, "field 'tvWorkTime'");
    target.tvWorkTime = (TextView) finder.castView(view, R.id.tv_work_time, "field 'tvWorkTime'");
    view = (View) finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = (TextView) finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = (View) finder.findRequiredView(source, R.id.tv_sex, "field 'tvSex'");
    target.tvSex = (TextView) finder.castView(view, R.id.tv_sex, "field 'tvSex'");
    // The whole sex row is clickable, not just tvSex. The row id is what onClickHandle matches.
    view = (View) finder.findRequiredView(source, R.id.ll_sex, "field 'llSex' and method 'onClickHandle'");
    target.llSex = (LinearLayout) finder.castView(view, R.id.ll_sex, "field 'llSex'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickHandle(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_Email, "field 'tvEmail'");
    target.tvEmail = (TextView) finder.castView(view, R.id.tv_Email, "field 'tvEmail'");
    view = (View) finder.findRequiredView(source, R.id.ll_Email, "field 'llEmail' and method 'onClickHandle'");
    target.llEmail = (LinearLayout) finder.castView(view, R.id.ll_Email, "field 'llEmail'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickHandle(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tv_birthday, "field 'tvBirthday'");
    target.tvBirthday = (TextView) finder.castView(view, R.id.tv_birthday, "field 'tvBirthday'");
    view = (View) finder.findRequiredView(source, R.id.ll_birthday, "field 'llBirthday' and method 'onClickHandle'");
    target.llBirthday = (LinearLayout) finder.castView(view, R.id.ll_birthday, "field 'llBirthday'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickHandle(p0);
      }
    });
  }

  /**
   * Only the field references are cleared. The click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.tvReturn = null;
    target.tvTitle = null;
    target.tvEditTitleImage = null;
    target.tvEmployeeNumber = null;
    target.tvWorkTime = null;
    target.tvName = null;
    target.tvSex = null;
    target.llSex = null;
    target.tvEmail = null;
    target.llEmail = null;
    target.tvBirthday = null;
    target.llBirthday = null;
  }
}
