/*
 * Holds two optional callback handlers for an MRAID ad view. One is told when the ad attaches to
 * or detaches from an activity, opens a window, resizes, expands or collapses. The other is asked
 * whether SMS, phone, calendar, picture storing and video playback are allowed. Both fields start
 * null and change only through the setters, so a getter returns null until one is set.
 * setFeatureSupportHandlerAllTrue installs a built-in handler that answers true to every question.
 */
package com.tencent.tads.mraid;

public final class MraidAdDelegate {

    public interface AdActivityEventHandler {
        void onAdAttachedToActivity(MraidAdView MraidView);

        boolean onAdOpenNewWindow(MraidAdView MraidView, String url);

        void onAdResized(MraidAdView MraidView, int w, int h);

        void onAdExpanded(MraidAdView MraidView, int w, int h);

        void onAdCollapsed(MraidAdView MraidView);

        void onAdDetachedFromActivity(MraidAdView MraidView);
    }

    public interface FeatureSupportHandler {
        Boolean shouldSupportSMS();

        Boolean shouldSupportPhone();

        Boolean shouldSupportCalendar();

        Boolean shouldSupportStorePicture();

        Boolean shouldShouldPlayVideo();
    }

    private FeatureSupportHandler featureSupportHandler = null;
    private AdActivityEventHandler adActivityEventHandler = null;

    /**
     * Created with each delegate and answering true to all five checks. It becomes active only
     * through setFeatureSupportHandlerAllTrue, and a later setFeatureSupportHandler call replaces
     * it.
     */
    private MraidAdDelegate.FeatureSupportHandler defaultFeatureSupportHandler = new MraidAdDelegate.FeatureSupportHandler() {
        public Boolean shouldShouldPlayVideo() {
            return true;
        }

        public Boolean shouldSupportCalendar() {
            return true;
        }

        public Boolean shouldSupportPhone() {
            return true;
        }

        public Boolean shouldSupportSMS() {
            return true;
        }

        public Boolean shouldSupportStorePicture() {
            return true;
        }
    };

    public MraidAdDelegate.AdActivityEventHandler getAdActivityEventHandler() {
        return this.adActivityEventHandler;
    }

    public MraidAdDelegate.FeatureSupportHandler getFeatureSupportHandler() {
        return this.featureSupportHandler;
    }

    public void setAdActivityEventHandler(MraidAdDelegate.AdActivityEventHandler handler) {
        this.adActivityEventHandler = handler;
    }

    public void setFeatureSupportHandler(MraidAdDelegate.FeatureSupportHandler handler) {
        this.featureSupportHandler = handler;
    }

    public void setFeatureSupportHandlerAllTrue() {
        this.featureSupportHandler = this.defaultFeatureSupportHandler;
    }
}
