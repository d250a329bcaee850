/*
 * Carries out an ad page's container commands (show, hide, resize, expand, close) on this WebView
 * and reports each outcome back to the page as stateChange, viewableChange and actionChange
 * events, plus size changes through the controller. The public entry points pack their arguments
 * into Messages for a main-looper Handler, which calls the matching do* method, so every view
 * change runs on the UI thread in the order the commands were posted. mViewState is the shared
 * state machine: show and hide move between DEFAULT and HIDDEN, resize moves to RESIZED, expand
 * moves to EXPANDED, and close either returns RESIZED or EXPANDED to DEFAULT or hides a DEFAULT
 * view. Expanding moves the view into a full-screen overlay and leaves a placeholder in its old
 * slot. Collapsing reverses this and restores the size captured at first layout.
 */
package com.taobao.munion.view.webview.windvane.mraid;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.taobao.munion.base.Log;
import com.taobao.munion.view.base.MraidView;
import com.taobao.munion.view.webview.windvane.WindVaneContext;
import com.taobao.munion.view.webview.windvane.WindVaneWebView;
import com.taobao.munion.view.webview.windvane.WindVaneWebViewClient;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

public class MraidWebView extends WindVaneWebView {
    /**
     * Defaults to inline; doResize refuses every other placement, and getPlacement returns the
     * enum constant's name.
     */
    Placement placement = Placement.inline;
    /**
     * Stored by show(WindVaneContext, Properties) and sent again by showAd.
     */
    public Properties mProperties;
    MraidController mraidController;
    
    // 横向或竖向滚动是否可用  
    boolean scrollEnabled = false;
    
    /**
     * Set to true on every MESSAGE_HIDE before doHidden runs, whether or not the hide succeeds.
     */
    public boolean selfHidden = true;
    // 广告是否可以展示（mraid:close后不可展示）
    public boolean isShowAd = true;

    // 广告是否已经准备好了
    public boolean AdIsReady = false;

    // 广告是否展示了
    public boolean isShow = false;
    
    // 页面是否已完成第一次加载
    public boolean mFirstFinish = false;

    public MraidWebView(Context context) {
        super(context);
    }
    
    public MraidWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public MraidWebView(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
    }
    
    public static final String EXPAND_URL = "expand_url";
    public static final String DIMENSIONS = "expand_dimensions";
    
    /**
     * These ids let resetContents look the overlay views up again from the root view when its
     * cached fields are null; WEB_VIEW_ID is also the anchor for the close button's ALIGN_RIGHT
     * rule.
     */
    protected static final int CLOSE_BUTTON_ID = 103;
    protected static final int EXPAND_CONTAINER_ID = 102;
    protected static final int EXPAND_FRAME_ID = 101;
    private static final String EXPAND_PROPERTIES_KEY = "expand_properties";
    protected static final int PLACEHOLDER_ID = 100;
    /**
     * handleMessage acts only on the CLOSE, HIDE, SHOW, EXPAND and RESIZE codes; a message with
     * any other what is ignored.
     */
    private static final int MESSAGE_CLOSE = 1001;

    private static final int MESSAGE_EXPAND = 1004;
    private static final int MESSAGE_HIDE = 1002;
    private static final String RESIZE_HEIGHT_KEY = "resize_height";
    private static final String RESIZE_WIDTH_KEY = "resize_width";
    private static final int MESSAGE_RESERVED_1 = 1005;
    private static final int MESSAGE_RESERVED_2 = 1006;
    private static final int MESSAGE_RESERVED_3 = 1007;
    private static final int MESSAGE_RESERVED_4 = 1008;
    private static final int MESSAGE_RESERVED_5 = 1009;
    private static final int MESSAGE_RESERVED_6 = 1009;
    private static final int MESSAGE_RESIZE = 1000;
    private static final int MESSAGE_SHOW = 1003;
    protected static final int WEB_VIEW_ID = 104;
    /**
     * The first size in which both sides exceed 1 px; restoreSize goes back to it, and close
     * reports it as the new size.
     */
    private int capturedHeight;
    private int capturedWidth;
    /**
     * Built by createExpandLayout, then kept so that resetContents can dismantle the same views.
     */
    private FrameLayout expandFrame;
    private RelativeLayout expandContainer;
    private FrameLayout placeholderFrame;
    /**
     * Child index this view held in its original parent before expanding; resetContents and
     * undoExpandLayout put it back at that index.
     */
    private int placeholderIndex;
    private ImageView closeButton;
    /**
     * Latches to true once; later size changes never overwrite the captured size.
     */
    private boolean sizeCaptured;
    /**
     * Created once by setScrollEnable and never replaced.
     */
    private OnTouchListener touchListener;
    public StateChangeListener mStateChangeCallBack;
    private MraidView.PageFinishedListener pageFinishedCallBack;
    private String slotId;
    private int spareInt1;
    private int spareInt2;

