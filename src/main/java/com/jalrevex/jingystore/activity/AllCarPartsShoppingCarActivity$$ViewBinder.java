/*
 * Connects the activity's annotated fields to views in its layout and routes taps on the checkout
 * view to the activity's Click method. bind looks up each id in the source through the finder,
 * casts the view to the field's type and assigns it. unbind clears the same nine fields, so the
 * activity must not touch them before bind or after unbind.
 */
package com.jalrevex.jingystore.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalrevex.jingystore.R;

public class AllCarPartsShoppingCarActivity$$ViewBinder<T extends AllCarPartsShoppingCarActivity>
        implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Reused for each lookup; each pair of lines finds a view by id and then casts it, and the
        // quoted text is used in the error if the view is missing or of the wrong type.
        View view;
        view = finder.findRequiredView(source, R.id.tv_return, "field 'tvReturn'");
        target.tvReturn = finder.castView(view, R.id.tv_return, "field 'tvReturn'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.ll_shopping_car, "field 'llShoppingCar'");
        target.llShoppingCar = finder.castView(view, R.id.ll_shopping_car, "field 'llShoppingCar'");
        view = finder.findRequiredView(source, R.id.lv_shopping_car, "field 'lvShoppingCar'");
        target.lvShoppingCar = finder.castView(view, R.id.lv_shopping_car, "field 'lvShoppingCar'");
        view = finder.findRequiredView(source, R.id.refreshLayout, "field 'mBGARefreshLayout'");
        target.mBGARefreshLayout = finder.castView(view, R.id.refreshLayout, "field 'mBGARefreshLayout'");
        view = finder.findRequiredView(source, R.id.cb_all, "field 'cbAll'");
        target.cbAll = finder.castView(view, R.id.cb_all, "field 'cbAll'");
        view = finder.findRequiredView(source, R.id.tv_allMoney, "field 'tvAllMoney'");
        target.tvAllMoney = finder.castView(view, R.id.tv_allMoney, "field 'tvAllMoney'");
        view = finder.findRequiredView(source, R.id.tv_jiesuan, "field 'tvJiesuan' and method 'Click'");
        target.tvJiesuan = finder.castView(view, R.id.tv_jiesuan, "field 'tvJiesuan'");
        // DebouncingOnClickListener drops a click that comes right after another, so a quick
        // double tap does not start checkout twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.Click(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_layout, "field 'llLayout'");
        target.llLayout = finder.castView(view, R.id.ll_layout, "field 'llLayout'");
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the click listener set in bind stays on the view.
        target.tvReturn = null;
        target.tvTitle = null;
        target.llShoppingCar = null;
        target.lvShoppingCar = null;
        target.mBGARefreshLayout = null;
        target.cbAll = null;
        target.tvAllMoney = null;
        target.tvJiesuan = null;
        target.llLayout = null;
    }
}
