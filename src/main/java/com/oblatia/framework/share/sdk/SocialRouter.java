/*
 * Routes sharing and authorization requests to a per-platform handler held in one map keyed by
 * SHARE_MEDIA, which the constructor fills once. Each public entry point first runs the nested
 * guard, which checks the context, the platform config and that a handler is registered. It then
 * initializes the chosen handler with the caller's Activity and the platform config before
 * delegating. Results returned by other apps come back through onActivityResult and onNewIntent,
 * which pick a handler by request code or by asking each handler whether it accepts the intent.
 * The guard reads the same map the router owns, so both see one set of handlers.
 */
package com.oblatia.framework.share.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.oblatia.framework.share.sdk.qq.QuavolixQQSsoHandler;
import com.oblatia.framework.share.sdk.qq.QZoneSsoHandler;
import com.oblatia.framework.share.sdk.sina.QuavolixSinaHandler;
import com.oblatia.framework.share.sdk.sms.SmsHandler;
import com.oblatia.framework.share.sdk.util.Log;
import com.oblatia.framework.share.sdk.weixin.QuavolixWXHandler;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 *1.所有参数都需要经过ParamsGuard检查
 * 2.所有的对外接口需要告诉用户平台没有配置或集成，同时要返回一个失败
 */
public final class SocialRouter {

    /**
     * One entry per supported platform. WEIXIN and WEIXIN_CIRCLE point to the same handler object,
     * so state set through one key is seen through the other.
     */
    private final Map<SHARE_MEDIA, QuavolixSSOHandler> handlers = new HashMap<SHARE_MEDIA, QuavolixSSOHandler>();

    /**
     * Context kept from construction. Only getHandler uses it; the other entry points init
     * handlers with the Activity passed in.
     */
    private Context context;
    /**
     * Built with this same map instance, so it sees the handlers added later by initHandlers.
     */
    private ParamsGuard paramsGuard = new ParamsGuard(handlers);

	public SocialRouter(Context context) {
        this.context = context;
		initHandlers();
	}

    /**
     * Runs once from the constructor. A platform missing here fails every guarded call with a "jar
     * not configured" warning.
     */
    private void initHandlers() {
        handlers.put(SHARE_MEDIA.SINA, new QuavolixSinaHandler());

        // QQ和QZone
        handlers.put(SHARE_MEDIA.QZONE, new QZoneSsoHandler());
        handlers.put(SHARE_MEDIA.QQ, new QuavolixQQSsoHandler());

        // 微信
        QuavolixWXHandler wxHandler = new QuavolixWXHandler();
        handlers.put(SHARE_MEDIA.WEIXIN, wxHandler);
        handlers.put(SHARE_MEDIA.WEIXIN_CIRCLE, wxHandler);

        // Sms
        handlers.put(SHARE_MEDIA.SMS, new SmsHandler());
    }
	
    /**
     * 根据平台类型找到对应的平台处理
     */
    public QuavolixSSOHandler getHandler(SHARE_MEDIA media){
    	// Returns null for an unregistered platform without logging. No guard runs here, so an
    	// unconfigured platform is still initialized.
    	QuavolixSSOHandler handler = handlers.get(media);
    	if(handler != null){
            PlatformConfig.Platform platform = PlatformConfig.getPlatform(media);
    		handler.init(context, platform);
    	}
    	return handler;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data){
    	// A request code that matches no handler is dropped silently.
    	QuavolixSSOHandler handler = findHandlerByRequestCode(requestCode);
    	if(handler != null){
    		handler.onActivityResult(requestCode, resultCode, data);
    	}
    }
    
    public void onNewIntent(Intent intent){
    	QuavolixSSOHandler handler = findHandlerForIntent(intent);
    	if(handler != null){
    		handler.onNewIntent(intent);
    	}
    }
    
	private QuavolixSSOHandler findHandlerForIntent(Intent intent) {
		// HashMap iteration order is unspecified, so if more than one handler accepts the intent,
		// which one wins is not fixed. The shared WeChat handler can be visited twice.
		for(QuavolixSSOHandler handler : handlers.values()){
			if(handler != null && handler.canHandleIntent(intent)){
				return handler;
			}
		}
		return null;
	}
    
	private QuavolixSSOHandler findHandlerByRequestCode(int requestCode){
        // 将平台SDK返回的请求码映射为对应handler的请求码
        int rCode = requestCode;
        // For example, 765 becomes 32973 and 11101 becomes 10103. Any other code is compared
        // unchanged against each handler's getRequestCode.
        if (requestCode == 5659 || requestCode == 765
                || requestCode == 5650) {
            rCode = 32973;
        } else if (requestCode == 11101) {
            rCode = 10103;
        }
		for(QuavolixSSOHandler handler : handlers.values()){
			if(handler != null && rCode == handler.getRequestCode()){
				return handler;
			}
		}
		return null;
	}
	

