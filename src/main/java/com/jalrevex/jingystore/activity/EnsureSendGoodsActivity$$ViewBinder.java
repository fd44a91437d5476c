/*
 * Looks up each required view in the source by id and casts it into the matching field of the
 * target activity. It wires btnCommit and upImage to the target's Click method through debouncing
 * listeners. unbind clears the same five fields.
 */
package com.jalrevex.jingystore.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalrevex.jingystore.R;

public class EnsureSendGoodsActivity$$ViewBinder<T extends EnsureSendGoodsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description names the field and method in the error raised when the id is missing
    // from the layout, so every one of these five ids must exist.
    view = finder.findRequiredView(source, R.id.tv_return, "field 'tvReturn'");
    target.tvReturn = finder.castView(view, R.id.tv_return, "field 'tvReturn'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'Click'");
    target.btnCommit = finder.castView(view, R.id.btn_commit, "field 'btnCommit'");
    // The debouncing listener ignores a click that arrives right after another handled click, so a
    // quick double tap reaches Click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.up_image, "field 'upImage' and method 'Click'");
    target.upImage = finder.castView(view, R.id.up_image, "field 'upImage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_Layout, "field 'llLayout'");
    target.llLayout = finder.castView(view, R.id.ll_Layout, "field 'llLayout'");
  }

  /**
   * Nulling the fields stops the activity from holding these views after unbinding.
   */
  @Override
  public void unbind(T target) {
    target.tvReturn = null;
    target.tvTitle = null;
    target.btnCommit = null;
    target.upImage = null;
    target.llLayout = null;
  }
}
