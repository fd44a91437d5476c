/*
 * Connects EnsureCommitActivity's tvTitle, tvDetail and tvFinish fields to their layout views in
 * bind, failing with a message naming the field if an id is missing, and clears all three in
 * unbind.
 */
package com.jalrevex.jingystore.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalrevex.jingystore.R;

public class EnsureCommitActivity$$ViewBinder<T extends EnsureCommitActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.tv_detail, "field 'tvDetail'");
        target.tvDetail = finder.castView(view, R.id.tv_detail, "field 'tvDetail'");
        view = finder.findRequiredView(source, R.id.tv_finish, "field 'tvFinish'");
        target.tvFinish = finder.castView(view, R.id.tv_finish, "field 'tvFinish'");
    }

    /**
     * After unbind the fields are null, so the activity must not touch them until bind runs again.
     */
    @Override public void unbind(T target) {
        target.tvTitle = null;
        target.tvDetail = null;
        target.tvFinish = null;
    }
}
