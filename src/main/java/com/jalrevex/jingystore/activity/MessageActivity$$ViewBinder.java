/*
 * Binds MessageActivity's six view fields by resource id and sends clicks on three of them to the
 * activity's Click method. Each view is required and cast to its field's type. tvReturn, llKf and
 * llMsgNotification also get a DebouncingOnClickListener that passes the clicked view to Click, so
 * Click has to tell the three apart by that view. unbind nulls all six fields.
 */
package com.jalrevex.jingystore.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalrevex.jingystore.R;

public class MessageActivity$$ViewBinder<T extends MessageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The single local view is reused for every lookup; it still holds the just-bound view when
    // the click listener is set on it below.
    View view;
    view = finder.findRequiredView(source, R.id.tv_return, "field 'tvReturn' and method 'Click'");
    target.tvReturn = finder.castView(view, R.id.tv_return, "field 'tvReturn'");
    // The debouncing listener suppresses clicks that arrive in quick succession, so a double tap
    // calls Click once; target is final so this anonymous class can capture it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    // The customer-service row uses the same Click method as the return button, with p0 being this
    // row's view.
    view = finder.findRequiredView(source, R.id.ll_kf, "field 'llKf' and method 'Click'");
    target.llKf = finder.castView(view, R.id.ll_kf, "field 'llKf'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_notification_red, "field 'tvNotificationRed'");
    target.tvNotificationRed = finder.castView(view, R.id.tv_notification_red, "field 'tvNotificationRed'");
    view = finder.findRequiredView(source, R.id.tv_msg_notification, "field 'tvMsgNotification'");
    target.tvMsgNotification = finder.castView(view, R.id.tv_msg_notification, "field 'tvMsgNotification'");
    // The notification row is the third view sharing Click; the red dot and text views above it
    // are bound but get no listener.
    view = finder.findRequiredView(source, R.id.ll_msg_notification, "field 'llMsgNotification' and method 'Click'");
    target.llMsgNotification = finder.castView(view, R.id.ll_msg_notification, "field 'llMsgNotification'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
  }

  /**
   * unbind clears exactly the six fields bind assigned, so the activity stops holding those views.
   */
  @Override
  public void unbind(T target) {
    target.tvReturn = null;
    target.tvTitle = null;
    target.llKf = null;
    target.tvNotificationRed = null;
    target.tvMsgNotification = null;
    target.llMsgNotification = null;
  }
}
