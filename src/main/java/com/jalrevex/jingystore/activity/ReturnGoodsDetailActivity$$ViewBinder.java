/*
 * Binds the ten view fields of ReturnGoodsDetailActivity to their layout views through
 * ButterKnife's ViewBinder contract, and clears them again. bind looks up each id in source and
 * casts the view to the field's type. unbind nulls the same fields, so a target used after unbind
 * holds no views.
 */
package com.jalrevex.jingystore.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.widegt.MyListView;

/**
 * Generic over T, so the binder also serves subclasses of the activity. It writes the activity's
 * package-visible fields directly.
 */
public class ReturnGoodsDetailActivity$$ViewBinder<T extends com.jalrevex.jingystore.activity.ReturnGoodsDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each pair first finds the view by id in source, then casts it to the field's declared
        // type. The quoted text is passed so that any lookup or cast error names the field.
        view = (View) finder.findRequiredView(source, R.id.tv_return, "field 'tvReturn'");
        target.tvReturn = (TextView) finder.castView(view, R.id.tv_return, "field 'tvReturn'");
        view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = (View) finder.findRequiredView(source, R.id.iv_status, "field 'ivStatus'");
        target.ivStatus = (ImageView) finder.castView(view, R.id.iv_status, "field 'ivStatus'");
        view = (View) finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
        target.tvStatus = (TextView) finder.castView(view, R.id.tv_status, "field 'tvStatus'");
        view = (View) finder.findRequiredView(source, R.id.tv_reason, "field 'tvReason'");
        target.tvReason = (TextView) finder.castView(view, R.id.tv_reason, "field 'tvReason'");
        view = (View) finder.findRequiredView(source, R.id.tv_detail, "field 'tvDetail'");
        target.tvDetail = (TextView) finder.castView(view, R.id.tv_detail, "field 'tvDetail'");
        // The last four fields are MyListView, so castView has to yield that custom type for these
        // ids.
        view = (View) finder.findRequiredView(source, R.id.lv_return_goods, "field 'lvReturnGoods'");
        target.lvReturnGoods = (MyListView) finder.castView(view, R.id.lv_return_goods, "field 'lvReturnGoods'");
        view = (View) finder.findRequiredView(source, R.id.lv_cus_info, "field 'lvCusInfo'");
        target.lvCusInfo = (MyListView) finder.castView(view, R.id.lv_cus_info, "field 'lvCusInfo'");
        view = (View) finder.findRequiredView(source, R.id.lv_return_info, "field 'lvReturnInfo'");
        target.lvReturnInfo = (MyListView) finder.castView(view, R.id.lv_return_info, "field 'lvReturnInfo'");
        view = (View) finder.findRequiredView(source, R.id.lv_order_info, "field 'lvOrderInfo'");
        target.lvOrderInfo = (MyListView) finder.castView(view, R.id.lv_order_info, "field 'lvOrderInfo'");
    }

    @Override
    public void unbind(T target) {
        // Clears exactly the fields that bind set, in the same order, so the target no longer
        // references the views.
        target.tvReturn = null;
        target.tvTitle = null;
        target.ivStatus = null;
        target.tvStatus = null;
        target.tvReason = null;
        target.tvDetail = null;
        target.lvReturnGoods = null;
        target.lvCusInfo = null;
        target.lvReturnInfo = null;
        target.lvOrderInfo = null;
    }
}
