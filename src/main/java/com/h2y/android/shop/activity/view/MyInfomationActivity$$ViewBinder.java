/*
 * Binds the ten views of the personal information screen onto the target activity's
 * package-private fields, and clears them again. bind looks up each id in the source through the
 * Finder, which raises an error if a required view is missing, then casts the view to the field's
 * type. unbind nulls the same ten fields so the views are not held after the screen is gone. Both
 * methods must list the same fields, and each field name and id must match a declaration in
 * MyInfomationActivity.
 */
package com.h2y.android.shop.activity.view;

import android.view.View;

import com.h2y.android.shop.activity.R;

public class MyInfomationActivity$$ViewBinder<T extends MyInfomationActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string only appears in the error raised when the id is absent from the
    // layout; castView infers the target type from the field it is assigned to.
    view = finder.findRequiredView(source, R.id.ll_user_photo, "field 'llUserPhoto'");
    target.llUserPhoto = finder.castView(view, R.id.ll_user_photo, "field 'llUserPhoto'");
    view = finder.findRequiredView(source, R.id.ll_nickname, "field 'llNickname'");
    target.llNickname = finder.castView(view, R.id.ll_nickname, "field 'llNickname'");
    view = finder.findRequiredView(source, R.id.ll_user_sex, "field 'llUserSex'");
    target.llUserSex = finder.castView(view, R.id.ll_user_sex, "field 'llUserSex'");
    view = finder.findRequiredView(source, R.id.ll_user_birthday, "field 'llUserBirthday'");
    target.llUserBirthday = finder.castView(view, R.id.ll_user_birthday, "field 'llUserBirthday'");
    view = finder.findRequiredView(source, R.id.ll_address_manager, "field 'llAddressManager'");
    target.llAddressManager = finder.castView(view, R.id.ll_address_manager, "field 'llAddressManager'");
    view = finder.findRequiredView(source, R.id.title_back, "field 'back'");
    target.back = finder.castView(view, R.id.title_back, "field 'back'");
    view = finder.findRequiredView(source, R.id.my_msg_avatar, "field 'ivMyAvatar'");
    target.ivMyAvatar = finder.castView(view, R.id.my_msg_avatar, "field 'ivMyAvatar'");
    view = finder.findRequiredView(source, R.id.tv_user_sex, "field 'tvUserSex'");
    target.tvUserSex = finder.castView(view, R.id.tv_user_sex, "field 'tvUserSex'");
    view = finder.findRequiredView(source, R.id.tv_birthday, "field 'tvBirthday'");
    target.tvBirthday = finder.castView(view, R.id.tv_birthday, "field 'tvBirthday'");
    view = finder.findRequiredView(source, R.id.tv_user_nickname, "field 'tvNickname'");
    target.tvNickname = finder.castView(view, R.id.tv_user_nickname, "field 'tvNickname'");
  }

  /**
   * Called when binding is released; after it, any handler that touches these fields sees null.
   */
  @Override public void unbind(T target) {
    target.llUserPhoto = null;
    target.llNickname = null;
    target.llUserSex = null;
    target.llUserBirthday = null;
    target.llAddressManager = null;
    target.back = null;
    target.ivMyAvatar = null;
    target.tvUserSex = null;
    target.tvBirthday = null;
    target.tvNickname = null;
  }
}
