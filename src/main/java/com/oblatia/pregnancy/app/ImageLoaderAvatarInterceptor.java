/*
 * Rewrites image request URLs before the HTTP layer runs them. When built, it also installs a
 * Fresco drawee interceptor that swaps placeholder, retry and failure images for skin-colored
 * drawables. The builder fixes four settings (context, round-avatar flag, CDN-rewrite switch and
 * quality), and beforeExecute reads them for every request. For each URL it tries, in order: the
 * skip rules; host-specific rewrites that stop at the first valid candidate; a general formatter,
 * unless the request forbids it; and finally a time-bucket parameter on avatar paths. Any
 * exception is printed, and the URL keeps whatever value it had reached.
 */
package com.oblatia.pregnancy.app;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.facebook.drawee.interfaces.FrescoPainterDraweeInterceptor;
import com.oblatia.app.common.util.UrlUtil;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.sdk.common.http.Interceptor.HttpInterceptor;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.core.StringUtils;

import java.net.URLDecoder;

/**
 * ImageLoaderAvatarInterceptor<br/>
 * ImageLoader加载头像拦截器
 */
public class ImageLoaderAvatarInterceptor extends HttpInterceptor {
	
	/**
	 * Matched only when disableCdnRewrite is false, while the other hosts in the first rewrite
	 * branch are matched regardless of that flag.
	 */
	public static final String TAB_CONFIG_URL_PREFIX = "pic.imghost.example/tab_config/";
	
    private final Context context;
    private final boolean roundAvatar;
    private final boolean disableCdnRewrite;
    private final int imageQuality;

    /**
     * Registration happens in the constructor, so every build() calls setDraweeInterceptor on the
     * shared ImageLoader instance again.
     */
    private ImageLoaderAvatarInterceptor(Builder builder) {
        context = builder.context;
        roundAvatar = builder.roundAvatar;
        disableCdnRewrite = builder.disableCdnRewrite;
        imageQuality = builder.imageQuality;
        // 添加Fresco拦截器，点位图用皮肤的背景色
        registerFrescoInterceptor();
    }

