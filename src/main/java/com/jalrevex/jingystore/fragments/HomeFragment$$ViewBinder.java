/*
 * Connects HomeFragment's view fields to the views of an inflated layout and sends their clicks to
 * the fragment's Click method. bind looks up each view by resource id through the Finder and casts
 * it into the matching field. For every id whose description mentions 'and method', it also
 * attaches a listener that forwards the click to Click. unbind sets the same sixteen fields back
 * to null, so it pairs with a prior bind on the same target.
 */
package com.jalrevex.jingystore.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalrevex.jingystore.R;

public class HomeFragment$$ViewBinder<T extends com.jalrevex.jingystore.fragments.HomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup, so each listener must be attached before
    // the next lookup overwrites it.
    View view;
    // The description string is used only for the error raised when the id is missing from source,
    // so a layout without banner_viewpager fails here rather than leaving the field null.
    view = finder.findRequiredView(source, R.id.banner_viewpager, "field 'bannerViewpager'");
    // castView casts to the field's declared type, here ConvenientBanner; a widget of another type
    // in the layout fails with the same descriptive message.
    target.bannerViewpager = finder.castView(view, R.id.banner_viewpager, "field 'bannerViewpager'");
    view = finder.findRequiredView(source, R.id.home_type, "field 'homeType' and method 'Click'");
    target.homeType = finder.castView(view, R.id.home_type, "field 'homeType'");
    // The debouncing listener drops a click that arrives while an earlier debounced click is still
    // pending, which keeps a fast double tap from starting a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The target is captured as final, and Click picks its action by switching on the clicked
        // view's id, so all eleven listeners can share the one method.
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.home_help_find, "field 'gomeHelpFind' and method 'Click'");
    target.gomeHelpFind = finder.castView(view, R.id.home_help_find, "field 'gomeHelpFind'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.home_active, "field 'homeActive' and method 'Click'");
    target.homeActive = finder.castView(view, R.id.home_active, "field 'homeActive'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    // No click listener is set for the grid here; the fragment attaches its item listener only
    // after the home data has loaded.
    view = finder.findRequiredView(source, R.id.gv_recommend, "field 'gvRecommend'");
    target.gvRecommend = finder.castView(view, R.id.gv_recommend, "field 'gvRecommend'");
    view = finder.findRequiredView(source, R.id.iv_find_good_goods1, "field 'ivFindGoodGoods1' and method 'Click'");
    target.ivFindGoodGoods1 = finder.castView(view, R.id.iv_find_good_goods1, "field 'ivFindGoodGoods1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_find_good_goods2, "field 'ivFindGoodGoods2' and method 'Click'");
    target.ivFindGoodGoods2 = finder.castView(view, R.id.iv_find_good_goods2, "field 'ivFindGoodGoods2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_find_good_goods3, "field 'ivFindGoodGoods3' and method 'Click'");
    target.ivFindGoodGoods3 = finder.castView(view, R.id.iv_find_good_goods3, "field 'ivFindGoodGoods3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_hot_recommend_left, "field 'ivHotRecommendLeft' and method 'Click'");
    target.ivHotRecommendLeft = finder.castView(view, R.id.iv_hot_recommend_left, "field 'ivHotRecommendLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_hot_recommend_right, "field 'ivHotRecommendRight' and method 'Click'");
    target.ivHotRecommendRight = finder.castView(view, R.id.iv_hot_recommend_right, "field 'ivHotRecommendRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_find_goods, "field 'tvFindGoods'");
    target.tvFindGoods = finder.castView(view, R.id.tv_find_goods, "field 'tvFindGoods'");
    view = finder.findRequiredView(source, R.id.tv_hot_recomend, "field 'tvHotRecomend'");
    target.tvHotRecomend = finder.castView(view, R.id.tv_hot_recomend, "field 'tvHotRecomend'");
    view = finder.findRequiredView(source, R.id.ll_search, "field 'llSearch' and method 'Click'");
    target.llSearch = finder.castView(view, R.id.ll_search, "field 'llSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_rightImg, "field 'btnRightImg' and method 'Click'");
    target.btnRightImg = finder.castView(view, R.id.btn_rightImg, "field 'btnRightImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_Zxing, "field 'btnZxing' and method 'Click'");
    target.btnZxing = finder.castView(view, R.id.btn_Zxing, "field 'btnZxing'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    // The scroll view is only looked up and stored; it gets no listener.
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the listeners stay attached to the views themselves.
    target.bannerViewpager = null;
    target.homeType = null;
    target.gomeHelpFind = null;
    target.homeActive = null;
    target.gvRecommend = null;
    target.ivFindGoodGoods1 = null;
    target.ivFindGoodGoods2 = null;
    target.ivFindGoodGoods3 = null;
    target.ivHotRecommendLeft = null;
    target.ivHotRecommendRight = null;
    target.tvFindGoods = null;
    target.tvHotRecomend = null;
    target.llSearch = null;
    target.btnRightImg = null;
    target.btnZxing = null;
    target.scrollView = null;
  }
}
