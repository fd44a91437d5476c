/*
 * Assigns the four views of the problem-type screen to an OnlineTypeActivity's fields and clears
 * them again in unbind. It fails with the field's description if an id is missing from the layout.
 * No click listeners are attached here, so OnlineTypeActivity wires tvReturn itself.
 */
package com.jalrevex.jingystore.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalrevex.jingystore.R;

public class OnlineTypeActivity$$ViewBinder<T extends OnlineTypeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_return, "field 'tvReturn'");
    target.tvReturn = (TextView) finder.castView(view, R.id.tv_return, "field 'tvReturn'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = (ListView) finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.activity_online_type, "field 'activityOnlineType'");
    target.activityOnlineType = (LinearLayout) finder.castView(view, R.id.activity_online_type, "field 'activityOnlineType'");
  }

  @Override
  public void unbind(T target) {
    // After unbind these fields are null, so any later code that touches the views would throw.
    target.tvReturn = null;
    target.tvTitle = null;
    target.listview = null;
    target.activityOnlineType = null;
  }
}
