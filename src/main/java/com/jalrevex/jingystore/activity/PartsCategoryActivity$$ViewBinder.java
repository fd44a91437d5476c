/*
 * Connects each annotated view field of PartsCategoryActivity to its view in the layout for
 * ButterKnife, and releases those references again. bind looks up each of the ten ids in the
 * source, casts the view to the field's type and assigns it. unbind clears the same ten fields to
 * null. The description strings name the field in the error ButterKnife raises when a view is
 * missing or has the wrong type.
 */
package com.jalrevex.jingystore.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalrevex.jingystore.R;

public class PartsCategoryActivity$$ViewBinder<T extends PartsCategoryActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines finds a view by id and then casts it to the field's declared type. A layout
   * that lacks any of these ids makes binding fail at once instead of leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.mToolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.mToolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.et_search, "field 'etSearch'");
    target.etSearch = finder.castView(view, R.id.et_search, "field 'etSearch'");
    view = finder.findRequiredView(source, R.id.iv_delete, "field 'ivDelete'");
    target.ivDelete = finder.castView(view, R.id.iv_delete, "field 'ivDelete'");
    view = finder.findRequiredView(source, R.id.lv_search, "field 'lvSearch'");
    target.lvSearch = finder.castView(view, R.id.lv_search, "field 'lvSearch'");
    view = finder.findRequiredView(source, R.id.ll_bottom, "field 'llBottom'");
    target.llBottom = finder.castView(view, R.id.ll_bottom, "field 'llBottom'");
    view = finder.findRequiredView(source, R.id.tv_search_null, "field 'tvSearchNull'");
    target.tvSearchNull = finder.castView(view, R.id.tv_search_null, "field 'tvSearchNull'");
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel'");
    target.tvCancel = finder.castView(view, R.id.tv_cancel, "field 'tvCancel'");
    view = finder.findRequiredView(source, R.id.tv_sure, "field 'tvSure'");
    target.tvSure = finder.castView(view, R.id.tv_sure, "field 'tvSure'");
    view = finder.findRequiredView(source, R.id.elv_parts_category, "field 'elvPartsCategory'");
    target.elvPartsCategory = finder.castView(view, R.id.elv_parts_category, "field 'elvPartsCategory'");
  }

  /**
   * Nulls the same ten fields so the activity drops its view references. After this the fields
   * must not be used until bind runs again.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.mToolbar = null;
    target.etSearch = null;
    target.ivDelete = null;
    target.lvSearch = null;
    target.llBottom = null;
    target.tvSearchNull = null;
    target.tvCancel = null;
    target.tvSure = null;
    target.elvPartsCategory = null;
  }
}
