/*
 * Attaches the six view fields of the solution screen. bind fetches each view by id from the
 * source, casts it to the field's declared type and stores it on the target. unbind clears the
 * same six fields to null.
 */
package com.jalrevex.jingystore.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalrevex.jingystore.R;

public class OnlineHanlderProActivity$$ViewBinder<T extends com.jalrevex.jingystore.activity.OnlineHanlderProActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_return, "field 'tvReturn'");
    target.tvReturn = finder.castView(view, R.id.tv_return, "field 'tvReturn'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.rl_layout, "field 'rlLayout'");
    target.rlLayout = finder.castView(view, R.id.rl_layout, "field 'rlLayout'");
    // The root layout is bound as well, so its id must be present in the layout like the other
    // five.
    view = finder.findRequiredView(source, R.id.activity_online_hanlder_pro, "field 'activityOnlineHanlderPro'");
    target.activityOnlineHanlderPro = finder.castView(view, R.id.activity_online_hanlder_pro, "field 'activityOnlineHanlderPro'");
  }

  /**
   * This must null exactly the fields bind set, keeping the two methods in step when a field is
   * added or removed.
   */
  @Override public void unbind(T target) {
    target.tvReturn = null;
    target.tvTitle = null;
    target.title = null;
    target.tvContent = null;
    target.rlLayout = null;
    target.activityOnlineHanlderPro = null;
  }
}
