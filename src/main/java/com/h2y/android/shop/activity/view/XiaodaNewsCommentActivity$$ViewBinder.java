/*
 * Looks up the seven comment-page views by id in source, casts each into the matching field of the
 * activity, and sets those fields back to null on unbind.
 */
package com.h2y.android.shop.activity.view;

import android.view.View;

import butterknife.ButterKnife;

import com.h2y.android.shop.activity.R;

/**
 * The activity's init uses hints, cbComment, tvRelease, rlRootView, rlBottom, fmComment and
 * etComment directly, so bind must run before init.
 */
public class XiaodaNewsCommentActivity$$ViewBinder<T extends com.h2y.android.shop.activity.view.XiaodaNewsCommentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field if the id is absent, so every
    // one of these ids must exist in the layout.
    view = finder.findRequiredView(source, R.id.fm_comment, "field 'fmComment'");
    target.fmComment = finder.castView(view, R.id.fm_comment, "field 'fmComment'");
    view = finder.findRequiredView(source, R.id.rl_root_view, "field 'rlRootView'");
    target.rlRootView = finder.castView(view, R.id.rl_root_view, "field 'rlRootView'");
    // The id bottom binds to rlBottom, the collapsed bar that opens the editor.
    view = finder.findRequiredView(source, R.id.bottom, "field 'rlBottom'");
    target.rlBottom = finder.castView(view, R.id.bottom, "field 'rlBottom'");
    view = finder.findRequiredView(source, R.id.et_comment, "field 'etComment'");
    target.etComment = finder.castView(view, R.id.et_comment, "field 'etComment'");
    view = finder.findRequiredView(source, R.id.tv_release, "field 'tvRelease'");
    target.tvRelease = finder.castView(view, R.id.tv_release, "field 'tvRelease'");
    view = finder.findRequiredView(source, R.id.cb_comment, "field 'cbComment'");
    target.cbComment = finder.castView(view, R.id.cb_comment, "field 'cbComment'");
    view = finder.findRequiredView(source, R.id.hints, "field 'hints'");
    target.hints = finder.castView(view, R.id.hints, "field 'hints'");
  }

  /**
   * After this, any code still reading these fields gets null.
   */
  @Override public void unbind(T target) {
    target.fmComment = null;
    target.rlRootView = null;
    target.rlBottom = null;
    target.etComment = null;
    target.tvRelease = null;
    target.cbComment = null;
    target.hints = null;
  }
}
