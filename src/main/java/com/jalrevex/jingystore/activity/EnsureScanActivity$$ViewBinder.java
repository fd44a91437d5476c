/*
 * Binds EnsureScanActivity's seven view fields, including the MyListView for orders and the
 * ll_layout container, to the views of its layout, and lets them go again. bind looks each id up
 * in the source, casts the view to the field's declared type and assigns it, and unbind nulls the
 * same seven fields.
 */
package com.jalrevex.jingystore.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.widegt.MyListView;

public class EnsureScanActivity$$ViewBinder<T extends EnsureScanActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup is required: a layout without one of these ids stops binding with an error
     * naming the field, and a view of another type fails at the cast.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_return, "field 'tvReturn'");
        target.tvReturn = finder.castView(view, R.id.tv_return, "field 'tvReturn'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.lv_order, "field 'lvOrder'");
        target.lvOrder = finder.castView(view, R.id.lv_order, "field 'lvOrder'");
        view = finder.findRequiredView(source, R.id.tv_order_number, "field 'tvOrderNumber'");
        target.tvOrderNumber = finder.castView(view, R.id.tv_order_number, "field 'tvOrderNumber'");
        view = finder.findRequiredView(source, R.id.tv_total_money, "field 'tvTotalMoney'");
        target.tvTotalMoney = finder.castView(view, R.id.tv_total_money, "field 'tvTotalMoney'");
        view = finder.findRequiredView(source, R.id.tv_number, "field 'tvNumber'");
        target.tvNumber = finder.castView(view, R.id.tv_number, "field 'tvNumber'");
        view = finder.findRequiredView(source, R.id.ll_layout, "field 'll_layout'");
        target.ll_layout = finder.castView(view, R.id.ll_layout, "field 'll_layout'");
    }

    /**
     * Only the view fields are released; the activity's data fields keep their values.
     */
    @Override public void unbind(T target) {
        target.tvReturn = null;
        target.tvTitle = null;
        target.lvOrder = null;
        target.tvOrderNumber = null;
        target.tvTotalMoney = null;
        target.tvNumber = null;
        target.ll_layout = null;
    }
}
