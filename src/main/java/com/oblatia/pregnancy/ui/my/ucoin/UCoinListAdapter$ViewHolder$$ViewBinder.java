/*
 * Connects the seven fields of UCoinListAdapter.ViewHolder to views in a product row, through
 * ButterKnife.bind in the holder's constructor. Every lookup is required, so a row layout missing
 * any of the ids fails at bind time with the field named. unbind sets all seven fields back to
 * null. The holder's fields are package-private, which lets this class, in the same package,
 * assign them directly.
 */
package com.oblatia.pregnancy.ui.my.ucoin;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velmefen.yunqi.R;
import com.oblatia.sdk.common.image.LoaderImageView;

public class UCoinListAdapter$ViewHolder$$ViewBinder<T extends UCoinListAdapter.ViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target,
                               Object source) {
        // castView turns each found view into the type the holder declares: ImageView,
        // LoaderImageView, TextView or RelativeLayout.
        target.newgoods = finder.castView((View) finder.findRequiredView(source, R.id.new_good, "field 'newgoods'"), R.id.new_good, "field 'newgoods'");
        target.trial = finder.castView((View) finder.findRequiredView(source, R.id.trial, "field 'trial'"), R.id.trial, "field 'trial'");
        target.sold_out = finder.castView((View) finder.findRequiredView(source, R.id.sold_out, "field 'sold_out'"), R.id.sold_out, "field 'sold_out'");
        target.content = finder.castView((View) finder.findRequiredView(source, R.id.content, "field 'content'"), R.id.content, "field 'content'");
        target.title = finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'");
        target.price = finder.castView((View) finder.findRequiredView(source, R.id.price, "field 'price'"), R.id.price, "field 'price'");
        target.itemLeft = finder.castView((View) finder.findRequiredView(source, R.id.item_left, "field 'itemLeft'"), R.id.item_left, "field 'itemLeft'");
    }

    @Override public void unbind(T target) {
        target.newgoods = null;
        target.trial = null;
        target.sold_out = null;
        target.content = null;
        target.title = null;
        target.price = null;
        target.itemLeft = null;
    }
}
