package com.quavolix.eco.main;

import android.app.Activity;
import android.content.Context;

import com.quavolix.eco.view.CustomWebView;
import com.oblatia.app.common.model.BaseLoginListener;
import com.oblatia.app.common.model.O2OUCoinModel;
import com.oblatia.framework.ui.views.RoundedImageView;

import org.json.JSONObject;

/**
 * UI统一标准接口
 * 
 */
public interface IEcoListener {

	/**
	 * UI接口
	 * 
	 * @param activity
	 * @param type
	 * @param jsonObject
	 * @return
	 */
	public abstract boolean handleUriWithData(Activity activity, int type, JSONObject jsonObject);

	/**
	 * 处理UI
	 * 
	 * @param activity
	 * @param view
	 * @param noNetwork
	 * @param requestState
	 * @param obj
	 */
	public abstract void updateWebView(Activity activity, final CustomWebView view, boolean noNetwork,
			int requestState, Object obj);

	/**
	 * 打开登录界面
	 * 
	 * @param activity
	 * @param loginListener
	 */
	public abstract void openLogin(Activity activity, BaseLoginListener loginListener);

	/**
	 * 加载用户头像
	 * 
	 * @param activity
	 * @param view
	 */
	public abstract void loadAvatar(Activity activity,RoundedImageView view);

	/**
	 * 设置悬浮球的显示状态
	 * 
	 * @param activity
	 * @param visible
	 */
	public abstract void setFloatVisible(Activity activity,boolean visible);

	/**
	 * 设置积分
	 * 
	 * @param context
	 * @param points
	 */
	public abstract void setPoints(Context context,int points);

	/**
	 * 处理传入的URL
	 * 
	 * @param preActivity
	 * @param url
	 * @return
	 */
	public abstract boolean handleUri(Activity preActivity, String url);

	/**
	 * 获取用户柚币相关任务列表
	 * 
	 * @param context
	 * @return
	 */
	public abstract O2OUCoinModel getCoinInfo(Context context);

	/**
	 * 获取dashboard所需要的任务列表
	 * @param context
	 * @return
	 */
	public abstract O2OUCoinModel getCoinTaskInfo(Context context);

	/**
	 * 获取用户积分
	 * 
	 * @param context
	 * @return
	 */
	public abstract int getPoints(Context context);

	/**
	 * 获取火星号
	 * 
	 * @param context
	 * @return
	 */
	public abstract int getCoinCount(Context context);

	/**
	 * 获取品牌dashboard所需要的数据
	 * 
	 * @param context
	 * @return
	 */
	public abstract Object getExtraData(Context context);

	/**
	 * 是否是第一次使用任务中心
	 * 
	 * @param context
	 * @return
	 */
	public abstract boolean isTaskEnabled(Context context);

	/**
	 * 跳转至指定页
	 * @param activity
	 * @param page
	 */
	public abstract void openPage(Activity activity, int page);

	/**
	 * 打开柚币任务
	 *
	 * @param activity
	 */
	void openCoinTask(Activity activity);

	/**
	 * 上报分享记录
	 *
	 * @param activity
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
	 */
	public abstract void reportShopEvent(Activity activity, int eventId,
			String content, String image, int imageBytes, String title,
			int flag);


	/**
	 * 获取结束文案
	 * @param context
	 * @return
     */
	public abstract String getShopFinishHint(Context context);

}