    // 添加到当前屏幕中显示的iframeId
    public String iFrameIdShow;
    

    /**
     * Called on each ACTION_DOWN, but only after setScrollEnable has installed the touch listener.
     */
    public ClickCallBackListener mClickCallBackListener;
    
    // 当前的状态机, 初始状态为 DEFAULT 状态
    public ViewState mViewState = ViewState.DEFAULT;

    public String iFrameIdClose;

    public ClickCallBackListener getClickCallBackListener() {
        return mClickCallBackListener;
    }

    public void setClickCallBackListener(
            ClickCallBackListener mClickCallBackListener) {
        this.mClickCallBackListener = mClickCallBackListener;
    }

    /**
     * mraidController is null until this runs, and onAttachedToWindow, onDetachedFromWindow and
     * locationControllerEnable all dereference it. The transparent background lets whatever lies
     * behind the view show through, and the page client replaces the inherited one so first-load
     * callbacks are routed below.
     */
    @Override
    protected void setupWebView() {
        super.setupWebView();
        this.mraidController = new MraidController(mContext, this);
        mWebViewClient = new PageFinishedWebViewClient();
        setBackgroundColor(Color.TRANSPARENT);
        setWebViewClient(mWebViewClient);

        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        WebSettings ws = getSettings();
        ws.setUseWideViewPort(false);
        setHorizontalFadingEdgeEnabled(false);
        ws.setSavePassword(false);
    }

    /**
     * 设置webview是否可以滚动
     */
    public void setScrollEnable(boolean enable) {
        // Installed lazily and only once, so repeated calls just flip the flag; before the first
        // call no listener exists, so moves are not intercepted even though scrollEnabled starts
        // as false.
        if (touchListener == null) {
            touchListener = new MraidWebView$1(this);
            setOnTouchListener(touchListener);
        }
        scrollEnabled = enable;
    }

    public void setPageFinishedCallBack(
            MraidView.PageFinishedListener pageFinishedCallBack) {
        this.pageFinishedCallBack = pageFinishedCallBack;
    }

    public MraidView.PageFinishedListener getPageFinishedCallBack() {
        return pageFinishedCallBack;
    }

    public void setStateChangeCallBackListener(StateChangeListener callback) {
        this.mStateChangeCallBack = callback;
    }

    public StateChangeListener getStateChangeCallBackListener() {
        return this.mStateChangeCallBack;
    }

    public void setPlacement(Placement p) {
        this.placement = p;
    }

    public String getPlacement() {
        return placement.toString();
    }

    public MraidController getMraidController() {
        return this.mraidController;
    }
    
    @Override
    protected void onDetachedFromWindow() {
        Log.i("onDetachedFromWindow");
        // Stops location updates while the view is off the window; onAttachedToWindow is the
        // counterpart.
        mraidController.stopLocation();
        super.onDetachedFromWindow();
    }

    /**
     * Parcelable that copies fields by reflection. getClass().getDeclaredFields() returns only
     * fields declared on the concrete subclass, and the writer and the reader walk the same array
     * in the same order, which keeps the values aligned. No setAccessible call is made, so the
     * subclass fields must be accessible; an IllegalAccessException is only logged and ends the
     * loop.
     */
    public static class AutoParcelable implements Parcelable {
        public AutoParcelable() {
        }

        public int describeContents() {
            return 0;
        }

