/*
 * Gives the host app one entry point into the shop module. Most methods forward to the
 * EcoEventDispatcher singleton, and a few read login and URL data from BeanManager's util saver.
 * Page opening goes through a WebViewParser created once in the constructor. The instance kept by
 * getInstance holds the Context from its first call, and methods without a context argument pass
 * that Context on. openUri and openCoinTask bind the parser to the calling activity before
 * parsing.
 */
package com.quavolix.eco.main;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.velmefen.supportlib.BeanManager;
import com.quavolix.eco.R;
import com.quavolix.eco.event.EcoEventDispatcher;
import com.oblatia.app.common.model.BaseLoginListener;
import com.oblatia.app.common.model.LoginListener;
import com.oblatia.app.common.model.O2OUCoinModel;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.ecobase.protocolshadow.IEcoUserStub;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.webview.AliTaeUtil;
import com.oblatia.framework.ui.webview.WebViewParser;
import com.oblatia.framework.ui.views.RoundedImageView;
import com.oblatia.framework.uriprotocol.UIInterpreterParam;
import com.oblatia.sdk.common.filestore.FileStoreProxy;

import org.json.JSONObject;

/**
 * 对外提供的接口类
 *
 */
public class EcoController {

	private WebViewParser webViewParser;
	private Context context;

	public EcoController(Context context) {
		this.context = context;
		// Created with only a context. Its UI parts are supplied later by updateUI in openUri and
		// openCoinTask.
		webViewParser = new WebViewParser(context, null, null, null);
	}

	/**
	 * 初始化类似淘宝，京东这样的跳转参数设置
	 * 
	 * @param context
	 */
	public void initAliTae(Context context){
		// Values stored under eb_taoke_pid and eb_tae_pid win. An empty or missing value falls
		// back to the matching Constant id.
		String taokePid = FileStoreProxy.getValue("eb_taoke_pid");
		String taePid = FileStoreProxy.getValue("eb_tae_pid");
		AliTaeUtil.initAliTae(context, TextUtils.isEmpty(taokePid) ? Constant.taokePid : taokePid,
                TextUtils.isEmpty(taePid) ? Constant.taePid : taePid);
	}

	/**
	 * 打开页面
	 * 
	 * @param activity
	 * @param uri
	 */
	public void openUri(Activity activity,String uri) {
		if (webViewParser != null) {
			// Must come before parseUri so the parsed page opens against this activity.
			webViewParser.updateUI(activity, null, null, null);
			webViewParser.parseUri(uri);
		}
	}

	private static EcoController instance;

	/**
	 * 单例访问方法
	 * 
	 * @param context
	 * @return
	 */
	public static EcoController getInstance(Context context) {
		// Later calls ignore their context argument and return the first instance, which keeps its
		// original context.
		if (instance == null)
			instance = new EcoController(context);
		return instance;
	}

	/**
	 * 唤起登录页面
	 * 
	 * @param activity
	 * @param loginListener
	 */
	public void openLogin(Activity activity, final BaseLoginListener loginListener) {
		ProtocolInterpreter.getDefault().create(IEcoUserStub.class).handleLogin(activity, true,
				loginListener == null ? null : new LoginListener() {
					@Override
					public void handleLogin(Activity activity) {
						loginListener.a(activity);
					}

					@Override
					public void handleLoginWithOldUserId(Activity activity, String oldUserId) {
						loginListener.a(activity, oldUserId);
					}

					@Override
					public void handleLoginWithoutActivity() {
						loginListener.a();
					}

					@Override
					public void onCancel() {
						loginListener.b();
					}
				});
	}

	/**
	 * 用户是否已登录
	 * 
	 * @return
	 */
	public boolean isLoggedIn() {
		// Logged in means a user id above zero. An id of 0 or below counts as logged out.
		return BeanManager.getUtilSaver().getUserId(context) > 0;
	}

	/**
	 * 设置是否显示悬浮窗，当前不做处理
	 * 
	 * @param activity
	 * @param visible
	 */
	public void setFloatVisible(Activity activity,boolean visible) {

	}

	/**
	 * 加载用户头像
	 * 
	 * @param activity
	 * @param view
	 */
	public void loadAvatar(Activity activity,RoundedImageView view) {
		EcoEventDispatcher.getInstance().showAvatar(activity,view);
	}

	/**
	 * 获取用户昵称
	 * 
	 * @return
	 */
	public String getUserName() {
		// The name comes from the dispatcher's getCartTitle, and getPoints below reads
		// getCartCount. The method names do not match, so check the dispatcher before changing
		// either one.
		return EcoEventDispatcher.getInstance().getCartTitle(context);
	}

	/**
	 * 获取柚币个数
	 * 
	 * @return
	 */
	public int getPoints() {
		return EcoEventDispatcher.getInstance().getCartCount();
	}

