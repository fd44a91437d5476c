/*
 * Connects a GoodsSearchResultActivity to its inflated views. bind looks up each required view by
 * resource id through the Finder, casts it to the field's type and stores it in the matching
 * activity field. For the five clickable ids (return, sort, select, fit-car and back-to-top) it
 * also installs a debouncing listener that forwards to the activity's single Click method. unbind
 * nulls the same fields, so the fields are usable only between a bind call and the matching
 * unbind. The description string passed with each lookup only names the field or method in the
 * error raised when a view is missing or has the wrong type.
 */
package com.jalrevex.jingystore.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.widegt.MyListView;

/**
 * DESC : butterKnife  ViewBinder  方式 GoodsSearchResultActivity
 */

public class GoodsSearchResultActivity$$ViewBinder<T extends GoodsSearchResultActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Stops at the first missing or mistyped view with an exception, so fields looked up earlier
     * are already set and later ones stay unset; adding a field to the activity means adding both
     * a lookup here and a null assignment in unbind.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each listener's own parameter shadows it, so the
        // anonymous listeners capture only target, which is why target is declared final.
        View view;
        view = (View) finder.findRequiredView(source, R.id.iv_return, "field 'ivReturn' and method 'Click'");
        target.ivReturn = finder.castView(view, R.id.iv_return, "field 'ivReturn'");
        // The debouncing listener ignores a click that follows another before its reset has been
        // posted to the main thread, so a rapid double tap on the return arrow reaches Click once
        // and finish is not run twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.Click(view);
            }
        });

        // A plain field binding with no listener here; the activity attaches its own click handler
        // to this view later, in initViews.
        view = (View) finder.findRequiredView(source, R.id.et_goods_name, "field 'evGoodsName'");
        target.evGoodsName = finder.castView(view, R.id.et_goods_name, "field 'evGoodsName'");

        view = (View) finder.findRequiredView(source, R.id.ll_search, "field 'llSearch'");
        target.llSearch = finder.castView(view, R.id.ll_search, "field 'llSearch'");

        view = (View) finder.findRequiredView(source, R.id.lv_goods, "field 'lvGoods'");
        target.lvGoods = finder.castView(view, R.id.lv_goods, "field 'lvGoods'");

        view = (View) finder.findRequiredView(source, R.id.refreshLayout, "field 'mBGARefreshLayout'");
        target.mBGARefreshLayout = finder.castView(view, R.id.refreshLayout, "field 'mBGARefreshLayout'");

        view = (View) finder.findRequiredView(source, R.id.ll_without_goods, "field 'llWithoutGoods'");
        target.llWithoutGoods = finder.castView(view, R.id.ll_without_goods, "field 'llWithoutGoods'");

        // Bound without a click listener in this class, unlike the five views routed to Click.
        view = (View) finder.findRequiredView(source, R.id.btn_reLoad, "field 'btnReLoad'");
        target.btnReLoad = finder.castView(view, R.id.btn_reLoad, "field 'btnReLoad'");

        view = (View) finder.findRequiredView(source, R.id.ll_net_out, "field 'llNetOut'");
        target.llNetOut = finder.castView(view, R.id.ll_net_out, "field 'llNetOut'");

        view = (View) finder.findRequiredView(source, R.id.layout_content, "field 'layoutContent'");
        target.layoutContent = finder.castView(view, R.id.layout_content, "field 'layoutContent'");

        view = (View) finder.findRequiredView(source, R.id.ll_layout, "field 'selectedLayout'");
        target.selectedLayout = finder.castView(view, R.id.ll_layout, "field 'selectedLayout'");

        view = (View) finder.findRequiredView(source, R.id.tv_selected_car, "field 'tvSelectedCar'");
        target.tvSelectedCar = finder.castView(view, R.id.tv_selected_car, "field 'tvSelectedCar'");

        view = (View) finder.findRequiredView(source, R.id.lv_sort, "field 'lvSort'");
        target.lvSort = finder.castView(view, R.id.lv_sort, "field 'lvSort'");

        view = (View) finder.findRequiredView(source, R.id.mToolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.mToolbar, "field 'mToolbar'");

        view = (View) finder.findRequiredView(source, R.id.tv_sort, "field 'tvSort'");
        target.tvSort = finder.castView(view, R.id.tv_sort, "field 'tvSort'");

        view = (View) finder.findRequiredView(source, R.id.iv_sort, "field 'ivSort'");
        target.ivSort = finder.castView(view, R.id.iv_sort, "field 'ivSort'");

        // Same field-plus-click pattern as ivReturn; all five listeners call the one Click method,
        // which tells the views apart by their id.
        view = (View) finder.findRequiredView(source, R.id.ll_sort, "field 'llSort' and method 'Click'");
        target.llSort = finder.castView(view, R.id.ll_sort, "field 'llSort'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.Click(view);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.tv_selete, "field 'tvSelete'");
        target.tvSelete = finder.castView(view, R.id.tv_selete, "field 'tvSelete'");

        view = (View) finder.findRequiredView(source, R.id.iv_selete, "field 'ivSelete'");
        target.ivSelete = finder.castView(view, R.id.iv_selete, "field 'ivSelete'");

        view = (View) finder.findRequiredView(source, R.id.ll_select, "field 'llSelect' and method 'Click'");
        target.llSelect = finder.castView(view, R.id.ll_select, "field 'llSelect'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.Click(view);
            }
        });

        view = (View) finder.findRequiredView(source, R.id.tv_fit_car, "field 'tvFitCar'");
        target.tvFitCar = finder.castView(view, R.id.tv_fit_car, "field 'tvFitCar'");

        view = (View) finder.findRequiredView(source, R.id.iv_fit_car, "field 'ivFitCar'");
        target.ivFitCar = finder.castView(view, R.id.iv_fit_car, "field 'ivFitCar'");

        view = (View) finder.findRequiredView(source, R.id.ll_fitcar, "field 'llFitcar' and method 'Click'");
        target.llFitcar = finder.castView(view, R.id.ll_fitcar, "field 'llFitcar'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.Click(view);
            }
        });

        // Bound as a plain field; the activity uses this row as the anchor under which both of its
        // pop-up windows open.
        view = (View) finder.findRequiredView(source, R.id.ll_attr, "field 'llAttr'");
        target.llAttr = finder.castView(view, R.id.ll_attr, "field 'llAttr'");

        // The back-to-top arrow; its visibility is toggled by the activity's scroll listener, and
        // a click here scrolls the list to row 0 through Click.
        view = (View) finder.findRequiredView(source, R.id.iv_top, "field 'ivTop' and method 'Click'");
        target.ivTop = finder.castView(view, R.id.iv_top, "field 'ivTop'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.Click(view);
            }
        });
    }

    /**
     * Clears exactly the fields bind set, in the same order. The click listeners stay attached to
     * the views, and each still holds target through its captured reference until those views are
     * released.
     */
    @Override
    public void unbind(T target) {
        target.ivReturn = null;
        target.evGoodsName = null;
        target.llSearch = null;
        target.lvGoods = null;
        target.mBGARefreshLayout = null;
        target.llWithoutGoods = null;
        target.btnReLoad = null;
        target.llNetOut = null;
        target.layoutContent = null;
        target.selectedLayout = null;
        target.tvSelectedCar = null;
        target.lvSort = null;
        target.mToolbar = null;
        target.tvSort = null;
        target.ivSort = null;
        target.llSort = null;
        target.tvSelete = null;
        target.ivSelete = null;
        target.llSelect = null;
        target.tvFitCar = null;
        target.ivFitCar = null;
        target.llFitcar = null;
        target.llAttr = null;
        target.ivTop = null;
    }
}
