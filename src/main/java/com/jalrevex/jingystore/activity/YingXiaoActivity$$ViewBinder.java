/*
 * Connects the marketing-activity screen's views to YingXiaoActivity's fields and wires its
 * clicks, following ButterKnife's ViewBinder contract. bind looks up each view by id in source and
 * casts it into the matching target field. For tv_return, tv_right and rb1 to rb5 it also attaches
 * a listener that forwards to target.onClick, where a switch on the id picks the action. unbind
 * clears the same twenty-two fields afterwards. Because the fields are assigned directly, they
 * must stay non-private in this package and keep these names and types.
 */
package com.jalrevex.jingystore.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalrevex.jingystore.R;

/**
 * The bound T may be YingXiaoActivity or a subclass, so every field written below must be
 * reachable through that type.
 */
public class YingXiaoActivity$$ViewBinder<T extends YingXiaoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each view is stored, and given its listener where
    // needed, before the next lookup overwrites it.
    View view;
    // findRequiredView throws, naming this description, if the layout has no tv_return, so a
    // removed or renamed id fails at bind time instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.tv_return, "field 'tvReturn' and method 'onClick'");
    // castView converts the found view to the field's declared type; a view of an incompatible
    // type in the layout fails here.
    target.tvReturn = finder.castView(view, R.id.tv_return, "field 'tvReturn'");
    // ButterKnife's debouncing listener drops any click, on this or any other debouncing listener,
    // that arrives before its posted re-enable has run, so a quick double tap reaches onClick
    // once.
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(
            View p0
          ) {
            // Every clickable binding calls the same target.onClick and passes the clicked view,
            // so the activity tells them apart only by view.getId().
            target.onClick(p0);
          }
        });
    view = finder.findRequiredView(source, R.id.tv_detail, "field 'tvDetail'");
    target.tvDetail = finder.castView(view, R.id.tv_detail, "field 'tvDetail'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onClick'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(
            View p0
          ) {
            target.onClick(p0);
          }
        });
    view = finder.findRequiredView(source, R.id.iv_status, "field 'ivStatus'");
    target.ivStatus = finder.castView(view, R.id.iv_status, "field 'ivStatus'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
    target.tvStatus = finder.castView(view, R.id.tv_status, "field 'tvStatus'");
    view = finder.findRequiredView(source, R.id.tv_close_time, "field 'tvCloseTime'");
    target.tvCloseTime = finder.castView(view, R.id.tv_close_time, "field 'tvCloseTime'");
    view = finder.findRequiredView(source, R.id.tv_over_time, "field 'tvOverTime'");
    target.tvOverTime = finder.castView(view, R.id.tv_over_time, "field 'tvOverTime'");
    view = finder.findRequiredView(source, R.id.tv_over_reason, "field 'tvOverReason'");
    target.tvOverReason = finder.castView(view, R.id.tv_over_reason, "field 'tvOverReason'");
    view = finder.findRequiredView(source, R.id.ll_layout, "field 'llLayout'");
    target.llLayout = finder.castView(view, R.id.ll_layout, "field 'llLayout'");
    // rb1 to rb5 each get a plain click listener; the RadioGroup rg gets none, so checking a
    // button from code does not reach onClick.
    view = finder.findRequiredView(source, R.id.rb1, "field 'rb1' and method 'onClick'");
    target.rb1 = finder.castView(view, R.id.rb1, "field 'rb1'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(
            View p0
          ) {
            target.onClick(p0);
          }
        });
    view = finder.findRequiredView(source, R.id.rb2, "field 'rb2' and method 'onClick'");
    target.rb2 = finder.castView(view, R.id.rb2, "field 'rb2'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(
            View p0
          ) {
            target.onClick(p0);
          }
        });
    view = finder.findRequiredView(source, R.id.rb3, "field 'rb3' and method 'onClick'");
    target.rb3 = finder.castView(view, R.id.rb3, "field 'rb3'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(
            View p0
          ) {
            target.onClick(p0);
          }
        });
    view = finder.findRequiredView(source, R.id.rb4, "field 'rb4' and method 'onClick'");
    target.rb4 = finder.castView(view, R.id.rb4, "field 'rb4'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(
            View p0
          ) {
            target.onClick(p0);
          }
        });
    view = finder.findRequiredView(source, R.id.rb5, "field 'rb5' and method 'onClick'");
    target.rb5 = finder.castView(view, R.id.rb5, "field 'rb5'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(
            View p0
          ) {
            target.onClick(p0);
          }
        });
    // rg is only stored in a field; no listener is attached to it.
    view = finder.findRequiredView(source, R.id.rg, "field 'rg'");
    target.rg = finder.castView(view, R.id.rg, "field 'rg'");
    view = finder.findRequiredView(source, R.id.lv_detail, "field 'lvDetail'");
    target.lvDetail = finder.castView(view, R.id.lv_detail, "field 'lvDetail'");
    view = finder.findRequiredView(source, R.id.lv_record, "field 'lvRecord'");
    target.lvRecord = finder.castView(view, R.id.lv_record, "field 'lvRecord'");
    view = finder.findRequiredView(source, R.id.ll_bottom, "field 'llBottom'");
    target.llBottom = finder.castView(view, R.id.ll_bottom, "field 'llBottom'");
    view = finder.findRequiredView(source, R.id.lv_base, "field 'lvBase'");
    target.lvBase = finder.castView(view, R.id.lv_base, "field 'lvBase'");
    view = finder.findRequiredView(source, R.id.lv_jz, "field 'lvJz'");
    target.lvJz = finder.castView(view, R.id.lv_jz, "field 'lvJz'");
    view = finder.findRequiredView(source, R.id.ll_jz, "field 'llJz'");
    target.llJz = finder.castView(view, R.id.ll_jz, "field 'llJz'");
  }

  @Override
  public void unbind(T target) {
    // Each field set in bind is cleared here in the same order. The click listeners stay on the
    // views and still capture target.
    target.tvReturn = null;
    target.tvDetail = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.ivStatus = null;
    target.tvStatus = null;
    target.tvCloseTime = null;
    target.tvOverTime = null;
    target.tvOverReason = null;
    target.llLayout = null;
    target.rb1 = null;
    target.rb2 = null;
    target.rb3 = null;
    target.rb4 = null;
    target.rb5 = null;
    target.rg = null;
    target.lvDetail = null;
    target.lvRecord = null;
    target.llBottom = null;
    target.lvBase = null;
    target.lvJz = null;
    target.llJz = null;
  }
}
