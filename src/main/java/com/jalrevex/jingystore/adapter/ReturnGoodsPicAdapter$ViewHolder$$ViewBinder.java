/*
 * Binds the four views of a return-photo slot to the fields of ReturnGoodsPicAdapter.ViewHolder by
 * resource id, and sets those fields back to null on unbind.
 */
package com.jalrevex.jingystore.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.jalrevex.jingystore.R;

public class ReturnGoodsPicAdapter$ViewHolder$$ViewBinder<T extends ReturnGoodsPicAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name if the id is missing from the row layout;
    // castView then gives the view the field's type.
    view = finder.findRequiredView(source, R.id.rlItemShow, "field 'rlItemShow'");
    target.rlItemShow = finder.castView(view, R.id.rlItemShow, "field 'rlItemShow'");
    view = finder.findRequiredView(source, R.id.sdvItemShowImg, "field 'sdvItemShowImg'");
    target.sdvItemShowImg = finder.castView(view, R.id.sdvItemShowImg, "field 'sdvItemShowImg'");
    view = finder.findRequiredView(source, R.id.ivDeleteImg, "field 'ivDeleteImg'");
    target.ivDeleteImg = finder.castView(view, R.id.ivDeleteImg, "field 'ivDeleteImg'");
    view = finder.findRequiredView(source, R.id.ivItemAdd, "field 'ivItemAdd'");
    target.ivItemAdd = finder.castView(view, R.id.ivItemAdd, "field 'ivItemAdd'");
  }

  @Override
  public void unbind(T target) {
    // Dropping the references lets the slot's views be released with the holder.
    target.rlItemShow = null;
    target.sdvItemShowImg = null;
    target.ivDeleteImg = null;
    target.ivItemAdd = null;
  }
}
