/*
 * Connects GoodsDetailActivity's view fields to the views of its layout, sends clicks on six of
 * those views to the activity's Click method, and releases the fields again on unbind. bind looks
 * up each id with findRequiredView and casts it to the field's type with castView. Where a click
 * handler is bound, it also attaches a DebouncingOnClickListener. unbind nulls the same seventeen
 * fields in the same order that bind set them. The quoted strings describe the field or method
 * being bound and appear in the error raised when a required view is missing.
 */
package com.jalrevex.jingystore.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.widegt.MyListView;

/**
 * T is bounded by GoodsDetailActivity, so any subclass of that activity is bound the same way. The
 * fields are assigned directly, so they must stay non-private and in this package.
 */
public class GoodsDetailActivity$$ViewBinder<T extends GoodsDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. The listeners capture target, not view, so reassigning
    // view later does not change which handler a listener calls.
    View view;
    // The description names both the field and the method because this one view serves both. If
    // tv_return is absent, bind fails before any later field is set.
    view = finder.findRequiredView(source, R.id.tv_return, "field 'tvReturn' and method 'Click'");
    target.tvReturn = finder.castView(view, R.id.tv_return, "field 'tvReturn'");
    // The debouncing listener ignores further clicks until the current one has been handed back to
    // the main thread, so a fast double tap does not run Click twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_title_des, "field 'tvTitleDes'");
    target.tvTitleDes = finder.castView(view, R.id.tv_title_des, "field 'tvTitleDes'");
    view = finder.findRequiredView(source, R.id.tv_new_price, "field 'tvNewPrice'");
    target.tvNewPrice = finder.castView(view, R.id.tv_new_price, "field 'tvNewPrice'");
    view = finder.findRequiredView(source, R.id.tv_old_price, "field 'tvOldPrice'");
    target.tvOldPrice = finder.castView(view, R.id.tv_old_price, "field 'tvOldPrice'");
    view = finder.findRequiredView(source, R.id.tv_return_price, "field 'tvReturnPrice'");
    target.tvReturnPrice = finder.castView(view, R.id.tv_return_price, "field 'tvReturnPrice'");
    view = finder.findRequiredView(source, R.id.lv_goods_detal, "field 'lvGoodsDetal'");
    target.lvGoodsDetal = finder.castView(view, R.id.lv_goods_detal, "field 'lvGoodsDetal'");
    view = finder.findRequiredView(source, R.id.lv_fit_car, "field 'lvFitCar'");
    target.lvFitCar = finder.castView(view, R.id.lv_fit_car, "field 'lvFitCar'");
    view = finder.findRequiredView(source, R.id.iv_car_number, "field 'ivCarNumber'");
    target.ivCarNumber = finder.castView(view, R.id.iv_car_number, "field 'ivCarNumber'");
    // tv_addCar, tv_goods_detail, tv_fit_car and fl_car_shopping follow the same pattern as
    // tv_return: the field is set first, then a listener calling Click.
    view = finder.findRequiredView(source, R.id.tv_addCar, "field 'tvAddCar' and method 'Click'");
    target.tvAddCar = finder.castView(view, R.id.tv_addCar, "field 'tvAddCar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_goods_detail, "field 'tvGoodsDetail' and method 'Click'");
    target.tvGoodsDetail = finder.castView(view, R.id.tv_goods_detail, "field 'tvGoodsDetail'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_fit_car, "field 'tvFitCar' and method 'Click'");
    target.tvFitCar = finder.castView(view, R.id.tv_fit_car, "field 'tvFitCar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fl_car_shopping, "field 'flCarShopping' and method 'Click'");
    target.flCarShopping = finder.castView(view, R.id.fl_car_shopping, "field 'flCarShopping'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.viewPage, "field 'viewPage'");
    target.viewPage = finder.castView(view, R.id.viewPage, "field 'viewPage'");
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
    view = finder.findRequiredView(source, R.id.tv_number, "field 'tvNumber'");
    target.tvNumber = finder.castView(view, R.id.tv_number, "field 'tvNumber'");
    view = finder.findRequiredView(source, R.id.ll_detail, "field 'llDetail'");
    target.llDetail = finder.castView(view, R.id.ll_detail, "field 'llDetail'");
    // tv_kf has no field, so only its listener is attached and unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.tv_kf, "method 'Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Click(p0);
      }
    });
  }

  /**
   * Only the field references are cleared here. The listeners attached in bind are not removed.
   */
  @Override public void unbind(T target) {
    target.tvReturn = null;
    target.tvTitle = null;
    target.tvTitleDes = null;
    target.tvNewPrice = null;
    target.tvOldPrice = null;
    target.tvReturnPrice = null;
    target.lvGoodsDetal = null;
    target.lvFitCar = null;
    target.ivCarNumber = null;
    target.tvAddCar = null;
    target.tvGoodsDetail = null;
    target.tvFitCar = null;
    target.flCarShopping = null;
    target.viewPage = null;
    target.webView = null;
    target.tvNumber = null;
    target.llDetail = null;
  }
}
