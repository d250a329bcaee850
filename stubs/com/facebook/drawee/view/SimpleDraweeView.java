// Stand-in for com.facebook.drawee.view.SimpleDraweeView (Fresco): an ImageView that shows the top-level
// drawable of its hierarchy and lets its controller load the image while it is attached to the window.
package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;

public class SimpleDraweeView extends ImageView {
    private GenericDraweeHierarchy mHierarchy;
    private DraweeController mController;

    public SimpleDraweeView(Context context) {
        this(context, null);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHierarchy(new GenericDraweeHierarchyBuilder(context.getResources()).build());
    }

    public void setHierarchy(GenericDraweeHierarchy hierarchy) {
        mHierarchy = hierarchy;
        setScaleType(ScaleType.FIT_XY);
        super.setImageDrawable(hierarchy.getTopLevelDrawable());
        if (mController instanceof AbstractDraweeController) {
            ((AbstractDraweeController) mController).setHierarchy(hierarchy);
        }
    }

    public GenericDraweeHierarchy getHierarchy() {
        return mHierarchy;
    }

    public void setController(DraweeController controller) {
        if (mController instanceof AbstractDraweeController) {
            ((AbstractDraweeController) mController).onDetach();
        }
        mController = controller;
        super.setImageDrawable(mHierarchy.getTopLevelDrawable());
        if (controller instanceof AbstractDraweeController) {
            ((AbstractDraweeController) controller).setHierarchy(mHierarchy);
            if (isAttachedToWindow()) {
                ((AbstractDraweeController) controller).onAttach(getContext());
            }
        }
    }

    public DraweeController getController() {
        return mController;
    }

    @Override
    public void setImageURI(Uri uri) {
        setController(Fresco.newDraweeControllerBuilder().setUri(uri).setOldController(mController).build());
    }

    public void setImageURI(String uriString) {
        setImageURI(uriString != null ? Uri.parse(uriString) : null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mController instanceof AbstractDraweeController) {
            ((AbstractDraweeController) mController).onAttach(getContext());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mController instanceof AbstractDraweeController) {
            ((AbstractDraweeController) mController).onDetach();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && mController instanceof AbstractDraweeController
                && ((AbstractDraweeController) mController).onClick()) {
            return true;
        }
        return super.onTouchEvent(event);
    }
}
