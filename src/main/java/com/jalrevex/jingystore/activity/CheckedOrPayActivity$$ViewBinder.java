/*
 * Wires CheckedOrPayActivity to its layout: bind looks up each required view by id in source,
 * casts it to the field's type and stores it on the target, and unbind nulls the same thirteen
 * fields. The return and commit views also get a click listener that forwards to target.Click, so
 * both buttons share one handler that switches on the view id. Every lookup is required, so bind
 * must run against a source that already holds this layout.
 */
package com.jalrevex.jingystore.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.widegt.MyListView;

/**
 * T is bounded to CheckedOrPayActivity so the field writes below can reach its package-private
 * fields directly from the same package.
 */
public class CheckedOrPayActivity$$ViewBinder<T extends CheckedOrPayActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The descriptive text names both the field and the method and is used only to describe
        // the failure when the id is absent from source; this one view serves both the field
        // binding and the click handling.
        view = (View) finder.findRequiredView(source, R.id.tv_return, "field 'tvReturn' and method 'Click'");
        target.tvReturn = (TextView) finder.castView(view, R.id.tv_return, "field 'tvReturn'");
        // DebouncingOnClickListener suppresses repeated clicks arriving in quick succession, so a
        // fast double tap on return reaches Click once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.Click(p0);
                    }
                });

        view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'tvTitle'");

        view = (View) finder.findRequiredView(source, R.id.tv_receive_man, "field 'tvReceiveMan'");
        target.tvReceiveMan = (TextView) finder.castView(view, R.id.tv_receive_man, "field 'tvReceiveMan'");

        view = (View) finder.findRequiredView(source, R.id.tv_receive_phone, "field 'tvReceivePhone'");
        target.tvReceivePhone = (TextView) finder.castView(view, R.id.tv_receive_phone, "field 'tvReceivePhone'");

        view = (View) finder.findRequiredView(source, R.id.tv_receive_add, "field 'tvReceiveAdd'");
        target.tvReceiveAdd = (TextView) finder.castView(view, R.id.tv_receive_add, "field 'tvReceiveAdd'");

        view = (View) finder.findRequiredView(source, R.id.lv_order, "field 'lvOrder'");
        target.lvOrder = (MyListView) finder.castView(view, R.id.lv_order, "field 'lvOrder'");

        view = (View) finder.findRequiredView(source, R.id.tv_order_number, "field 'tvOrderNumber'");
        target.tvOrderNumber = (TextView) finder.castView(view, R.id.tv_order_number, "field 'tvOrderNumber'");

        view = (View) finder.findRequiredView(source, R.id.tv_total_money, "field 'tvTotalMoney'");
        target.tvTotalMoney = (TextView) finder.castView(view, R.id.tv_total_money, "field 'tvTotalMoney'");

        view = (View) finder.findRequiredView(source, R.id.tv_youhui_money, "field 'tvYouhuiMoney'");
        target.tvYouhuiMoney = (TextView) finder.castView(view, R.id.tv_youhui_money, "field 'tvYouhuiMoney'");

        view = (View) finder.findRequiredView(source, R.id.tv_will_pay_money, "field 'tvWillPayMoney'");
        target.tvWillPayMoney = (TextView) finder.castView(view, R.id.tv_will_pay_money, "field 'tvWillPayMoney'");

        view = (View) finder.findRequiredView(source, R.id.tv_real_pay_money, "field 'tvRealPayMoney'");
        target.tvRealPayMoney = (TextView) finder.castView(view, R.id.tv_real_pay_money, "field 'tvRealPayMoney'");

        // Commit uses the same listener type, so a burst of taps on commit is damped before Click
        // can submit the order request more than once.
        view = (View) finder.findRequiredView(source, R.id.tv_commit, "field 'tvCommit' and method 'Click'");
        target.tvCommit = (TextView) finder.castView(view, R.id.tv_commit, "field 'tvCommit'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.Click(p0);
                    }
                });

        view = (View) finder.findRequiredView(source, R.id.rl, "field 'rl'");
        target.rl = (RelativeLayout) finder.castView(view, R.id.rl, "field 'rl'");
    }

    /**
     * Nulling every field drops the view references held by the activity; any access to these
     * fields after unbind sees null.
     */
    @Override
    public void unbind(T target) {
        target.tvReturn = null;
        target.tvTitle = null;
        target.tvReceiveMan = null;
        target.tvReceivePhone = null;
        target.tvReceiveAdd = null;
        target.lvOrder = null;
        target.tvOrderNumber = null;
        target.tvTotalMoney = null;
        target.tvYouhuiMoney = null;
        target.tvWillPayMoney = null;
        target.tvRealPayMoney = null;
        target.tvCommit = null;
        target.rl = null;
    }
}
