/*
 * Butter Knife view binder for GoodsSearchActivity. bind finds eight views in the source by
 * resource id, casts each to its field's type and assigns it to the target. unbind nulls the same
 * eight fields. findRequiredView throws, naming the quoted field, if the inflated layout lacks an
 * id, so the layout and these ids must match. The binding must finish before the activity's
 * initViews touches any of these fields.
 */
package com.jalrevex.jingystore.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalrevex.jingystore.R;

public class GoodsSearchActivity$$ViewBinder<T extends GoodsSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single View local is reused for every lookup before each cast.
    View view;
    view = finder.findRequiredView(source, R.id.iv_return, "field 'ivReturn'");
    target.ivReturn = finder.castView(view, R.id.iv_return, "field 'ivReturn'");
    view = finder.findRequiredView(source, R.id.et_search, "field 'etSearch'");
    target.etSearch = finder.castView(view, R.id.et_search, "field 'etSearch'");
    view = finder.findRequiredView(source, R.id.iv_delete, "field 'ivDelete'");
    target.ivDelete = finder.castView(view, R.id.iv_delete, "field 'ivDelete'");
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel'");
    target.tvCancel = finder.castView(view, R.id.tv_cancel, "field 'tvCancel'");
    // The hot search grid and its containing layout are bound separately, because the activity
    // hides the container and fills the grid.
    view = finder.findRequiredView(source, R.id.gv_hot_search, "field 'gvHotSearch'");
    target.gvHotSearch = finder.castView(view, R.id.gv_hot_search, "field 'gvHotSearch'");
    view = finder.findRequiredView(source, R.id.ll_hot_search, "field 'llHotSearch'");
    target.llHotSearch = finder.castView(view, R.id.ll_hot_search, "field 'llHotSearch'");
    // The autocomplete list is bound here and later shown or hidden by the activity's search
    // responses.
    view = finder.findRequiredView(source, R.id.lv_auto_search, "field 'lvAutoSearch'");
    target.lvAutoSearch = finder.castView(view, R.id.lv_auto_search, "field 'lvAutoSearch'");
    view = finder.findRequiredView(source, R.id.ll_search, "field 'llSearch'");
    target.llSearch = finder.castView(view, R.id.ll_search, "field 'llSearch'");
  }

  @Override
  public void unbind(T target) {
    // Each field set in bind is cleared here, eight in all, so the target holds no view references
    // afterward.
    target.ivReturn = null;
    target.etSearch = null;
    target.ivDelete = null;
    target.tvCancel = null;
    target.gvHotSearch = null;
    target.llHotSearch = null;
    target.lvAutoSearch = null;
    target.llSearch = null;
  }
}
