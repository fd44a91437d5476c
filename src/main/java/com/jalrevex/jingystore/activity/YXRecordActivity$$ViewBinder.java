/*
 * Looks up five required views of a YXRecordActivity by id and casts each into its field. It binds
 * no click listeners; the activity wires the return text itself. unbind nulls the same five
 * fields.
 */
package com.jalrevex.jingystore.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalrevex.jingystore.R;

public class YXRecordActivity$$ViewBinder<T extends com.jalrevex.jingystore.activity.YXRecordActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws with the field description if the layout lacks the id, so a
        // missing view fails at bind time.
        view = finder.findRequiredView(source, R.id.tv_return, "field 'tvReturn'");
        target.tvReturn = finder.castView(view, R.id.tv_return, "field 'tvReturn'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.lv_base, "field 'lvBase'");
        target.lvBase = finder.castView(view, R.id.lv_base, "field 'lvBase'");
        view = finder.findRequiredView(source, R.id.lv_jz, "field 'lvJz'");
        target.lvJz = finder.castView(view, R.id.lv_jz, "field 'lvJz'");
        view = finder.findRequiredView(source, R.id.ll_layout, "field 'llLayout'");
        target.llLayout = finder.castView(view, R.id.ll_layout, "field 'llLayout'");
    }

    @Override
    public void unbind(T target) {
        target.tvReturn = null;
        target.tvTitle = null;
        target.lvBase = null;
        target.lvJz = null;
        target.llLayout = null;
    }
}
