/*
 * Holds the settings an AdvancedReactView needs to start a React Native screen: bundle locations,
 * module name, launch parameters, loading style, debug flag and extra packages. Instances come
 * only from the nested Builder. Its chained setters collect values, and build() hands the builder
 * to the private constructor, which copies each field through the public setters. Those setters
 * stay public, so a built config can still be changed. The package list and parameter map are kept
 * by reference, so later changes the caller makes to them show through the config.
 */
package android.react;

import com.facebook.react.ReactPackage;

import java.util.List;
import java.util.Map;

public class AdvancedReactConfig {

    /**
     * Remote bundle location. AdvancedReactView downloads from it unless debug mode is on or a
     * file bundle is set, and in debug mode it stores this value as the dev server host.
     */
    private String source;
    private String extraSource;
    /**
     * Stays false when the builder's setShowLoading is never called, so applyConfig then hides the
     * loading overlay even though the view starts with it shown.
     */
    private boolean showLoading;
    private String moduleName;
    private String backgroundColor;
    /**
     * Asset name of a bundle shipped with the app; the view passes it both as the bundle asset
     * name and as the JS source.
     */
    private String localBundle;
    /**
     * JSON object text; the view parses it into the nativeParams bundle and replaces null or empty
     * text with "{}".
     */
    private String params;

    /**
     * Path of a bundle on disk; when set, the view starts from it instead of downloading from
     * source.
     */
    private String fileBundle;

    private boolean debugMode;

    /**
     * Each entry is put at the top level of the launch bundle and also into the parsed params,
     * where it replaces a params key with the same name.
     */
    @Deprecated
    private Map<String, String> extraParams;

    /**
     * Added after the view's built-in packages; null means none are added.
     */
    private List<ReactPackage> reactPackages;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getExtraSource() {
        return extraSource;
    }

    public void setExtraSource(String extraSource) {
        this.extraSource = extraSource;
    }

    public boolean isShowLoading() {
        return showLoading;
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getLocalBundle() {
        return localBundle;
    }

    public void setLocalBundle(String localBundle) {
        this.localBundle = localBundle;
    }

    public String getFileBundle() {
        return fileBundle;
    }

    public void setFileBundle(String fileBundle) {
        this.fileBundle = fileBundle;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public List<ReactPackage> getReactPackages() {
        return reactPackages;
    }

    public void setReactPackages(List<ReactPackage> reactPackages) {
        this.reactPackages = reactPackages;
    }

    public Map<String, String> getExtraParams() {
        return extraParams;
    }

    public void setExtraParams(Map<String, String> extraParams) {
        this.extraParams = extraParams;
    }

    /**
     * Copies every builder field, so any field left unset on the builder arrives here as null or
     * false.
     */
    private AdvancedReactConfig(Builder builder){
        setSource(builder.source);
        setExtraSource(builder.extraSource);
        setShowLoading(builder.showLoading);
        setModuleName(builder.moduleName);
        setBackgroundColor(builder.backgroundColor);
        setLocalBundle(builder.localBundle);
        setFileBundle(builder.fileBundle);
        setParams(builder.params);
        setDebugMode(builder.debugMode);
        setReactPackages(builder.reactPackages);
        setExtraParams(builder.extraParams);
    }

    public static Builder newBuilder(){
        return new Builder();
    }

    /**
     * Builder fields start as null or false, and each setter returns the same builder for
     * chaining. build() can be called more than once, and each call makes a new config from the
     * current values.
     */
    public final static class Builder{
        private String source;
        private String extraSource;
        private boolean showLoading;
        private String moduleName;
        private String backgroundColor;
        private String localBundle;
        private String params;

        private String fileBundle;

        private boolean debugMode;

        private List<ReactPackage> reactPackages;

        @Deprecated
        private Map<String, String> extraParams;

        private Builder() {
        }

        public Builder setSource(String source) {
            this.source = source;
            return this;
        }

        public Builder setExtraSource(String extraSource) {
            this.extraSource = extraSource;
            return this;
        }

        public Builder setShowLoading(boolean showLoading) {
            this.showLoading = showLoading;
            return this;
        }

        public Builder setModuleName(String moduleName) {
            this.moduleName = moduleName;
            return this;
        }

        public Builder setBackgroundColor(String backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder setLocalBundle(String localBundle) {
            this.localBundle = localBundle;
            return this;
        }

        public Builder setFileBundle(String fileBundle) {
            this.fileBundle = fileBundle;
            return this;
        }

        public Builder setParams(String params) {
            this.params = params;
            return this;
        }

        public Builder setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        /**
         * The list is stored as given, not copied.
         */
        public Builder setReactPackages(List<ReactPackage> reactPackages) {
            this.reactPackages = reactPackages;
            return this;
        }

        @Deprecated
        public Builder setExtraParams(Map<String, String> extraParams) {
            this.extraParams = extraParams;
            return this;
        }

        public AdvancedReactConfig build(){
            return new AdvancedReactConfig(this);
        }
    }

}
