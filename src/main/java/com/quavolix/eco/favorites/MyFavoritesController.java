/*
 * Performs the network side of favorites: adding or removing an item, loading a page of favorites,
 * and checking whether an item is liked. toggleFavorite sends its request on a background task
 * through ThreadUtil and reports through a listener and toasts. loadFavorites and queryLiked make
 * their HTTP call on the caller's thread and fall back to an empty list or 0 when the network is
 * down, the request fails or parsing throws. One shared instance serves all callers.
 */
package com.quavolix.eco.favorites;

import android.app.Activity;
import android.content.Context;

import com.quavolix.eco.http.EcoHttpHelper;
import com.quavolix.eco.util.EventsUtils;
import com.oblatia.app.common.httpold.HttpResult;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.ui.listener.OnCallBackListener;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyFavoritesController 
{
	private static MyFavoritesController instance;
	
	/**
	 * Creates the instance on the first call and returns the same one afterward.
	 */
	public static MyFavoritesController getInstance()
	{
		if (instance == null) 
		{
			instance = new MyFavoritesController();
		}
		return instance;
	}
	/** 收藏或取消收藏 **/
	public void toggleFavorite(final Activity activity,final String pid,final int actionType,final int isCollect,final OnCallBackListener listener) 
	{
		// With isCollect 0, the listener, the toast and the tracking event fire at once, before
		// the request is sent, and onFinish shows nothing either way. For example, actionType 1
		// gives onCallBack(false), "已取消收藏" and the "zxtm-qxsc" event.
		if (isCollect == 0) 
		{
			if (actionType==1) 
			{
				if (listener != null) 
				{
					listener.onCallBack(false);
				}
				if (isCollect == 1) 
				{
					ToastUtils.showToast(activity.getApplicationContext(),"删除成功");
				} else
				{
					ToastUtils.showToast(activity.getApplicationContext(),"已取消收藏");
				}
				EventsUtils.getInstance().trackEvent(activity.getApplicationContext(),"zxtm-qxsc", -334, "");
			}else
			{
				if (listener != null) 
				{
					listener.onCallBack(true);
				}
				EventsUtils.getInstance().trackEvent(activity.getApplicationContext(),"zxtm-sc", -334, "");
				ToastUtils.showToast(activity.getApplicationContext(),"收藏成功");
			}
		}
		// actionType 1 deletes the like for pid; any other value adds it.
		ThreadUtil.addTaskIoMsg(activity.getApplicationContext(), false, "",
				new ThreadUtil.ITasker() 
		{
			public Object onExcute() 
			{
				if (actionType == 1) //取消收藏
				{
					return new EcoHttpHelper().deleteMyLike(activity.getApplicationContext(),pid);
				} else 
				{
					return new EcoHttpHelper().addMyLike(activity.getApplicationContext(),pid);
				}
			}

			public void onFinish(Object result) 
			{
				// Assumes onExcute always returns a HttpResult; a null result would throw
				// here.
				if (((HttpResult) result).isSuccess()) 
				{
					// Only isCollect 1 waits for the server: on success it calls the listener with
					// false for removal and true for adding, and on failure it shows a failure
					// toast.
					if (isCollect == 1) 
					{
						if (actionType==1) 
						{
							if (listener != null) 
							{
								listener.onCallBack(false);
							}
							if (isCollect == 1) 
							{
								ToastUtils.showToast(activity.getApplicationContext(),"删除成功");
							} else
							{
								ToastUtils.showToast(activity.getApplicationContext(),"已取消收藏");
							}
						}else
						{
							if (listener != null) 
							{
								listener.onCallBack(true);
							}
							ToastUtils.showToast(activity.getApplicationContext(),"收藏成功");
						}
					}
				} else if (isCollect == 1) 
				{
					if (actionType == 1) //取消收藏
					{
						if (isCollect == 1) 
						{
							ToastUtils.showToast(activity.getApplicationContext(),"删除失败");
						} else
						{
							ToastUtils.showToast(activity.getApplicationContext(),"取消收藏失败");
						}
					} else 
					{
						ToastUtils.showToast(activity.getApplicationContext(),"收藏失败");
					}
				}
			}
		});
	}
	
	/** load收藏的列表 **/
	public List<FavoritesModel> loadFavorites(Context context,int pageIndex)
	{
		List<FavoritesModel> list = new ArrayList<FavoritesModel>();
		try 
		{
			if (NetWorkStatusUtil.isNetworkAvailable(context.getApplicationContext())) 
			{
				// pageIndex is passed straight to the request. The response content is read as a
				// JSON array with one object per favorite.
				HttpResult result = new EcoHttpHelper().listMyLikes(context.getApplicationContext(),pageIndex);
				if (result.isSuccess()) 
				{
					String content = result.content;
					if (!StringUtil.isEmpty(content)) 
					{
						JSONArray array = new JSONArray(content);
						for (int i = 0; i < array.length(); i++) 
						{
							JSONObject jsonObject = array.getJSONObject(i);
							FavoritesModel model = new FavoritesModel(jsonObject);
							list.add(model);
						}
					}
				}
			}
		} catch (Exception e) 
		{
			e.printStackTrace();
			// A parse error partway through drops the items already added, so callers get either
			// the full page or an empty list.
			list = new ArrayList<FavoritesModel>();
		}
		return list;
	}
	
	/*** 查询用户是否收藏过 **/
	public int queryLiked(Context context,String pid)
	{
		// Stays 0 when the network is unavailable, the request fails, the content is empty or
		// parsing throws.
		int is_liked=0;
		try 
		{
			if (NetWorkStatusUtil.isNetworkAvailable(context.getApplicationContext())) 
			{
				HttpResult result = new EcoHttpHelper().checkItemLiked(context.getApplicationContext(),pid);
				if (result.isSuccess()) 
				{
					String content = result.content;
					if (!StringUtil.isEmpty(content)) 
					{
						JSONObject jsonObject = new JSONObject(content);
						is_liked = StringUtil.getJsonInt(jsonObject, "is_liked");
					}
				}
			}
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
		return is_liked;
	}
	
}
