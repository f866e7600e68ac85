/*
 * Connects the detail screen's layout to its fields and click handlers. bind looks up each id in
 * the given source, casts the view to the field's widget type and stores it on the target. For
 * clickable controls it also attaches a debounced listener that forwards the click to the target's
 * handler. bind must run before the target touches any of these fields, and unbind only drops the
 * field references again.
 */
package com.h2y.android.shop.activity.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.h2y.android.shop.activity.R;
import com.h2y.android.shop.activity.view.widget.XListView;

public class XiaodaNewsDetailActivity$$ViewBinder<T extends XiaodaNewsDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the quoted description when the id is missing from the
        // layout, and castView fails the same way when the view found is not the declared widget
        // type, so a layout mismatch shows up here rather than as a null field later.
        target.title_middle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.title_middle, "field 'title_middle'"), R.id.title_middle, "field 'title_middle'");
        // When a control has both a field and a handler, the view is looked up once and that same
        // reference is used for the cast and for the listener; the local variable is reassigned
        // for each later control of this kind.
        View view = (View) finder.findRequiredView(source, R.id.shoucang, "field 'ivShoucang' and method 'onCollection'");
        target.ivShoucang = (ImageView) finder.castView(view, R.id.shoucang, "field 'ivShoucang'");
        // DebouncingOnClickListener filters out repeated clicks that arrive in quick succession,
        // then passes the clicked view on to onCollection.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCollection(p0);
            }
        });
        target.etComment = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_comment, "field 'etComment'"), R.id.et_comment, "field 'etComment'");
        target.fmComment = (ScrollView) finder.castView((View) finder.findRequiredView(source, R.id.fm_comment, "field 'fmComment'"), R.id.fm_comment, "field 'fmComment'");
        target.rlBottom = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.bottom, "field 'rlBottom'"), R.id.bottom, "field 'rlBottom'");
        view = (View) finder.findRequiredView(source, R.id.tv_comment, "field 'tvComment' and method 'onComment'");
        target.tvComment = (TextView) finder.castView(view, R.id.tv_comment, "field 'tvComment'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onComment(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_release, "field 'tvRelease' and method 'onRelease'");
        target.tvRelease = (TextView) finder.castView(view, R.id.tv_release, "field 'tvRelease'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRelease(p0);
            }
        });
        target.lvNewsComment = (XListView) finder.castView((View) finder.findRequiredView(source, R.id.lv_news_comment, "field 'lvNewsComment'"), R.id.lv_news_comment, "field 'lvNewsComment'");
        view = (View) finder.findRequiredView(source, R.id.pinglun, "field 'ivPinglun' and method 'pingLun'");
        target.ivPinglun = (ImageView) finder.castView(view, R.id.pinglun, "field 'ivPinglun'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.pingLun(p0);
            }
        });
        target.pinglunNum = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.pinglunNum, "field 'pinglunNum'"), R.id.pinglunNum, "field 'pinglunNum'");
        target.share_iv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.share, "field 'share_iv'"), R.id.share, "field 'share_iv'");
        target.main_lays = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.main_lays, "field 'main_lays'"), R.id.main_lays, "field 'main_lays'");
        ((View) finder.findRequiredView(source, R.id.back, "method 'onBack'")).setOnClickListener(new DebouncingOnClickListener() {
            // The back control is bound only for its click, with no field, so unbind has nothing
            // to clear for it, and onBack is called without the view.
            @Override
            public void doClick(View p0) {
                target.onBack();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Clears only the twelve field references set in bind; the click listeners stay attached
        // to their views.
        target.title_middle = null;
        target.ivShoucang = null;
        target.etComment = null;
        target.fmComment = null;
        target.rlBottom = null;
        target.tvComment = null;
        target.tvRelease = null;
        target.lvNewsComment = null;
        target.ivPinglun = null;
        target.pinglunNum = null;
        target.share_iv = null;
        target.main_lays = null;
    }
}
