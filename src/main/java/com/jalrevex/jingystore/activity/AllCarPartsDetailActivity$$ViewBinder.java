/*
 * Binds the views of AllCarPartsDetailActivity into the activity's package-visible fields, and
 * clears those fields again on unbind. bind resolves each id against the source through the
 * ButterKnife finder. unbind sets the same eighteen fields back to null. Both lists name the same
 * fields, so adding or removing a bound field means editing both methods and the matching @Bind
 * field in the activity.
 */
package com.jalrevex.jingystore.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.widegt.MyListView;

/**
 * T is bounded by the activity so the binder can assign its fields directly, which is why those
 * fields cannot be private.
 */
public class AllCarPartsDetailActivity$$ViewBinder<T extends AllCarPartsDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_return, "field 'tvReturn'");
        target.tvReturn = finder.castView(view, R.id.tv_return, "field 'tvReturn'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.iv_status, "field 'ivStatus'");
        target.ivStatus = finder.castView(view, R.id.iv_status, "field 'ivStatus'");
        view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
        target.tvStatus = finder.castView(view, R.id.tv_status, "field 'tvStatus'");
        view = finder.findRequiredView(source, R.id.tv_reason_time, "field 'tvReasonTime'");
        target.tvReasonTime = finder.castView(view, R.id.tv_reason_time, "field 'tvReasonTime'");
        view = finder.findRequiredView(source, R.id.tv_model, "field 'tvModel'");
        target.tvModel = finder.castView(view, R.id.tv_model, "field 'tvModel'");
        view = finder.findRequiredView(source, R.id.tv_channel, "field 'tvChannel'");
        target.tvChannel = finder.castView(view, R.id.tv_channel, "field 'tvChannel'");
        // The cast target is MyListView here because that is the declared type of lvOrder, so the
        // layout must use that widget for this id.
        view = finder.findRequiredView(source, R.id.lv_order, "field 'lvOrder'");
        target.lvOrder = finder.castView(view, R.id.lv_order, "field 'lvOrder'");
        view = finder.findRequiredView(source, R.id.tv_remark, "field 'tvRemark'");
        target.tvRemark = finder.castView(view, R.id.tv_remark, "field 'tvRemark'");
        view = finder.findRequiredView(source, R.id.tv_close_reason, "field 'tvCloseReason'");
        target.tvCloseReason = finder.castView(view, R.id.tv_close_reason, "field 'tvCloseReason'");
        view = finder.findRequiredView(source, R.id.tv_vin, "field 'tvVin'");
        target.tvVin = finder.castView(view, R.id.tv_vin, "field 'tvVin'");
        view = finder.findRequiredView(source, R.id.tv_car_type, "field 'tvCarType'");
        target.tvCarType = finder.castView(view, R.id.tv_car_type, "field 'tvCarType'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
        target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
        view = finder.findRequiredView(source, R.id.tv_order_num, "field 'tvOrderNum'");
        target.tvOrderNum = finder.castView(view, R.id.tv_order_num, "field 'tvOrderNum'");
        view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
        target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
        view = finder.findRequiredView(source, R.id.tv_bottom_left, "field 'tvBottomLeft'");
        target.tvBottomLeft = finder.castView(view, R.id.tv_bottom_left, "field 'tvBottomLeft'");
        view = finder.findRequiredView(source, R.id.tv_bottom_right, "field 'tvBottomRight'");
        target.tvBottomRight = finder.castView(view, R.id.tv_bottom_right, "field 'tvBottomRight'");
        view = finder.findRequiredView(source, R.id.gvImg, "field 'gvImg'");
        target.gvImg = finder.castView(view, R.id.gvImg, "field 'gvImg'");
    }

    /**
     * Drops every reference that bind set, so the activity no longer holds its views. Any later
     * use of these fields in the activity sees null.
     */
    @Override
    public void unbind(T target) {
        target.tvReturn = null;
        target.tvTitle = null;
        target.ivStatus = null;
        target.tvStatus = null;
        target.tvReasonTime = null;
        target.tvModel = null;
        target.tvChannel = null;
        target.lvOrder = null;
        target.tvRemark = null;
        target.tvCloseReason = null;
        target.tvVin = null;
        target.tvCarType = null;
        target.tvName = null;
        target.tvOrderNum = null;
        target.tvTime = null;
        target.tvBottomLeft = null;
        target.tvBottomRight = null;
        target.gvImg = null;
    }
}
