/*
 * Connects the views of the login screen's layout to the matching fields of a LoginActivity, and
 * later clears them. bind looks up each of seven resource ids in the source, checks the view's
 * type and stores it in the target. unbind sets the same seven fields back to null so the activity
 * no longer holds the views.
 */
package com.jalrevex.jingystore.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.widegt.CircleImageView;

/**
 * Writes straight to the target's fields, so those fields must stay non-private and keep these
 * names and types; the bound T also lets subclasses of LoginActivity use this binder.
 */
public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the given field description when the id is missing from the
        // layout, and castView fails the same way when the view is not of the field's type.
        view = finder.findRequiredView(source, R.id.iv_userImage, "field 'ivUserImage'");
        target.ivUserImage = (CircleImageView) finder.castView(view, R.id.iv_userImage, "field 'ivUserImage'");
        view = finder.findRequiredView(source, R.id.et_userName, "field 'etUserName'");
        target.etUserName = (EditText) finder.castView(view, R.id.et_userName, "field 'etUserName'");
        view = finder.findRequiredView(source, R.id.et_userPassword, "field 'etUserPassword'");
        target.etUserPassword = (EditText) finder.castView(view, R.id.et_userPassword, "field 'etUserPassword'");
        view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin'");
        target.btnLogin = (Button) finder.castView(view, R.id.btn_login, "field 'btnLogin'");
        view = finder.findRequiredView(source, R.id.tv_forgetPassword, "field 'tvForgetPassword'");
        target.tvForgetPassword = (TextView) finder.castView(view, R.id.tv_forgetPassword, "field 'tvForgetPassword'");
        view = finder.findRequiredView(source, R.id.iv_phone_delete, "field 'ivPhoneDelete'");
        target.ivPhoneDelete = (ImageView) finder.castView(view, R.id.iv_phone_delete, "field 'ivPhoneDelete'");
        view = finder.findRequiredView(source, R.id.iv_pwd_delete, "field 'ivPwdDelete'");
        target.ivPwdDelete = (ImageView) finder.castView(view, R.id.iv_pwd_delete, "field 'ivPwdDelete'");
    }

    @Override
    public void unbind(T target) {
        target.ivUserImage = null;
        target.etUserName = null;
        target.etUserPassword = null;
        target.btnLogin = null;
        target.tvForgetPassword = null;
        target.ivPhoneDelete = null;
        target.ivPwdDelete = null;
    }
}
