/*
 * Binds MainActivity's eight view fields to the views with their resource ids and clears them
 * again. bind looks each id up in source through the finder, which requires the view to exist,
 * then casts it to the field's declared type. unbind sets the same eight fields back to null so
 * the activity stops holding those views.
 */
package com.jalrevex.jingystore.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalrevex.jingystore.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The single local view is reused for every lookup, and the quoted text names the field for
    // the finder's messages if an id is missing or has the wrong type.
    View view;
    view = finder.findRequiredView(source, R.id.rl, "field 'rl'");
    target.rl = finder.castView(view, R.id.rl, "field 'rl'");
    view = finder.findRequiredView(source, R.id.fl_content, "field 'flContent'");
    target.flContent = finder.castView(view, R.id.fl_content, "field 'flContent'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.rb_home, "field 'rbHome'");
    target.rbHome = finder.castView(view, R.id.rb_home, "field 'rbHome'");
    view = finder.findRequiredView(source, R.id.rb_shopping, "field 'rbShopping'");
    target.rbShopping = finder.castView(view, R.id.rb_shopping, "field 'rbShopping'");
    view = finder.findRequiredView(source, R.id.rb_user, "field 'rbUser'");
    target.rbUser = finder.castView(view, R.id.rb_user, "field 'rbUser'");
    view = finder.findRequiredView(source, R.id.rb_group, "field 'rbGroup'");
    target.rbGroup = finder.castView(view, R.id.rb_group, "field 'rbGroup'");
    view = finder.findRequiredView(source, R.id.tv_number, "field 'tvNumber'");
    target.tvNumber = finder.castView(view, R.id.tv_number, "field 'tvNumber'");
  }

  /**
   * unbind must clear exactly the fields bind assigned; a field added to bind without a matching
   * null here would keep its view referenced.
   */
  @Override
  public void unbind(T target) {
    target.rl = null;
    target.flContent = null;
    target.viewPager = null;
    target.rbHome = null;
    target.rbShopping = null;
    target.rbUser = null;
    target.rbGroup = null;
    target.tvNumber = null;
  }
}
