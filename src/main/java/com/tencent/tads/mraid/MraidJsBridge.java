/*
 * Connects the ad's web page to native code in both directions. Calls from the page arrive in the
 * @JsMethod methods, which parse any JSON property strings and forward typed values to the Handler
 * given at construction; parse failures go back to the page as error events. Native code talks to
 * the page through the fire methods and sendErrorMessage, which build one line of JavaScript each
 * and pass it to injectJavaScript. Nothing is injected until the page has called mraidLoaded,
 * which sets the only state this class keeps.
 */
package com.tencent.tads.mraid;

import com.tencent.tads.jsbridge.MraidBridge;

import org.json.JSONException;
import org.json.JSONObject;

public class MraidJsBridge extends MraidBridge {

    /**
     * Callbacks that page requests are forwarded to. The same object is also passed to MraidBridge
     * as its share panel provider.
     */
    public interface Handler extends MraidBridge.SharePanelProvider {
        void adGetParams(String baseUrl);
        void adViewMore(String url);
        void adPauseVideo();
        void adResumeVideo();
        void adRemoveRichAd();
        float adGetProgress();
        void adSetObjectViewable(int frameId, boolean visible);
        void mraidLoaded();
        void mraidStageReady();
        void adGetUrlsForVids(String[] vids, String callBackName);
        void mraidOpen(String url);
        void mraidPlayVideo(String url);
        void mraidExpand(int width, int height, boolean useCustomClose, boolean isModal, String url);
        void mraidSetOrientationProperties(boolean allowOrientationChange, String forceOrientation);
        void mraidResize(int width, int height, int offsetX, int offsetY, String customClosePosition, boolean allowOffscreen);
        void mraidUseCustomClose(Boolean mraidUseCustomClose);
        void mraidCreateCalendarEvent(String description, String summary, String location, String start, String end);
        void mraidClose();
        void mraidStorePicture(String url);
        void mraidCancelSplashAdCountdown();
        void mraidSkipAd();
        int mraidGetAndroidVersion();
        void mraidRichMediaViewPing();
        void mraidRichMediaArea(float x, float y, float w, float h);
    }

    private final Handler handler;
    /**
     * False until the page calls mraidLoaded. No code sets it back, so once true every later
     * injection goes through.
     */
    private boolean mraidReady = false;

    public MraidJsBridge(String webId, Handler handler) {
        // super must come first, so MraidBridge receives the handler before the null check runs; a
        // null handler still fails construction with IllegalArgumentException.
        super(webId, handler);
        if (handler == null)
            throw new IllegalArgumentException("handler null");

        this.handler = handler;
    }

    public boolean isMraidReady() {
        return mraidReady;
    }

    /**
     * Every fire method and sendErrorMessage pass through here, so anything sent before
     * mraidLoaded is dropped silently rather than queued.
     */
    protected void injectJavaScript(String js) {
        if (mraidReady)
            webView.injectJavaScript(js);
    }

    public void fireReadyEvent() {
        this.injectJavaScript("window.mraidview.fireEvent('ready');");
    }

    /**
     * The integer is written as a bare number, e.g. time 30 gives fireEvent('durationChange', 30).
     */
    public void fireVideoDurationChange(int time) {
        this.injectJavaScript("window.mraidview.fireEvent('durationChange', " + time + ");");
    }

    /**
     * The state is placed between single quotes without escaping, so it must not contain a quote
     * or backslash.
     */
    public void fireStateChange(String state) {
        this.injectJavaScript("window.mraidview.fireEvent('stateChange', '" + state + "');");
    }

    /**
     * Width 320 and height 50 give fireEvent('sizeChange', 320, 50).
     */
    public void fireSizeChange(int width, int height) {
        this.injectJavaScript("window.mraidview.fireEvent('sizeChange', " + width + ", " + height + ");");
    }

    /**
     * Java's boolean concatenates to the JavaScript literals true or false.
     */
    public void fireViewableChange(boolean isViewable) {
        this.injectJavaScript("window.mraidview.fireEvent('viewableChange', " + isViewable + ");");
    }

