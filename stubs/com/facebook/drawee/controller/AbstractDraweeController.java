// Stand-in for com.facebook.drawee.controller.AbstractDraweeController (Fresco): loads an image for the
// hierarchy of the drawee view it is attached to, telling its listener how it goes.
package com.facebook.drawee.controller;

import android.content.Context;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;

public abstract class AbstractDraweeController implements DraweeController {
    private static int sNextId;

    private final String mId = "controller_" + (++sNextId);
    private ControllerListener mControllerListener;
    private GenericDraweeHierarchy mHierarchy;
    private boolean mAttached;
    private boolean mRetryPending;
    private Context mContext;

    protected AbstractDraweeController(ControllerListener listener) {
        mControllerListener = listener;
    }

    public String getId() {
        return mId;
    }

    protected ControllerListener getControllerListener() {
        return mControllerListener != null ? mControllerListener : new BaseControllerListener();
    }

    public GenericDraweeHierarchy getHierarchy() {
        return mHierarchy;
    }

    public void setHierarchy(GenericDraweeHierarchy hierarchy) {
        mHierarchy = hierarchy;
    }

    protected boolean isAttached() {
        return mAttached;
    }

    /** The view that shows this controller's image is on screen: the load starts. */
    public void onAttach(Context context) {
        if (!mAttached) {
            mAttached = true;
            mContext = context;
            mRetryPending = false;
            submitRequest(context);
        }
    }

    /** After a failed load that offers tap to retry, a tap on the view loads again; true if it did. */
    public boolean onClick() {
        if (mAttached && mRetryPending) {
            mRetryPending = false;
            submitRequest(mContext);
            return true;
        }
        return false;
    }

    protected void setRetryPending(boolean retryPending) {
        mRetryPending = retryPending;
    }

    public void onDetach() {
        if (mAttached) {
            mAttached = false;
            getControllerListener().onRelease(mId);
        }
    }

    protected abstract void submitRequest(Context context);
}
