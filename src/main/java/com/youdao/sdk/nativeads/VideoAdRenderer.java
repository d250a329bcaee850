/*
 * Binds a native ad response, including an optional video, to an inflated ad view, using the
 * ViewBinder's ids to find each sub view. Each view gets one cached holder, and views with a video
 * ad are recorded in weakly keyed maps. One of these maps is handed to a VideoVisibilityTracker at
 * construction time. render() fills the view and then calls prepare() on the response.
 */
package com.youdao.sdk.nativeads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.youdao.sdk.other.AdLogger;
import com.youdao.sdk.other.NativeViewHolder;
import com.youdao.sdk.other.VideoVisibleListener;
import com.youdao.sdk.other.VideoVisibilityTracker;
import com.youdao.sdk.video.MediaView;
import com.youdao.sdk.video.NativeVideoAd;

import java.util.WeakHashMap;

/**
 * A class for rendering a native ad, including its video, into a view. Uses a
 * ViewBinder to look up the sub views and keeps one view holder per view.
 */
public class VideoAdRenderer implements YouDaoAdRenderer<NativeResponse> {
	
	private final ViewBinder mViewBinder;
    /**
     * Weak keys let holders and map entries go away once their ad views are no longer referenced
     * elsewhere.
     */
    private final WeakHashMap<View, NativeViewHolder> mViewHolderMap;
    /**
     * Static, so one map is shared by every renderer instance; it records the MediaView found
     * inside each ad view.
     */
    public static WeakHashMap<View, MediaView> mediaViewMap=new WeakHashMap<View, MediaView>();
    private WeakHashMap<View, NativeVideoAd> videoMap=new WeakHashMap<View, NativeVideoAd>();
    private VideoVisibilityTracker videoVisibleTracker;

    /**
     * Constructs a VideoAdRenderer.
     *
     * @param viewBinder A ViewBinder describing which resources to use when binding a
     *                   native ad to a view.
     */
    public VideoAdRenderer(ViewBinder viewBinder) {
        mViewBinder = viewBinder;
        mViewHolderMap = new WeakHashMap<View, NativeViewHolder>();
        // The tracker is given this same videoMap instance, so entries added in renderAdView are
        // in the map it holds.
        videoVisibleTracker=new VideoVisibilityTracker(videoMap,new VideoVisibleListener(this));
    }

    @Override
    public View createAdView(Context context, ViewGroup parent) {
        // Passing attachToRoot false lets the parent supply layout params without adding the view
        // to it.
        return LayoutInflater
                .from(context)
                .inflate(mViewBinder.layoutId, parent, false);
    }

    @Override
    public void renderAdView(View view, NativeResponse response) {
        final NativeViewHolder viewHolder = getOrCreateNativeViewHolder(view, mViewBinder);
        if (viewHolder == null) {
        	AdLogger.log("Could not create NativeViewHolder.");
            return;
        }
        // Only responses that carry a video ad are recorded for the tracker.
        if(response.getVideoAd()!=null){
        	videoMap.put(view, response.getVideoAd());
        }
        populateConvertViewSubViews(view, viewHolder, response, mViewBinder);
        view.setVisibility(View.VISIBLE);
    }

    
    public void render(View view,int position, NativeResponse response) {
    	renderAdView(view, response);
        // prepare runs after the sub views have been filled.
        response.prepare(view);
    }

    NativeViewHolder getOrCreateNativeViewHolder(View adView, ViewBinder viewBinder) {
        NativeViewHolder viewHolder = mViewHolderMap.get(adView);
        // A missing holder is built from the binder and cached, so a recycled view is looked up
        // only once. A null result is cached too, and on the next call that null is found and a
        // new holder is built again.
        if (viewHolder == null) {
            viewHolder = NativeViewHolder.fromViewBinder(adView, viewBinder);
            mViewHolderMap.put(adView, viewHolder);
        }
        return viewHolder;
    }

    private void populateConvertViewSubViews(View convertView,
            NativeViewHolder nativeViewHolder,
            NativeResponse response, ViewBinder viewBinder) {
        update(convertView, viewBinder, response);
        updateExtras(convertView, response, viewBinder);
    }

    void update(final View convertView, ViewBinder viewBinder, NativeResponse NativeResponse) {

        // findViewById returns null for ids the layout lacks; addTextView logs and skips null text
        // views.
        final TextView titleTextView = (TextView) convertView.findViewById(viewBinder.titleId);
        final TextView textTextView = (TextView) convertView.findViewById(viewBinder.textId);
        final TextView callToActionTextView =
                (TextView) convertView.findViewById(viewBinder.callToActionId);
        final View mainImageView = convertView.findViewById(viewBinder.mainImageId);
        final ImageView iconImageView = (ImageView) convertView.findViewById(viewBinder.iconImageId);
        addTextView(titleTextView, NativeResponse.getTitle());
        addTextView(textTextView, NativeResponse.getText());
        addTextView(callToActionTextView, NativeResponse.getCallToAction());
        // The main image is loaded only when the bound view really is an ImageView.
        if (mainImageView instanceof ImageView) {
            NativeResponse.loadMainImage((ImageView) mainImageView);
        }
        final View videoView=convertView.findViewById(viewBinder.videoId);
        // The video is attached only when the view is a MediaView and the response has a video ad;
        // the view is then recorded in the shared static map.
        if(videoView instanceof MediaView){
        	NativeVideoAd nOut=NativeResponse.getVideoAd();
        	if(nOut!=null){
        	((MediaView)videoView).setVideoAd(nOut);
        	mediaViewMap.put(convertView, (MediaView)videoView);
        	}
        }
        NativeResponse.loadIconImage(iconImageView);
    }

    void updateExtras(View convertView, NativeResponse NativeResponse, ViewBinder viewBinder) {
        for (String field : viewBinder.extras.keySet()) {
            final View view = convertView.findViewById(viewBinder.extras.get(field));
            final Object extra = NativeResponse.getExtra(field);
            // Old content is cleared before loading, so a recycled view does not keep the previous
            // ad's image or text. An extra that is not a String leaves the text empty.
            if (view instanceof ImageView) {
                ((ImageView) view).setImageDrawable(null);
                NativeResponse.loadExtrasImage(field, (ImageView) view);
            } else if (view instanceof TextView) {
                ((TextView) view).setText(null);
                if (extra instanceof String) {
                    addTextView((TextView) view, (String) extra);
                }
            } else {
            	AdLogger.log("View bound to " + field + " should be an " +
                        "instance of TextView or ImageView.");
            }
        }
    }

    private void addTextView(TextView view, String text) {
        if (view == null) {
        	AdLogger.log("Attempted to add text (" + text + ") to null TextView.");
            return;
        }

        // Clearing first means a null text leaves the view blank rather than showing the previous
        // ad's text.
        view.setText(null);
        if (text == null) {
        	AdLogger.log("Attempted to set TextView contents to null.");
            return;
        }

        view.setText(text);
    }
}