    /**
     * key becomes a bare object-literal key and value a single-quoted string, both unescaped, so
     * key must be a valid JavaScript identifier and value free of quotes; key state with value
     * default gives {state:'default'}.
     */
    public void firePropertyEvent(String key, String value) {
        this.injectJavaScript("window.mraidview.fireEvent('property', {" + key + ":'" + value + "'});");
    }

    public void fireApplicationBecomeActive() {
        this.injectJavaScript("window.mraidview.fireEvent('applicationBecomeActive');");
    }

    public void fireApplicationResignActive() {
        this.injectJavaScript("window.mraidview.fireEvent('applicationResignActive');");
    }

    public void fireLandingPageDismiss() {
        this.injectJavaScript("window.mraidview.fireEvent('landingPageDismiss');");
    }

    /**
     * Unlike the fire methods, both strings are escaped, so messages built from URLs may contain
     * quotes. A null msg or action is written as the text null.
     */
    public void sendErrorMessage(String msg, String action) {
        this.injectJavaScript("mraidview.fireErrorEvent('" + escapeJs(msg) + "','" + escapeJs(action) + "');");
    }

    // Escapes text for use inside a single-quoted JavaScript string literal
    private static String escapeJs(String text) {
        if (text == null)
            return null;
        // Backslashes are doubled first so that the backslashes added before quotes and line
        // breaks are not doubled again; the input it's\ becomes it\'s\\.
        return text.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * Each method from here forwards a page call to the Handler; methods without JSON arguments
     * pass their values through unchanged.
     */
    @JsMethod
    public void getParams(String baseUrl) { this.handler.adGetParams(baseUrl); }

    @JsMethod
    public void getUrlsForVids(String[] vids, String callback) {
        this.handler.adGetUrlsForVids(vids, callback);
    }

    @JsMethod
    public void viewMore(String url) { this.handler.adViewMore(url); }

    @JsMethod
    public void skipAd() { this.handler.mraidSkipAd(); }

    /**
     * The value goes back to the page as a return value, which mraidReady does not gate.
     */
    @JsMethod
    public float getProgress() { return this.handler.adGetProgress(); }

    @JsMethod
    public void setObjectViewable(int frameId, boolean visible) {
        this.handler.adSetObjectViewable(frameId, visible);
    }

    @JsMethod
    public void pauseVideo() {
        this.handler.adPauseVideo();
    }

    @JsMethod
    public void resumeVideo() {
        this.handler.adResumeVideo();
    }

    @JsMethod
    public void removeRichAd() {
        this.handler.adRemoveRichAd();
    }

    @JsMethod
    public void mraidLoaded() {
        // The flag is set before the handler runs, so fire calls the handler makes from
        // mraidLoaded are already injected.
        mraidReady = true;
        handler.mraidLoaded();
    }

    @JsMethod
    public void stageReady() { this.handler.mraidStageReady(); }

    @JsMethod
    public void open(String url) {
        this.handler.mraidOpen(url);
    }

    @JsMethod
    public void playVideo(String url) {
        this.handler.mraidPlayVideo(url);
    }

    @JsMethod
    public void expand(String props, String url) {

        try {
            // Only props is parsed and url is passed through as given. getInt and getBoolean throw
            // JSONException for a missing or unconvertible key, so all four keys are required and
            // one bad key means mraidExpand is not called.
            JSONObject json = new JSONObject(props);
            int width = json.getInt("width");
            int height = json.getInt("height");
            boolean useCustomClose = json.getBoolean("useCustomClose");
            boolean isModal = json.getBoolean("isModal");

            this.handler.mraidExpand(width, height, useCustomClose, isModal, url);
        } catch (JSONException e) {
            // The error travels through injectJavaScript, so it reaches the page only after
            // mraidLoaded has set mraidReady.
            this.sendErrorMessage("Error occured when parsing expandProperties", "expand");
        }
    }

    @JsMethod
    public void setOrientationProperties(String props) {

        try {
            JSONObject json = new JSONObject(props);
            boolean allowOrientationChange = json.getBoolean("allowOrientationChange");
            // Both keys are required; if either is missing, the orientationProperties error is
            // sent and the handler is not called.
            String forceOrientation = json.getString("forceOrientation");

            this.handler.mraidSetOrientationProperties(allowOrientationChange, forceOrientation);
        } catch (JSONException e) {
            this.sendErrorMessage("Error occured when parsing orientationProperties", "setOrientationProperties");
        }
    }

    @JsMethod
    public void resize(String props) {

        try {
            JSONObject json = new JSONObject(props);
            int width = json.getInt("width");
            int height = json.getInt("height");
            // Keys are read in a different order from the one the handler takes. All six are
            // required, and the offsets are passed before customClosePosition.
            String customClosePosition = json.getString("customClosePosition");
            int offsetX = json.getInt("offsetX");
            int offsetY = json.getInt("offsetY");
            boolean allowOffscreen = json.getBoolean("allowOffscreen");

            this.handler.mraidResize(width, height, offsetX, offsetY, customClosePosition, allowOffscreen);
        } catch (JSONException e) {
            this.sendErrorMessage("Error occured when parsing resizeProperties", "resize");
        }
    }

    @JsMethod
    public void richMediaArea(String props) {

        try {
            JSONObject json = new JSONObject(props);
            // Each coordinate defaults to 0 when its text is not a number, but a missing key
            // throws JSONException and fails the whole call. For example, x "12.5", y "abc", w
            // "100", h "50" gives (12.5, 0, 100, 50).
            float x = 0.0f;
            try {
                x = Float.valueOf(json.getString("x"));
            } catch (NumberFormatException ignored) {
            }
            float y = 0.0f;
            try {
                y = Float.valueOf(json.getString("y"));
            } catch (NumberFormatException ignored) {
            }
            float w = 0.0f;
            try {
                w = Float.valueOf(json.getString("w"));
            } catch (NumberFormatException ignored) {
            }
            float h = 0.0f;
            try {
                h = Float.valueOf(json.getString("h"));
            } catch (NumberFormatException ignored) {
            }

            this.handler.mraidRichMediaArea(x, y, w, h);
        } catch (JSONException e) {
            this.sendErrorMessage("Error occured when parsing richMediaAreaProperties", "richMediaArea");
        }
    }

    @JsMethod
    public void useCustomClose(boolean useCustomClose) {
        // The primitive is boxed to Boolean for the handler, so this path never passes null.
        this.handler.mraidUseCustomClose(useCustomClose);
    }

    @JsMethod
    public void close() {
        this.handler.mraidClose();
    }

    @JsMethod
    public void storePicture(String url) {
        this.handler.mraidStorePicture(url);
    }

    @JsMethod
    public void createCalendarEvent(String props) {

        try {
            JSONObject json = new JSONObject(props);
            // description, summary and location default to empty strings. start and end default to
            // null and are required.
            String description = json.has("description") ? json.getString("description") : "";
            String summary = json.has("summary") ? json.getString("summary") : "";
            String location = json.has("location") ? json.getString("location") : "";
            String start = json.has("start") ? json.getString("start") : null;
            String end = json.has("end") ? json.getString("end") : null;

            // start is checked first, so when both times are missing only the start error is sent.
            if (start == null) {
                this.sendErrorMessage("Missing start time", "createCalendarEvent");
            } else if (end == null) {
                this.sendErrorMessage("Missing end time", "createCalendarEvent");
            } else {
                this.handler.mraidCreateCalendarEvent(description, summary, location, start, end);
            }
        } catch (JSONException e) {
            this.sendErrorMessage("Error occured when parsing calendar event properties", "createCalendarEvent");
        }
    }

    @JsMethod
    public int getAndroidVersion() {
        return this.handler.mraidGetAndroidVersion();
    }

    @JsMethod
    public void richMediaViewPing() {
        this.handler.mraidRichMediaViewPing();
    }

    @JsMethod
    public void cancelSplashAdCountdown() {
        this.handler.mraidCancelSplashAdCountdown();
    }
}
