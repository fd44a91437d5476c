/*
 * Binds the views of the price-inquiry layout to the fields of ApplyPriceActivity and sends clicks
 * on nine of them to its Click method. bind finds each view by resource id through the Finder,
 * casts it to the field's declared type and assigns it on the target. For the clickable views it
 * also attaches a DebouncingOnClickListener that forwards to target.Click, which tells the views
 * apart by id. unbind sets each of the 23 bound fields back to null. A binding added to bind needs
 * a matching line in unbind, and each click id here must also be handled in Click.
 */
package com.jalrevex.jingystore.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.widegt.MyListView;
import com.jalrevex.jingystore.widegt.MyRecyclerView;

/**
 * The type parameter lets this binder fill an ApplyPriceActivity or any subclass, because it only
 * touches fields and the Click method declared on ApplyPriceActivity.
 */
public class ApplyPriceActivity$$ViewBinder<T extends ApplyPriceActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused throughout: each find overwrites it, so each listener attaches to the
    // view found just before it.
    View view;
    view = finder.findRequiredView(source, R.id.tv_return, "field 'tvReturn' and method 'Click'");
    target.tvReturn = finder.castView(view, R.id.tv_return, "field 'tvReturn'");
    // ButterKnife's DebouncingOnClickListener ignores a click that arrives before the main thread
    // has re-enabled clicks after the previous one, so a fast double tap reaches Click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener calls the same Click(View), and the view passed in is the value Click
        // switches on.
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_select_car, "field 'tvSelectCar' and method 'Click'");
    target.tvSelectCar = finder.castView(view, R.id.tv_select_car, "field 'tvSelectCar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_car_top, "field 'ivCarTop' and method 'Click'");
    target.ivCarTop = finder.castView(view, R.id.iv_car_top, "field 'ivCarTop'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_car_bottom, "field 'ivCarBottom' and method 'Click'");
    target.ivCarBottom = finder.castView(view, R.id.iv_car_bottom, "field 'ivCarBottom'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_car_ming_pai, "field 'ivCarMingPai' and method 'Click'");
    target.ivCarMingPai = finder.castView(view, R.id.iv_car_ming_pai, "field 'ivCarMingPai'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_category, "field 'tvCategory' and method 'Click'");
    target.tvCategory = finder.castView(view, R.id.tv_category, "field 'tvCategory'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    // The progress bars, commit text, list, grid and layouts get no listener here; the activity
    // sets the click handlers for tvCommit and btnKF itself in initViews.
    view = finder.findRequiredView(source, R.id.pb_progress1, "field 'mProgressBar1'");
    target.mProgressBar1 = finder.castView(view, R.id.pb_progress1, "field 'mProgressBar1'");
    view = finder.findRequiredView(source, R.id.pb_progress2, "field 'mProgressBar2'");
    target.mProgressBar2 = finder.castView(view, R.id.pb_progress2, "field 'mProgressBar2'");
    view = finder.findRequiredView(source, R.id.pb_progress3, "field 'mProgressBar3'");
    target.mProgressBar3 = finder.castView(view, R.id.pb_progress3, "field 'mProgressBar3'");
    view = finder.findRequiredView(source, R.id.tv_commit, "field 'tvCommit'");
    target.tvCommit = finder.castView(view, R.id.tv_commit, "field 'tvCommit'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.gv_channel, "field 'gvChannel'");
    target.gvChannel = finder.castView(view, R.id.gv_channel, "field 'gvChannel'");
    view = finder.findRequiredView(source, R.id.tv_channel, "field 'tvChannel' and method 'Click'");
    target.tvChannel = finder.castView(view, R.id.tv_channel, "field 'tvChannel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_vin, "field 'tvVin' and method 'Click'");
    target.tvVin = finder.castView(view, R.id.tv_vin, "field 'tvVin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_carModel, "field 'tvCarModel'");
    target.tvCarModel = finder.castView(view, R.id.tv_carModel, "field 'tvCarModel'");
    view = finder.findRequiredView(source, R.id.tv_model, "field 'tvModel' and method 'Click'");
    target.tvModel = finder.castView(view, R.id.tv_model, "field 'tvModel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rv_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.rv_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.et_remark, "field 'etRemark'");
    target.etRemark = finder.castView(view, R.id.et_remark, "field 'etRemark'");
    // btnKF is bound to the id btn_rightImg, so the field name and the id differ.
    view = finder.findRequiredView(source, R.id.btn_rightImg, "field 'btnKF'");
    target.btnKF = finder.castView(view, R.id.btn_rightImg, "field 'btnKF'");
    view = finder.findRequiredView(source, R.id.ll_car_top, "field 'llCarTop'");
    target.llCarTop = finder.castView(view, R.id.ll_car_top, "field 'llCarTop'");
    view = finder.findRequiredView(source, R.id.ll_car_bottom, "field 'llCarBottom'");
    target.llCarBottom = finder.castView(view, R.id.ll_car_bottom, "field 'llCarBottom'");
    view = finder.findRequiredView(source, R.id.ll_select_vin, "field 'llSelectVin'");
    target.llSelectVin = finder.castView(view, R.id.ll_select_vin, "field 'llSelectVin'");
  }

  @Override
  public void unbind(T target) {
    target.tvReturn = null;
    target.tvTitle = null;
    target.tvSelectCar = null;
    target.ivCarTop = null;
    target.ivCarBottom = null;
    target.ivCarMingPai = null;
    target.tvCategory = null;
    target.mProgressBar1 = null;
    target.mProgressBar2 = null;
    target.mProgressBar3 = null;
    target.tvCommit = null;
    target.listview = null;
    target.gvChannel = null;
    target.tvChannel = null;
    target.tvVin = null;
    target.tvCarModel = null;
    target.tvModel = null;
    target.recyclerView = null;
    target.etRemark = null;
    target.btnKF = null;
    target.llCarTop = null;
    target.llCarBottom = null;
    target.llSelectVin = null;
  }
}
