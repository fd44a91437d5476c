/*
 * Binds AboutJingyActivity's three TextView fields to their views by resource id when bind is
 * called, and clears them again in unbind. Each lookup uses findRequiredView, so a layout missing
 * any of these ids fails at bind time with a message naming the field.
 */
package com.jalrevex.jingystore.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalrevex.jingystore.R;

public class AboutJingyActivity$$ViewBinder<T extends AboutJingyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_version, "field 'tvVersion'");
    target.tvVersion = finder.castView(view, R.id.tv_version, "field 'tvVersion'");
    view = finder.findRequiredView(source, R.id.tv_return, "field 'tvReturn'");
    target.tvReturn = finder.castView(view, R.id.tv_return, "field 'tvReturn'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
  }

  @Override public void unbind(T target) {
    target.tvVersion = null;
    target.tvReturn = null;
    target.tvTitle = null;
  }
}
