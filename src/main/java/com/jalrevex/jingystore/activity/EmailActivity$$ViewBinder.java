/*
 * Connects EmailActivity's four view fields to the views in its inflated layout and lets them go
 * again. bind looks up each id in the source, casts the view to the field's declared type and
 * stores it on the target, and unbind sets all four fields back to null.
 */
package com.jalrevex.jingystore.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalrevex.jingystore.R;

public class EmailActivity$$ViewBinder<T extends EmailActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView stops binding with an error naming the field when an id is absent, so the
     * layout must contain tv_return, tv_title, et_email and btn_save.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_return, "field 'tvReturn'");
        target.tvReturn = finder.castView(view, R.id.tv_return, "field 'tvReturn'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.et_email, "field 'etEmail'");
        target.etEmail = finder.castView(view, R.id.et_email, "field 'etEmail'");
        view = finder.findRequiredView(source, R.id.btn_save, "field 'btnSave'");
        target.btnSave = finder.castView(view, R.id.btn_save, "field 'btnSave'");
    }

    @Override public void unbind(T target) {
        target.tvReturn = null;
        target.tvTitle = null;
        target.etEmail = null;
        target.btnSave = null;
    }
}
