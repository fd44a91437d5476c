/*
 * Looks up each required view of a WalletPullActivity by id and casts it into the matching field.
 * Clicks on the return text, the bank text and the confirm button all go to the activity's single
 * Click method through debouncing listeners. bind must run before the activity touches these
 * fields. unbind nulls the nine fields again but leaves the listeners attached to the views.
 */
package com.jalrevex.jingystore.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.widegt.CircleImageView;

public class WalletPullActivity$$ViewBinder<T extends com.jalrevex.jingystore.activity.WalletPullActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws with this description if the layout lacks the id, so a missing
        // view shows up at bind time rather than as a later null field.
        view = finder.findRequiredView(source, R.id.tv_return, "field 'tvReturn' and method 'Click'");
        target.tvReturn = finder.castView(view, R.id.tv_return, "field 'tvReturn'");
        ((View)view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                // All three listeners call the same Click, which tells the views apart by getId.
                target.Click(p0);
            }
        });
        // The title has no listener; only the views whose description names method 'Click' get
        // one.
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.tv_bank, "field 'tvBank' and method 'Click'");
        target.tvBank = finder.castView(view, R.id.tv_bank, "field 'tvBank'");
        ((View)view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.Click(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.et_money, "field 'etMoney'");
        target.etMoney = finder.castView(view, R.id.et_money, "field 'etMoney'");
        view = finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'");
        target.tvMoney = finder.castView(view, R.id.tv_money, "field 'tvMoney'");
        view = finder.findRequiredView(source, R.id.btn_sure, "field 'btnSure' and method 'Click'");
        target.btnSure = finder.castView(view, R.id.btn_sure, "field 'btnSure'");
        ((View)view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.Click(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_logo, "field 'ivLogo'");
        target.ivLogo = finder.castView(view, R.id.iv_logo, "field 'ivLogo'");
        view = finder.findRequiredView(source, R.id.iv_row, "field 'ivRow'");
        target.ivRow = finder.castView(view, R.id.iv_row, "field 'ivRow'");
        view = finder.findRequiredView(source, R.id.ll_bank, "field 'llBank'");
        target.llBank = finder.castView(view, R.id.ll_bank, "field 'llBank'");
    }

    /**
     * Clears only the field references; the views keep their click listeners, which still point at
     * the target.
     */
    @Override
    public void unbind(T target) {
        target.tvReturn = null;
        target.tvTitle = null;
        target.tvBank = null;
        target.etMoney = null;
        target.tvMoney = null;
        target.btnSure = null;
        target.ivLogo = null;
        target.ivRow = null;
        target.llBank = null;
    }
}