    /**
     * Returns null when resid is 0 or negative, when no skin is applied, or when the skin lookup
     * throws, and that null is handed back to the drawee callbacks.
     */
    private Drawable loadSkinDrawable(int resid){
        Drawable skinDrawable = null;
        if(resid >0 && SkinManager.getInstance().isSkinApplied()){
            try{
                skinDrawable = SkinManager.getInstance().getSkinColorDrawable(null,null,resid);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return skinDrawable;
    }

    private void registerFrescoInterceptor() {
        // Placeholder, retry and failure images go through loadSkinDrawable, while the progress
        // bar and background callbacks always return null.
        ImageLoader.getInstance().setDraweeInterceptor(new FrescoPainterDraweeInterceptor(){
            @Override
            public Drawable onSetPlaceholderImage(int resourceId) {
                return loadSkinDrawable(resourceId);
            }

            @Override
            public Drawable onSetRetryImage(int retryImageResID) {
                return loadSkinDrawable(retryImageResID);
            }

            @Override
            public Drawable onSetFailureImage(int failureImageResID) {
                return loadSkinDrawable(failureImageResID);
            }

            @Override
            public Drawable onSetProgressBarImage(int progressBarImageResID) {
                return null;
            }

            @Override
            public Drawable onSetBackground(int backgroundResID) {
                return null;
            }
        });
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Both checks match anywhere in the URL, so a ".gif" inside a query string also skips every
     * later step, including the avatar rx parameter.
     */
    private boolean shouldSkipUrl(InterceptorData interceptorData) {
        String url = interceptorData.url;
        boolean contains = url.contains("ifixed") || url.contains(".gif");
        return contains;
    }

    /**
     * Changes interceptorData.url in place and passes the same object to super.beforeExecute. A
     * host branch that finds a valid candidate returns at once, so formatImageUrl and the rx step
     * run only when no such branch produced a URL.
     */
    @Override
    public InterceptorData beforeExecute(InterceptorData interceptorData) {
        try {
            //包含ifixed或.gif的不修改
            if (shouldSkipUrl(interceptorData)) {
                return super.beforeExecute(interceptorData);
            }
			//tab_config 资源及 sc、cdn 域名处理，依次尝试webp、imageView和默认裁剪地址
            if((!disableCdnRewrite && interceptorData.url.contains(TAB_CONFIG_URL_PREFIX)) || interceptorData.url.contains("sc.imghost.example/")
                    || interceptorData.url.contains("cdn.imghost.example/") || interceptorData.url.contains("altcdn.imghost.example/")){
            	final String url = interceptorData.url;
                // Width and height come from the request extras and are passed unchanged to each
                // UrlUtil builder below.
                final int width = StringUtils.parseInt(interceptorData.requestParams.getExtras().get("width"));
                final int height = StringUtils.parseInt(interceptorData.requestParams.getExtras().get("height"));
            	// An existing processing query is cut at the first '?', e.g.
            	// "a.jpg?imageView2/1/w/100" becomes "a.jpg", so the builders start from the bare
            	// path.
            	if (url.contains("?imageView2") || url.contains("?imageView") || url.contains("?imageMogr2")) {
                    interceptorData.url = url.substring(0, url.indexOf("?"));
                }
            	// Candidates are tried webp first, then imageView, then crop, and the first one
            	// that ImageLoader.isValidUrl accepts wins. If none is accepted, control falls
            	// through with the query already stripped.
            	String webpUrl = UrlUtil.getWebpUrl(interceptorData.url, width, height);
            	if (ImageLoader.isValidUrl(webpUrl)) {
                    interceptorData.url = webpUrl;
                    return super.beforeExecute(interceptorData);
                }
            	String imageViewUrl = UrlUtil.getImageViewUrl(interceptorData.url, width, height);
                if (ImageLoader.isValidUrl(imageViewUrl)) {
                    interceptorData.url = imageViewUrl;
                    return super.beforeExecute(interceptorData);
                }
            	//默认的裁剪
            	String yrImageV = UrlUtil.getCropUrl(interceptorData.url, width, height,imageQuality);
            	 if (ImageLoader.isValidUrl(yrImageV)) {
                     interceptorData.url = yrImageV;
                     return super.beforeExecute(interceptorData);
                 }
            }
            
            //商城图片域名处理，去掉@后的裁剪参数
            if(!disableCdnRewrite && interceptorData.url.contains("shop.imghost.example")){
                String url = interceptorData.url;
                int width = StringUtils.parseInt(interceptorData.requestParams.getExtras().get("width"));
                int height = StringUtils.parseInt(interceptorData.requestParams.getExtras().get("height"));

                // Decoding first lets an encoded '@' be found. When there is no '@', the local url
                // stays the undecoded original and interceptorData.url is left as it was.
                String url_decoder = URLDecoder.decode(url, "utf-8");
                int index = url_decoder.indexOf("@");
                if (index >= 0) {
                    url = url_decoder.substring(0, index);
                    interceptorData.url = url;
                }
                // Uses the local url, which is the part before '@' when one was found.
                String webpUrl = UrlUtil.getOssWebpUrl(url, width, height);
                if (ImageLoader.isValidUrl(webpUrl)) {
                    interceptorData.url = webpUrl;
                    return super.beforeExecute(interceptorData);
                }
                
                //默认的裁剪
                String yrImageV = UrlUtil.getOssCropUrl(interceptorData.url, width, height,imageQuality);
                if (ImageLoader.isValidUrl(yrImageV)) {
                    interceptorData.url = yrImageV;
                    return super.beforeExecute(interceptorData);
                }
            }


            // A request whose extras set forbidenModifyUrl to true keeps its URL at this step;
            // otherwise formatImageUrl receives the same width and height plus all the builder
            // settings.
            if (!StringUtils.parseBoolean(interceptorData.requestParams.getExtras().get("forbidenModifyUrl"))) {
                final String url = UrlUtil.formatImageUrl(context, interceptorData.url, StringUtils.parseInt(interceptorData.requestParams.getExtras().get("width")), StringUtils.parseInt(interceptorData.requestParams.getExtras().get("height")), roundAvatar, imageQuality, disableCdnRewrite);
                interceptorData.url = url;
            }

            //头像地址追加每3分钟变化一次的rx参数，强制刷新缓存
            if(interceptorData != null && !StringUtils.isEmpty(interceptorData.url) && interceptorData.url.contains(".imghost.example/avatar_") && !interceptorData.url.contains("rx=")){
                // Integer division by 180000 ms gives a value that rises by one every three
                // minutes: 360000 gives 2, 539999 gives 2 and 540000 gives 3, so the URL, and with
                // it the cache entry, changes once per bucket.
                long time = System.currentTimeMillis() / (180 * 1000);
                String path = "rx=";
                // The separator depends only on whether a '?' is already present, and URLs already
                // carrying "rx=" were excluded above, so the parameter is never added twice.
                if(interceptorData.url.contains("?")){
                    path = "/" + path;
                }else{
                    path = "?" + path;
                }
                interceptorData.url = interceptorData.url + path + time;
            }
        } catch (Exception e) {
            // Exceptions, including decoding errors, are only printed, and the request continues
            // with the URL as far as it was rewritten.
            e.printStackTrace();
        }

        return super.beforeExecute(interceptorData);
    }

    @Override
    public int getPriority() {
        return 2;
    }

    @Override
    public String getName() {
        return "ImageLoaderAvatarInterceptor";
    }

    /**
     * Any setter that is not called leaves the Java default in place: a null context, false flags
     * and a quality of 0.
     */
    public static final class Builder {
        private Context context;
        private String url;
        private boolean roundAvatar;
        private boolean disableCdnRewrite;
        private int imageQuality;
        private long timestamp;

        private Builder() {
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setRoundAvatar(boolean roundAvatar) {
            this.roundAvatar = roundAvatar;
            return this;
        }

        public Builder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder setDisableCdnRewrite(boolean disableCdnRewrite) {
            this.disableCdnRewrite = disableCdnRewrite;
            return this;
        }

        public Builder setImageQuality(int imageQuality) {
            this.imageQuality = imageQuality;
            return this;
        }

        public ImageLoaderAvatarInterceptor build() {
            return new ImageLoaderAvatarInterceptor(this);
        }
    }
}