        public void writeToParcel(Parcel dest, int flags) {
            Field[] fields = getClass().getDeclaredFields();

            Class<?> clazz = null;
            Object obj = null;

            try {
                for (int i = 0; i < fields.length; i++) {
                    clazz = fields[i].getType();

                    // Enum-typed fields are neither written nor read, and both sides skip the same
                    // ones, so they stay aligned.
                    if (clazz.isEnum()) {
                        String str = clazz.toString();
                    } else {
                        obj = fields[i].get(this);
                        // The static CREATOR field reads as the shared Creator and is skipped.
                        // writeValue boxes the primitives, so an int goes into the parcel as
                        // Integer, a float as Float and a boolean as Boolean.
                        if (!(obj instanceof Parcelable.Creator)) {
                            dest.writeValue(obj);
                        }
                    }
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        /**
         * Runs from the subclass's super(in), before any subclass field initializer. Subclasses
         * must therefore declare no initializers, since these would run afterwards and overwrite
         * the values read here.
         */
        protected AutoParcelable(Parcel in) {
            Field[] fields = getClass().getDeclaredFields();

            Class<?> clazz = null;
            Object obj = null;

            try {
                for (int i = 0; i < fields.length; i++) {
                    clazz = fields[i].getType();

                    if (clazz.isEnum()) {
                        String str = clazz.toString();
                    } else {
                        // The value is read only to recognise the CREATOR field; it is then
                        // discarded.
                        obj = fields[i].get(this);

                        if (!(obj instanceof Parcelable.Creator)) {
                            obj = null;
                            // readValue with a null loader returns the boxed Integer, Float or
                            // Boolean, and Field.set unboxes it into the primitive field.
                            obj = in.readValue(null);
                            fields[i].set(this, obj);
                        }
                    }
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Requested expand size. Only width and height are read in this class: they size the web view
     * inside the overlay and are reported through fireSizeChange.
     */
    public static class Dimensions extends AutoParcelable {
        public static final Parcelable.Creator<Dimensions> CREATOR =
            new Parcelable.Creator<Dimensions>() {
                public Dimensions createFromParcel(Parcel in) {
                    return new Dimensions(in);
                }

                public Dimensions[] newArray(int size) {
                    return new Dimensions[size];
                }
            };
        public int x;
        public int y;
        public int width;
        public int height;

        /**
         * A direct construction starts every field at -1; the Parcel constructor fills them from
         * the parcel instead.
         */
        public Dimensions() {
            x = -1;
            y = -1;
            width = -1;
            height = -1;
        }

        protected Dimensions(Parcel in) {
            super(in);
        }
    }

    /**
     * Display options carried in show and expand bundles: useBackground, backgroundColor and
     * backgroundOpacity tint the expand overlay, and useCustomClose decides whether a close button
     * is added.
     */
    public static class Properties extends AutoParcelable {
        public static final Parcelable.Creator<Properties> CREATOR =
            new Parcelable.Creator<Properties>() {

                public Properties createFromParcel(Parcel in) {
                    return new Properties(in);
                }

                public Properties[] newArray(int size) {
                    return new Properties[size];
                }
            };

        public boolean useBackground;
        public int backgroundColor;
        public float backgroundOpacity;
        public boolean useCustomClose;
        public boolean isModal;
        public boolean lockOrientation;

        protected Properties(Parcel in) {
            super(in);
        }

        /**
         * The defaults give no background tint and a built-in close button when expanding.
         */
        public Properties() {
            useBackground = false;
            backgroundColor = 0x0;
            backgroundOpacity = (float) 0;
            useCustomClose = false;
            isModal = false;
            lockOrientation = false;
        }
    }

    public static enum Placement {
        inline, interstitial
    }
    
    //Mraid 的状态列表
    public static enum ViewState {
        /**
         * This class assigns only DEFAULT, RESIZED, EXPANDED and HIDDEN to mViewState; in any
         * other state doClose replies failed.
         */
        DEFAULT, RESIZED, EXPANDED, HIDDEN, LEFT_BEHIND, OPENED
    }
	
    
    /**
     * open close expand resize 等调用的参数被包装在Message中，发送到handler 里面执行
     */

    Handler handler = new Handler(Looper.getMainLooper()) {
        // Runs on the main looper whatever thread sent the message. msg.obj holds the frame id or
        // null, and each command's exception is logged and dropped, so a failing command leaves
        // the state as far as it got.
        @Override
        public void handleMessage(Message msg) {
            String iFrameId = (String) msg.obj;
            // expand
            if (msg.what == MESSAGE_EXPAND) {
                Bundle bundle = msg.getData();
                try {
                    doExpand(bundle, iFrameId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // resize
            else if (msg.what == MESSAGE_RESIZE) {
                Bundle bundle = msg.getData();
                try {
                    doResize(iFrameId, bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // close
            else if (msg.what == MESSAGE_CLOSE) {
                try {
                    doClose(iFrameId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // show
            else if (msg.what == MESSAGE_SHOW) {
                Bundle bundle = msg.getData();
                try {
                    doShow(iFrameId, bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // hide
            else if (msg.what == MESSAGE_HIDE) {
                // Set before the attempt, so it is true even when doHidden replies failed.
                selfHidden = true;
                try {
                    doHidden(iFrameId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    // 关闭广告superContainer的广告view
    public void closeAd() {
        // close() with no argument posts a null frame id, so the resulting events carry no
        // _iframeId.
        close();
    }

    /**
     * Only the first id is used; any further ids are ignored.
     */
    public void close(String... iFrameId) {
        Message msg = handler.obtainMessage();
        if (iFrameId != null && iFrameId.length > 0) {
            msg.obj = iFrameId[0];
        }
        msg.what = MESSAGE_CLOSE;
        handler.sendMessage(msg);
    }
    
    /**
     * A null wvc posts a null frame id.
     */
    public void close(WindVaneContext wvc) {
        postCommand(wvc, MESSAGE_CLOSE);
    }

    // 展示广告view
    public void showAd() {
        // Sets isShowAd back to true after a close in DEFAULT has cleared it. The saved
        // mProperties and iFrameIdShow are used as they are, and either may be null.
        isShowAd = true;
        show(mProperties, iFrameIdShow);
    }

    public void show(Properties properties, String... iFrameId) {
        Message msg = handler.obtainMessage();
        if (iFrameId != null && iFrameId.length > 0) {
            msg.obj = iFrameId[0];
        }
        msg.what = MESSAGE_SHOW;
        // With null properties no Bundle is attached; doShow then gets the empty Bundle that
        // Message.getData creates, so the listener receives null properties.
        if (properties != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable(EXPAND_PROPERTIES_KEY, properties);
            msg.setData(bundle);
        }
        handler.sendMessage(msg);
    }
    
    public void show(WindVaneContext wvc, Properties properties) {
        Message msg = handler.obtainMessage(MESSAGE_SHOW);
        Bundle bundle = new Bundle();
        // Saved so that showAd can reuse it later; wvc must not be null here, because its iFrameId
        // is read directly.
        mProperties = properties;
        bundle.putParcelable(EXPAND_PROPERTIES_KEY, properties);
        msg.setData(bundle);
        msg.obj = wvc.iFrameId;
        handler.sendMessage(msg);
    }
    
    /**
     * Shared by close and hide for WindVaneContext callers: only the frame id travels, and no
     * Bundle is set.
     */
    private void postCommand(WindVaneContext wvc, int what) {
        String iFrameId = null;
        if (wvc != null) {
            iFrameId = wvc.iFrameId;
        }
        Message msg = handler.obtainMessage();
        msg.obj = iFrameId;
        msg.what = what;
        handler.sendMessage(msg);
    }

    // 显示广告view, 状态置为 DEFAULT
    void doShow(String iFrameId, Bundle bundle) throws Exception {
        // Acts only from HIDDEN or DEFAULT, and only when the ad is ready and has not been closed;
        // any other case is dropped without a reply event.
        if (mViewState == ViewState.HIDDEN || mViewState == ViewState.DEFAULT) {
            if (AdIsReady && isShowAd) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("state", "default");
                if (!TextUtils.isEmpty(iFrameId)) {
                    jsonObject.put("_iframeId", iFrameId);
                }
                // stateChange goes out only when coming back from HIDDEN; a show while already
                // DEFAULT sends none.
                if (mViewState != ViewState.DEFAULT) {
                    MraidEventDispatcher.getInstance().fireEvent(this, "stateChange",
                            jsonObject.toString());
                }
                // Only this method sets isShow and this class never clears it, so viewable:1 is
                // sent once per instance, even after a later hide.
                if (!isShow) { 
                    JSONObject viewChangejsonObject = new JSONObject();
                    viewChangejsonObject.put("viewable", 1);
                    if (!TextUtils.isEmpty(iFrameId)) {
                        viewChangejsonObject.put("_iframeId", iFrameId);
                    }
                    MraidEventDispatcher.getInstance().fireEvent(this, "viewableChange",
                            viewChangejsonObject.toString());
                    isShow = true;
                }

                Properties properties =
                    bundle.getParcelable(EXPAND_PROPERTIES_KEY);

                // Visibility is toggled on the parent rather than on the web view, as in doHidden,
                // so the view must already have a parent.
                View parent = (View) getParent();
                parent.setVisibility(View.VISIBLE);
                mViewState = ViewState.DEFAULT;
                if (mStateChangeCallBack != null) {
                    mStateChangeCallBack.onStateChanged(mViewState, properties);
                }
            }
        }
    }

    /**
     * Only the first id is used; hide(iFrameId) from doClose posts it as a separate message.
     */
    public void hide(String... iFrameId) {
        Message msg = handler.obtainMessage();
        if (iFrameId != null && iFrameId.length > 0) {
            msg.obj = iFrameId[0];
        }
        msg.what = MESSAGE_HIDE;
        handler.sendMessage(msg);
    }

    
    public void hide(WindVaneContext wvc) {
        postCommand(wvc, MESSAGE_HIDE);
    }
    
    // 隐藏广告view
    public void doHidden(String iFrameId) throws Exception {
        JSONObject jsonObject = new JSONObject();
        // Only DEFAULT can be hidden; from any other state the page gets actionChange failed and
        // nothing else changes.
        if (mViewState != ViewState.DEFAULT) {
            jsonObject.put("command", "hide");
            jsonObject.put("status", "failed");
            if (!TextUtils.isEmpty(iFrameId)) {
                jsonObject.put("_iframeId", iFrameId);
            }
            MraidEventDispatcher.getInstance().fireEvent(this, "actionChange", jsonObject.toString());
            return;
        }

        // On success the page receives stateChange hidden, then viewableChange 0, then
        // actionChange success; only after that do mViewState and the listener change.
        View parent = (View) getParent();
        parent.setVisibility(View.INVISIBLE);
        jsonObject.put("state", "hidden");
        if (!TextUtils.isEmpty(iFrameId)) {
            jsonObject.put("_iframeId", iFrameId);
        }
        MraidEventDispatcher.getInstance().fireEvent(this, "stateChange", jsonObject.toString());

        JSONObject viewChangejsonObject = new JSONObject();
        viewChangejsonObject.put("viewable", 0);
        if (!TextUtils.isEmpty(iFrameId)) {
            viewChangejsonObject.put("_iframeId", iFrameId);
        }
        MraidEventDispatcher.getInstance().fireEvent(this, "viewableChange",
                viewChangejsonObject.toString());

        JSONObject actionjsonObject = new JSONObject();
        actionjsonObject.put("command", "hide");
        actionjsonObject.put("status", "success");
        if (!TextUtils.isEmpty(iFrameId)) {
            actionjsonObject.put("_iframeId", iFrameId);
        }
        MraidEventDispatcher.getInstance().fireEvent(this, "actionChange",
                actionjsonObject.toString());


        mViewState = ViewState.HIDDEN;
        if (mStateChangeCallBack != null) {
            mStateChangeCallBack.onStateChanged(mViewState, null);
        }
    }

    // 调整广告view大小, 只在 inline 且处于 DEFAULT 或 RESIZED 状态时生效
    final void doResize(String iFrameId, Bundle bundle) throws Exception {
        // The resize is refused unless the view is inline and in DEFAULT or RESIZED. From EXPANDED
        // the page gets an error event without _iframeId; every other refusal gets actionChange
        // failed.
        if (mViewState != ViewState.DEFAULT && mViewState != ViewState.RESIZED
                || placement != Placement.inline) {
            if (mViewState == ViewState.EXPANDED) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("message", "resize in expanded");
                jsonObject.put("action", "resize");
                MraidEventDispatcher.getInstance().fireEvent(this, "error", jsonObject.toString());
            } else {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("command", "resize");
                jsonObject.put("status", "failed");
                if (!TextUtils.isEmpty(iFrameId)) {
                    jsonObject.put("_iframeId", iFrameId);
                }
                MraidEventDispatcher.getInstance().fireEvent(this, "actionChange", jsonObject.toString());
            }
        } else {
            // The scale is requested size over current size: for example, a 50 px tall view asked
            // for 250 gets scaleY 5.0. This ScaleAnimation constructor pivots at 0,0, so the view
            // grows from its top-left corner, and MraidWebView$2 applies the real layout size when
            // the animation ends.
            float scaleY = (float) bundle.getInt(RESIZE_HEIGHT_KEY) / getHeight();
            float scaleX = (float) bundle.getInt(RESIZE_WIDTH_KEY) / getWidth();
            Log.i("width = %s height = %s", scaleX, scaleY);
            Animation animation = new ScaleAnimation(1.0F, scaleX, 1.0F, scaleY);
            animation.setDuration(500L);
            animation.setAnimationListener(new MraidWebView$2(this, bundle));
            startAnimation(animation);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("state", "resized");
            if (!TextUtils.isEmpty(iFrameId)) {
                jsonObject.put("_iframeId", iFrameId);
            }
            // State and events change at once, before the 500 ms animation finishes, so getWidth
            // and getHeight still return the old size during that time.
            mViewState = ViewState.RESIZED;
            MraidEventDispatcher.getInstance().fireEvent(this, "stateChange", jsonObject.toString());
            JSONObject actionjsonObject = new JSONObject();
            actionjsonObject.put("command", "resize");
            actionjsonObject.put("status", "success");
            if (!TextUtils.isEmpty(iFrameId)) {
                actionjsonObject.put("_iframeId", iFrameId);
            }
            MraidEventDispatcher.getInstance().fireEvent(this, "actionChange",
                    actionjsonObject.toString());
            // The size reported is the requested one from the bundle, not a measured one.
            mraidController.fireSizeChange(bundle.getInt(RESIZE_WIDTH_KEY),
                    bundle.getInt(RESIZE_HEIGHT_KEY), iFrameId);
            if (mStateChangeCallBack != null) {
                mStateChangeCallBack.onStateChanged(mViewState, null);
            }
        }
    }

    // 关闭广告view, 根据当前状态恢复大小、收起或隐藏
    public void doClose(String iFrameId) throws Exception {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("command", "close");
        jsonObject.put("status", "success");
        if (!TextUtils.isEmpty(iFrameId)) {
            jsonObject.put("_iframeId", iFrameId);
        }
        // RESIZED snaps back to the captured size and EXPANDED collapses the overlay. DEFAULT
        // clears isShowAd, which blocks doShow until showAd runs; its hide is posted as a new
        // message, so the close reply goes out before the hidden events.
        switch (mViewState) {
            case RESIZED:
                restoreFromResize(iFrameId);
                MraidEventDispatcher.getInstance().fireEvent(this, "actionChange", jsonObject.toString());
                break;
            case EXPANDED:
                collapse(iFrameId);
                MraidEventDispatcher.getInstance().fireEvent(this, "actionChange", jsonObject.toString());
                break;
            case DEFAULT:
                isShowAd = false;
                hide(iFrameId);
                MraidEventDispatcher.getInstance().fireEvent(this, "actionChange", jsonObject.toString());
                break;
            default:
                // put replaces the earlier "success", so HIDDEN, LEFT_BEHIND and OPENED get a
                // failed reply.
                jsonObject.put("status", "failed");
                MraidEventDispatcher.getInstance().fireEvent(this, "actionChange", jsonObject.toString());
                break;
        }
    }

    public void resize(WindVaneContext wvc, String args) {
        try {
            JSONObject jsonObject = new JSONObject(args);
            // optInt gives 0 for a missing key, so a missing width or height asks for a size of 0.
            int width = jsonObject.optInt("width");
            int height = jsonObject.optInt("height");
            Message msg = handler.obtainMessage(MESSAGE_RESIZE);
            if (wvc != null) {
                msg.obj = wvc.iFrameId;
            }
            Bundle bundle = new Bundle();
            bundle.putInt(RESIZE_WIDTH_KEY, width);
            bundle.putInt(RESIZE_HEIGHT_KEY, height);
            msg.setData(bundle);
            handler.sendMessage(msg);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The arguments travel in the message Bundle as parcelables and are unpacked by doExpand on
     * the main thread.
     */
    public void expand(Dimensions size, String url, Properties properties,
            String iFrameId) {
        Message msg = handler.obtainMessage(MESSAGE_EXPAND);
        Bundle bundle = new Bundle();
        bundle.putParcelable(DIMENSIONS, size);
        bundle.putString(EXPAND_URL, url);
        bundle.putParcelable(EXPAND_PROPERTIES_KEY, properties);
        msg.setData(bundle);
        msg.obj = iFrameId;
        handler.sendMessage(msg);
    }

    /**
     * 展开广告view
     */
    void doExpand(Bundle bundle, String iFrameId)
            throws JSONException {
        // No check of mViewState is made here; the overlay is built from whatever state the view
        // is in.
        final Dimensions buildDimension =
            (Dimensions) bundle.getParcelable(DIMENSIONS);
        bundle.getString(EXPAND_URL);
        final Properties properties =
            (Properties) bundle.getParcelable(EXPAND_PROPERTIES_KEY);

        // A null result means createExpandLayout failed and put the view back, so no event fires
        // and the state stays as it was. A null Dimensions or Properties also ends here, because
        // the NullPointerException is raised and caught inside createExpandLayout.
        FrameLayout frameLayout = createExpandLayout(buildDimension, properties);
        if (frameLayout == null) {
            return;
        }
        // The alpha byte is opacity × 255, truncated, in the top 8 bits: for example 0.5 gives
        // 127, i.e. 0x7F000000, and ORed with 0x00FF0000 gives 0x7FFF0000. For 1.0 the product 255
        // × 0x1000000 wraps to a negative int whose bits are 0xFF000000.
        if (properties.useBackground) {
            // 由透明度计算 alpha 通道并与背景色合并
            int mixBG =
                properties.backgroundColor
                        | (((int) (properties.backgroundOpacity * 255)) * 0x1000000);
            // frameLayout is null when createExpandLayout failed.
            if (frameLayout != null) {
                frameLayout.setBackgroundColor(mixBG);
            }
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("state", "expanded");
        if (!TextUtils.isEmpty(iFrameId)) {
            jsonObject.put("_iframeId", iFrameId);
        }
        MraidEventDispatcher.getInstance().fireEvent(this, "stateChange",
                jsonObject.toString());
        // Reports the requested size, not the size the overlay ends up giving the view.
        mraidController.fireSizeChange(buildDimension.width, buildDimension.height, iFrameId);
        mViewState = ViewState.EXPANDED;
        if (mStateChangeCallBack != null) {
            mStateChangeCallBack.onStateChanged(mViewState, properties);
        }
    }

    /***************************** 回调函数 **************************************/
    
    @Override
    protected void onAttachedToWindow() {
        // The controller is notified before the superclass handles the attach.
        Log.i("onAttachedToWindow");
        mraidController.onAttached();
        super.onAttachedToWindow();
    }

    /**
     * Only onStateChanged is called in this class; it receives Properties from show and expand and
     * null from hide, resize and close.
     */
    public static interface StateChangeListener {
        public void onReady();
        public void onStateChanged(ViewState newState, Properties properties);
        public void onActionChanged(String iFrameId);
        /** The ad was shown (mraid show). */
        public void onShow();
        /** The page reported an error (null when it gave no message). */
        public void onError(String message);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        Log.i("onWindowVisibilityChanged in mraid visibility = " + visibility);
        // Only losing visibility pauses; resuming happens when window focus comes back.
        if (visibility != View.VISIBLE) {
            MraidEventDispatcher.getInstance().pause(this);
        }

    }  
    
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        Log.i("onWindowFocusChanged in mraid focus = " + hasWindowFocus);
        if (hasWindowFocus) {
            MraidEventDispatcher.getInstance().resume(this);
        } else {
            MraidEventDispatcher.getInstance().pause(this);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Example: sizes of 0x0, then 320x50, then 320x250 capture 320x50, because the latch
        // ignores the 0x0 and every later size.
        if (sizeCaptured == false && 1 < w && 1 < h) {
            capturedHeight = h;
            capturedWidth = w;
            sizeCaptured = true;
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * When no size was ever captured, this only makes the view visible and requests layout.
     */
    private void restoreSize() {
        ViewGroup.LayoutParams viewLP = getLayoutParams();
        if (sizeCaptured) {
            Log.i("width %s height %s", capturedWidth, capturedHeight);
            viewLP.height = capturedHeight;
            viewLP.width = capturedWidth;
        }
        setVisibility(View.VISIBLE);
        requestLayout();
    }

    /**
     * Undoes createExpandLayout: it strips the close button, web view, container and overlay,
     * restores the size, and puts the view back in its original slot. Any exception is only
     * logged, which can leave the view partly moved.
     */
    public void resetContents() {
        try {

            FrameLayout contentView =
                    (FrameLayout) getRootView().findViewById(android.R.id.content);
            // Cached fields are used first; otherwise the views are looked up by id from the root
            // view, which at this point is still the window holding the overlay.
            if (placeholderFrame == null) {
                placeholderFrame =
                        (FrameLayout) getRootView().findViewById(PLACEHOLDER_ID);
            }
            if (expandFrame == null) {
                expandFrame =
                        (FrameLayout) getRootView().findViewById(EXPAND_FRAME_ID);
            }

            if (closeButton == null) {
                closeButton =
                        (ImageView) getRootView().findViewById(CLOSE_BUTTON_ID);
            }
            if (expandContainer == null) {
                expandContainer =
                        (RelativeLayout) getRootView().findViewById(EXPAND_CONTAINER_ID);
            }


            // Taken from the placeholder, which sits in the original parent, before anything is
            // removed.
            ViewGroup parent = (ViewGroup) placeholderFrame.getParent();
            if (closeButton != null) {
                expandContainer.removeView(closeButton);
            }

            expandContainer.removeView(this);

            expandFrame.removeView(expandContainer);

            contentView.removeView(expandFrame);

            // 恢复大小
            restoreSize();

            // Adding before removing keeps the slot: for a parent [A, P, B] with index 1, the add
            // gives [A, W, P, B] and the remove leaves [A, W, B].
            parent.addView(this, placeholderIndex);
            parent.removeView(placeholderFrame);
            parent.invalidate();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns to the captured size at once, with no animation, and the events follow.
     */
    private void restoreFromResize(String iFrameId) {
        Log.i("close Resized");
        try {
            restoreSize();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("state", "default");
            if (!TextUtils.isEmpty(iFrameId)) {
                jsonObject.put("_iframeId", iFrameId);
            }
            MraidEventDispatcher.getInstance().fireEvent(this, "stateChange",
                    jsonObject.toString());
            // If no size was ever captured, this reports 0 by 0.
            mraidController.fireSizeChange(capturedWidth, capturedHeight, iFrameId);
            mViewState = ViewState.DEFAULT;
            if (mStateChangeCallBack != null) {
                mStateChangeCallBack.onStateChanged(mViewState, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Synchronized on this view. resetContents catches its own exceptions, so the default-state
     * events fire even if the teardown stopped partway.
     */
    protected synchronized void collapse(String iFrameId) {
        try {
            resetContents();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("state", "default");
            if (!TextUtils.isEmpty(iFrameId)) {
                jsonObject.put("_iframeId", iFrameId);
            }
            MraidEventDispatcher.getInstance().fireEvent(this, "stateChange", jsonObject.toString());
            mraidController.fireSizeChange(capturedWidth, capturedHeight, iFrameId);
            mViewState = ViewState.DEFAULT;
            if (mStateChangeCallBack != null) {
                mStateChangeCallBack.onStateChanged(mViewState, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static interface ClickCallBackListener {
        void onClick();
    }

    /**
     * Moves this view out of its parent into a full-screen overlay on android.R.id.content. The
     * view is centered at the requested size, and a same-sized placeholder keeps its old slot.
     * Returns null on failure, after putting this view back in its original slot.
     */
    private FrameLayout createExpandLayout(Dimensions dimensions,
            Properties properties) {
        // Cleared first so that the failure path, which leaves it null, makes this method return
        // null.
        expandFrame = null;
        try {
            FrameLayout contentView =
                (FrameLayout) getRootView().findViewById(android.R.id.content);

            MraidWebView mrawebview = this;

            // 展开层铺满整个内容区域
            FrameLayout.LayoutParams contentFrameLayoutParams =
                new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);

            RelativeLayout.LayoutParams contentRelativeLayoutParams =
                new RelativeLayout.LayoutParams(dimensions.width,
                    dimensions.height);
            contentRelativeLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            // The view's index is found by a linear search; if the view is not among the children
            // the index ends at the child count, i.e. the end of the list.
            ViewGroup mrawebviewparent = (ViewGroup) getParent();
            int index = 0;
            int count = mrawebviewparent.getChildCount();
            while (index < count && mrawebviewparent.getChildAt(index) != mrawebview) {
                index++;
            }
            placeholderIndex = index;
            // 用占位 view 放在原 webview 的位置
            placeholderFrame = new FrameLayout(getContext());
            placeholderFrame.setId(PLACEHOLDER_ID);
            // The placeholder takes the view's current pixel size, so the host layout does not
            // shift while the ad is expanded.
            ViewGroup.LayoutParams layoutParams =
                new ViewGroup.LayoutParams(mrawebview.getWidth(),
                    mrawebview.getHeight());

            mrawebviewparent.addView(placeholderFrame, index, layoutParams);
            mrawebviewparent.removeView(mrawebview);

            expandFrame = new FrameLayout(getContext());
            // Consumes every touch on the overlay, so the content below it receives none while the
            // ad is expanded.
            expandFrame.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // 拦截展开层上的触摸事件
                    return true;
                }
            });
            expandFrame.setId(EXPAND_FRAME_ID);


            FrameLayout.LayoutParams dimensionsFrameLayoutParams =
                new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            dimensionsFrameLayoutParams.gravity = Gravity.CENTER;

            


            // 创建 mraid view
            expandContainer = new RelativeLayout(getContext());
            expandContainer.setId(EXPAND_CONTAINER_ID);
            // The id is needed because the close button's ALIGN_RIGHT rule refers to it.
            mrawebview.setId(WEB_VIEW_ID);
            expandContainer.addView(mrawebview, contentRelativeLayoutParams);

            // 广告未使用自定义关闭按钮时，添加 SDK 的关闭按钮
            if (!properties.useCustomClose) {
                closeButton = new ImageView(getContext());
                closeButton.setBackgroundColor(0x4c444444);
                closeButton.setId(CLOSE_BUTTON_ID);
                RelativeLayout.LayoutParams closeButtonLayoutParams =
                    new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                closeButtonLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT,
                    WEB_VIEW_ID);
                // A newly created ImageView has not been measured and reports 0 for width and
                // height, so these margins are all 0.
                closeButtonLayoutParams.setMargins(0, closeButton.getHeight(),
                    closeButton.getWidth(), 0);
                closeButton.setImageResource(android.R.drawable.ic_delete);
                closeButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Posts a close with a null frame id; since the view is EXPANDED, doClose
                        // then collapses it.
                        MraidWebView.this.close();
                    }
                });
                // 在containerView 中添加关闭按钮
                expandContainer.addView(closeButton, closeButtonLayoutParams);
            }

            expandFrame.addView(expandContainer, dimensionsFrameLayoutParams);
            // The overlay is attached last; if any earlier step throws, undoExpandLayout restores
            // the original layout.
            contentView.addView(expandFrame, contentFrameLayoutParams);
        } catch (Exception e) {
            e.printStackTrace();
            undoExpandLayout();
        }
        return expandFrame;

    }

    /**
     * Safe to call at any point of a failed build: it removes the overlay only if it was attached,
     * and puts the view back only if the placeholder is still in a parent.
     */
    private void undoExpandLayout() {
        if (expandFrame != null && expandFrame.getParent() != null) {
            ((ViewGroup) expandFrame.getParent()).removeView(expandFrame);
        }
        expandFrame = null;
        ViewGroup parent =
            placeholderFrame == null ? null : (ViewGroup) placeholderFrame.getParent();
        if (parent != null) {
            // The view may already sit in the expand container, and a view that still has a parent
            // cannot be added elsewhere, so it is detached first.
            if (getParent() != null) {
                ((ViewGroup) getParent()).removeView(this);
            }
            restoreSize();
            parent.addView(this, placeholderIndex);
            parent.removeView(placeholderFrame);
        }
    }


    public String getmSlotId() {
        return slotId;
    }

    public void setmSlotId(String mSlotId) {
        this.slotId = mSlotId;
    }


    /**
     * Starts or stops the controller's location updates.
     */
    public void locationControllerEnable(boolean isAvailable) {
        if (isAvailable) {
            mraidController.startLocation();
        } else {
            mraidController.stopLocation();
        }
    }

    class PageFinishedWebViewClient extends WindVaneWebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Acts only on the first finished load; later loads or reloads do nothing here unless
            // mFirstFinish is reset to false.
            if (!mFirstFinish) {
                mraidController.onPageLoaded();
                mraidController.onPageReady();
                mFirstFinish = true;
                if (pageFinishedCallBack != null) {
                    pageFinishedCallBack.onPageFinished();
                }
            }
        }
    }

}
