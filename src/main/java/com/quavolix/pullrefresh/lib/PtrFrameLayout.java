package com.quavolix.pullrefresh.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.quavolix.pullrefresh.lib.indicator.PtrIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * A layout with a header above its content: pulling the content down (when the handler allows)
 * reveals the header, and releasing past the header height starts a refresh that lasts until
 * {@link #refreshComplete()}.
 */
public class PtrFrameLayout extends ViewGroup {

    public static final byte PTR_STATUS_INIT = 1;
    public static final byte PTR_STATUS_PREPARE = 2;
    public static final byte PTR_STATUS_LOADING = 3;
    public static final byte PTR_STATUS_COMPLETE = 4;

    private View header;
    private View content;
    private PtrHandler handler;
    private final List<PtrUIHandler> uiHandlers = new ArrayList<PtrUIHandler>();
    private final PtrIndicator indicator = new PtrIndicator();
    private byte status = PTR_STATUS_INIT;
    private boolean keepHeaderWhenRefresh = true;
    private boolean enabledNextPtrAtOnce;
    private boolean disableHorizontal;
    private float downX;
    private float downY;
    private float lastY;
    private boolean dragging;
    private final int touchSlop;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHeaderView(View view) {
        if (header != null && header != view) removeView(header);
        header = view;
        if (view != null && view.getParent() == null) {
            addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public View getHeaderView() {
        return header;
    }

    public View getContentView() {
        return content;
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        handler = ptrHandler;
    }

    public void addPtrUIHandler(PtrUIHandler uiHandler) {
        if (uiHandler != null && !uiHandlers.contains(uiHandler)) uiHandlers.add(uiHandler);
    }

    public void setKeepHeaderWhenRefresh(boolean keep) {
        keepHeaderWhenRefresh = keep;
    }

    public void setEnabledNextPtrAtOnce(boolean enabled) {
        enabledNextPtrAtOnce = enabled;
    }

    /** When true, a drag that is more sideways than down is not taken as a pull. */
    public void disableWhenHorizontalMove(boolean disable) {
        disableHorizontal = disable;
    }

    public boolean isRefreshing() {
        return status == PTR_STATUS_LOADING;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c != header) content = c;
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child != header) content = child;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c == header) {
                measureChild(c, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                indicator.setHeaderHeight(c.getMeasuredHeight());
            } else {
                c.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int offset = indicator.getCurrentPosY();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c == header) {
                int h = c.getMeasuredHeight();
                c.layout(left, top + offset - h, left + c.getMeasuredWidth(), top + offset);
            } else {
                c.layout(left, top + offset, left + c.getMeasuredWidth(), top + offset + c.getMeasuredHeight());
            }
        }
    }

    private boolean canPull() {
        if (!isEnabled() || handler == null || content == null) return false;
        if (status == PTR_STATUS_LOADING) return false;
        if (status == PTR_STATUS_COMPLETE && !enabledNextPtrAtOnce) return false;
        return handler.checkCanDoRefresh(this, content, header);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                downX = ev.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                boolean sideways = disableHorizontal && Math.abs(ev.getX() - downX) > ev.getY() - downY;
                if (!dragging && !sideways && ev.getY() - downY > touchSlop && canPull()) {
                    dragging = true;
                    lastY = ev.getY();
                    setStatus(PTR_STATUS_PREPARE);
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float dy = (ev.getY() - lastY) / 2f;
                lastY = ev.getY();
                moveTo(Math.max(0, indicator.getCurrentPosY() + (int) dy), true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (indicator.isOverOffsetToRefresh()) {
                    startRefresh();
                } else {
                    moveTo(0, false);
                    setStatus(PTR_STATUS_INIT);
                }
                return true;
            default:
                return true;
        }
    }

    private void moveTo(int pos, boolean underTouch) {
        indicator.setCurrentPos(pos);
        for (PtrUIHandler h : uiHandlers) h.onUIPositionChange(this, underTouch, status, indicator);
        requestLayout();
    }

    private void setStatus(byte s) {
        if (status == s) return;
        status = s;
        for (PtrUIHandler h : uiHandlers) {
            switch (s) {
                case PTR_STATUS_INIT:
                    h.onUIReset(this);
                    break;
                case PTR_STATUS_PREPARE:
                    h.onUIRefreshPrepare(this);
                    break;
                case PTR_STATUS_LOADING:
                    h.onUIRefreshBegin(this);
                    break;
                case PTR_STATUS_COMPLETE:
                    h.onUIRefreshComplete(this);
                    break;
                default:
                    break;
            }
        }
    }

    private void startRefresh() {
        setStatus(PTR_STATUS_LOADING);
        moveTo(keepHeaderWhenRefresh ? indicator.getHeaderHeight() : 0, false);
        if (handler != null) handler.onRefreshBegin(this);
    }

    /** Starts a refresh as if the user had pulled. */
    public void autoRefresh() {
        if (status == PTR_STATUS_LOADING) return;
        setStatus(PTR_STATUS_PREPARE);
        startRefresh();
    }

    /** Ends the refresh and hides the header. */
    public void refreshComplete() {
        if (status != PTR_STATUS_LOADING) return;
        setStatus(PTR_STATUS_COMPLETE);
        moveTo(0, false);
        setStatus(PTR_STATUS_INIT);
    }
}