    /**
     * 检查授权所需的参数
     */
    public void doAuth(Activity activity, SHARE_MEDIA media, QuavolixAuthListener listener) {
        // checkParams also rejects platforms whose handler does not support auth. On any failed
        // check the listener is never called.
        if (paramsGuard.checkParams(activity, media)) {

            // A no-op listener is substituted so the handler can call back without null checks.
            if (listener == null) {
                listener = new QuavolixAuthListener() {
                    @Override
                    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform, int action) {
                    }
                };
            }

            // init must come before authorize so the handler holds the Activity and platform keys.
            // get cannot return null here because checkParams verified that the handler exists.
            handlers.get(media).init(activity, PlatformConfig.getPlatform(media));
            handlers.get(media).authorize(listener);
        }
    }

    /**
     * 删除授权
     */
    public void deleteAuth(Activity activity, SHARE_MEDIA media, QuavolixAuthListener listener) {
        if (paramsGuard.checkParams(activity, media)) {

            if (listener == null) {
                listener = new QuavolixAuthListener() {

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, int action, Throwable t) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform, int action) {

                    }
                };
            }

            // Same init-then-call order as doAuth.
            handlers.get(media).init(activity, PlatformConfig.getPlatform(media));
            handlers.get(media).deleteAuth(listener);

        }
    }

    /**
     * 是否已经授权
     */
    public boolean isAuthorized(Activity activity, SHARE_MEDIA media) {
    	// A failed guard returns false, which callers cannot tell apart from "not authorized".
    	if (!paramsGuard.checkParams(activity, media)) {
            return false;
        }
        handlers.get(media).init(activity, PlatformConfig.getPlatform(media));
    	return handlers.get(media).isAuthorized();
    }



    /**
     * 本地授权是否有效
     */
    public boolean isValid(Activity activity, SHARE_MEDIA media) {
        if (! paramsGuard.checkParams(activity, media) ) {
            return false;
        }
        handlers.get(media).init(activity, PlatformConfig.getPlatform(media));
        return handlers.get(media).isAuthValid();
    }




    /**
     * 用户名
     */
    public String getUserName(Activity activity,SHARE_MEDIA media) {
        if (! paramsGuard.checkParams(activity, media) ) {
            // Returns an empty string, not null, when the guard fails.
            return "";
        }
        handlers.get(media).init(activity, PlatformConfig.getPlatform(media));
		return handlers.get(media).getUserName();
	}



    /**
     * 是否有客户端
     */
    public boolean isInstalled(Activity activity, SHARE_MEDIA media) {
        // Because the guard requires auth support, this returns false for such a platform even
        // when its client is installed.
        if (! paramsGuard.checkParams(activity, media) ) {
            return false;
        }
        handlers.get(media).init(activity, PlatformConfig.getPlatform(media));
		return handlers.get(media).isInstalled();
	}

    /**
     * 取得用户信息
     */
    public void getUserInfo(Activity activity, SHARE_MEDIA platform, QuavolixAuthListener listener) {
        // Unlike doAuth and deleteAuth, a null listener is passed through to the handler
        // unchanged.
        if(paramsGuard.checkParams(activity, platform)) {
            QuavolixSSOHandler handler = handlers.get(platform);
            handler.init(activity, PlatformConfig.getPlatform(platform));
            handler.getUserInfo(listener);
        }
    }
    
    /**
     * 统一分享入口
     * @param listener 分享结果回调
     */
    public void share(Activity activity, ShareAction action, QuavolixShareListener listener) {
    	WeakReference<Activity> weakActivity = new WeakReference<Activity>(activity);
		// Sharing uses checkShareAction instead of checkParams, so neither the context nor auth
		// support is checked. A null platform fails.
		if(paramsGuard.checkShareAction(action)){
			if(listener == null){
				listener = new QuavolixShareListener(){
					@Override
					public void onResult(SHARE_MEDIA platform) {}
					@Override
					public void onError(SHARE_MEDIA platform, Throwable error) {}
					@Override
					public void onCancel(SHARE_MEDIA platform) {}
				};
			}
            SHARE_MEDIA platform = action.getPlatform();
            // setShareConfig runs before init and share on the same handler. For the WeChat keys,
            // the last config set stays on the shared object.
            final QuavolixSSOHandler handler = this.handlers.get(platform);
            handler.setShareConfig(action.getShareConfig());
    		handler.init(weakActivity.get(), PlatformConfig.getPlatform(platform));
    		handler.share(action.getShareContent(), listener);
		}
	}

	/**
	 * Validates inputs for the router. At the first failed check it logs and returns false, so
	 * callers skip the handler call.
	 */
	static class ParamsGuard {

        private Map<SHARE_MEDIA, QuavolixSSOHandler> handlers;

        public ParamsGuard(Map<SHARE_MEDIA, QuavolixSSOHandler> handlers) {
            this.handlers = handlers;
        }

        /**
         * The platform check must run before handlers.get(media).isSupportAuth(), which would
         * throw on a missing handler.
         */
        public boolean checkParams(Context context, SHARE_MEDIA media) {
            if (!checkContext(context)) {
                return false;
            }

            if (!checkPlatform(media)) {
                return false;
            }

            if (!handlers.get(media).isSupportAuth()) {
                com.oblatia.framework.share.sdk.util.Log.e(media.toString()+"平台不支持授权,无法完成操作");
                return false;
            }
            return true;
        }

        /**
         * 检查分享所需参数是否完全
         */
        public boolean checkShareAction(ShareAction action) {
            SHARE_MEDIA platform = action.getPlatform();
            return platform == null ? false : checkPlatform(platform);
        }





        private boolean checkContext(Context context) {
            if (context == null) {
                com.oblatia.framework.share.sdk.util.Log.warn("Context is null");
                return false;
            }
            return true;
        }

        private boolean checkPlatform(SHARE_MEDIA media) {
            // A platform with no config entry passes this step. Only an entry that exists but is
            // not configured fails, and the handler must still be registered.
            PlatformConfig.Platform platform = PlatformConfig.configs.get(media);
            if (platform != null && ! platform.isConfigured()) {
                com.oblatia.framework.share.sdk.util.Log.warn(media+": 没有配置相关的Appkey、Secret");
                return false;
            }
            // 取得媒体对应的handler是否集成
            QuavolixSSOHandler handler = handlers.get(media);
            if (handler == null) {
                com.oblatia.framework.share.sdk.util.Log.warn("没有配置 "+media+" 的jar包");
                return false;
            }
            return true;
        }

    }
}