	/**
	 * 显示任务弹窗
	 * 
	 * @param view
	 *            任务的View
	 */
	public void showView(Activity activity,View view) {
		EcoEventDispatcher.getInstance().showPopupView(activity,view);
	}

	/**
	 * 获取柚币详细信息
	 * 
	 * @return
	 */
	public O2OUCoinModel getCoinInfo() {
		return EcoEventDispatcher.getInstance().getCoinModel(context);
	}

	/**
	 * 获取dashboard需要的大部分任务列表信息
	 * 
	 * @return
	 */
	public O2OUCoinModel getCoinTaskInfo() {
		return EcoEventDispatcher.getInstance().getCoinInfo(context);
	}

	/**
	 * 获取火星号
	 * 
	 * @return
	 */
	public int getCoinCount() {
		// Backed by getCoinAmount, while getCoinBalance below reads getTaskCount. The two return
		// different values and cannot replace each other.
		return EcoEventDispatcher.getInstance().getCoinAmount(context);
	}

	/**
	 * 获取柚币个数
	 * 
	 * @return
	 */
	public int getCoinBalance() {
		return EcoEventDispatcher.getInstance().getTaskCount(context);
	}

	public boolean handleUri(Activity activity, final String uri) {
		return EcoEventDispatcher.getInstance().isSupportedUrl(activity,uri);
	}

	/**
	 * 打开指定页
	 * 
	 * @param activity
	 * @param pageId
	 */
	public void openPage(Activity activity, int pageId) {
		EcoEventDispatcher.getInstance().openPage(activity,pageId);
	}

	/**
	 * 获取dashboard合作品牌的相关数据
	 * 
	 * @return
	 */
	public Object getExtraData() {
		return EcoEventDispatcher.getInstance().getBrandData(context);
	}

	/**
	 * 设置美柚首页底部帐号上的数量
	 * 
	 * @param count
	 */
	public void setPoints(int count) {
		// Passes the count to the dispatcher's onCartTabChange together with the stored context.
		EcoEventDispatcher.getInstance().onCartTabChange(context,count);
	}

	/**
	 * 是否是第一次使用任务中心
	 * 
	 * @return
	 */
	public boolean isTaskEnabled() {
		// Returns the dispatcher's isFirstLaunch result for the stored context.
		return EcoEventDispatcher.getInstance().isFirstLaunch(context);
	}


	public void openCoinTask(Activity activity) {
		if (webViewParser != null) {
			webViewParser.updateUI(activity, null, null, null);
			// Builds the coin-task page URI from an empty JSONObject, so that page receives no
			// extra arguments.
			String uri = UIInterpreterParam.buildUri(UIInterpreterParam.UIPath.UCOIN_TASK, new JSONObject());
			webViewParser.parseUri(uri);
		}
	}

	/**
	 * 上报分享记录
	 * 
	 * @param eventId
	 *            分享编号
	 * @param content
	 *            分享内容
	 * @param image
	 *            图片路径
	 * @param imageBytes
	 *            图片字节
	 * @param title
	 *            分享标题
	 * @param flag
	 *            分享类型
	 * @param interactType
	 * 			  交互类型
	 */
	public void reportShopEvent(Activity activity,int eventId, String content, String image,
			int imageBytes, String title, int flag, int interactType) {
		EcoEventDispatcher.getInstance().showShareDialog(activity,eventId, content, image, imageBytes, title,
				flag,interactType);
	}

	/**
	 *
	 *
	 * 方法描述： 我的购物车
	 *
	 */
	public String getMyCartUrl() {
        // The cart URL, like the order URL below, is read from the util saver using the context
        // kept by this instance.
        return BeanManager.getUtilSaver().getEBMyCartUrl(context);
	}
	
	/**
	 *
	 * 方法描述： 我的订单
	 *
	 * @return
	 */
	public String getOrderUrl() {
        return BeanManager.getUtilSaver().getEBOrderUrl(context);
	}

    /**
     * 获取结束文案
     * @param context
     * @return
     */
    public String getShopFinishHint(Context context){
        // Stored hint text wins. A null or empty value falls back to the bundled string resource,
        // which is read with the passed context rather than the stored one.
        String tips = FileStoreProxy.getString("today_new_shop_finish_hint", null);
        if (StringUtil.isEmpty(tips)) {
            tips = context.getString(R.string.today_new_shop_finish_hint);
        }
        return tips;
    }

    /**
     * 保存结束文案
     * @param tips
     */
    public void saveShopFinishHint(String tips){
        // Null or empty tips are not saved, so any hint already stored stays in place.
        if (!StringUtil.isEmpty(tips)) {
            FileStoreProxy.putString("today_new_shop_finish_hint",tips);
        }
    }
}
