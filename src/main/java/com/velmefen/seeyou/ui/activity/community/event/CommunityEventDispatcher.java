/*
 * Lazily created singleton that forwards navigation and user-state calls to a single
 * ICommunityEventDispatchListener registered through setListener. Until a listener is set, every
 * forwarding method does nothing, and the query methods return false or 0. openCommunityBlock and
 * onEmptyDispatch never consult the listener. A later setListener call replaces the earlier
 * listener, so only the most recent registration receives calls.
 */
package com.velmefen.seeyou.ui.activity.community.event;

import android.app.Activity;
import android.content.Context;

import com.velmefen.seeyou.ui.activity.community.block.CommunityBlockActivity;
import com.oblatia.app.common.skin.OnNotifationListener;
import com.oblatia.app.common.skin.SkinModel;
import com.oblatia.framework.ui.listener.OnFollowListener;
import com.oblatia.framework.ui.listener.OnMsgCountListener;
import com.oblatia.framework.ui.listener.OnPhotoHDListener;
import com.oblatia.framework.ui.listener.OnWebViewListener;
import com.oblatia.framework.ui.model.CommunityBannerModel;
import com.oblatia.framework.ui.views.RoundedImageView;
import com.oblatia.framework.ui.views.mark.BlockMarkModel;

import java.util.List;

public class CommunityEventDispatcher
{

	/**
	 * Null until setListener is called. Every forwarding method checks it before each call.
	 */
	private ICommunityEventDispatchListener listener;
	//单例模式
    private static CommunityEventDispatcher instance;

    /**
     * Synchronized so that concurrent first calls cannot create two instances; afterwards the same
     * object is returned every time.
     */
    public static synchronized CommunityEventDispatcher getInstance()
    {
        if (instance == null)
        {
            instance = new CommunityEventDispatcher();
        }
        return instance;
    }

	/**
	 * Passing null turns every forwarding method back into a no-op.
	 */
	public void setListener(ICommunityEventDispatchListener listener)
	{
		this.listener = listener;
	}
	
	/*=======================
	 * 公共接口改在这里分发
	 =======================*/
	public void jumpToLogin(Context context,boolean isTransLucent) {
		if(null != listener){
        	listener.jumpToLogin(context, isTransLucent);
        }
	}

	public void jumpToNickNameActivity(Context context){
		if(null != listener){
			listener.jumpToNickNameActivity(context);
		}
	}

	public void backToMainActivity(Context context) {
		if(null != listener){
			listener.backToMainActivity(context);
		}
	}

	public void jumpToWebview(Context context, String url, String title, boolean showshare, OnWebViewListener onWebViewListener) {
		if(null != listener){
			listener.jumpToWebview(context, url, title, showshare, onWebViewListener);
		}
	}

	public void jumpToWebviewOutside(Context context, String link) {
		if(null != listener){
			listener.jumpToWebviewOutside(context, link);
		}
	}

	/**
	 * The callback parameter shadows the field, so this.listener is the dispatch target and plain
	 * listener is the follow callback passed through.
	 */
	public void jumpToPersonActivity(Context context, int uid, int tab, OnFollowListener listener) {
		if(null != this.listener){
			this.listener.jumpToPersonActivity(context, uid, tab, listener);
		}
	}

	public void followSomeone(Context context, int type, int uid) {
		if(null != listener){
			listener.followSomeone(context, type, uid);
		}
	}

	public void jumpToMessage(Context context, boolean showtab) {
		if(null != listener){
			listener.jumpToMessage(context, showtab);
		}
	}

	public void jumpToMsgFragmentActivity(Context context,boolean uploadInfo) {
		if(null != listener){
			listener.jumpToMsgFragmentActivity(context, uploadInfo);
		}
	}

	public void jumpToBindPhone(Context context){
		if(null != listener){
			listener.jumpToBindPhone(context);
		}
	}

	public void jumpToSearchInCircle(Context context, int forumid, List<BlockMarkModel> blockMarks){
		if(null != listener){
			listener.jumpToSearchInCircle(context, forumid, blockMarks);
		}
	}

    /**
     * Same shadowing as jumpToPersonActivity: this.listener is the target and listener is the
     * photo callback.
     */
    public void showMyPhoto(Activity activity, RoundedImageView imageView, int uid, boolean isClipImage, final OnPhotoHDListener listener){
        if(null != this.listener){
            this.listener.showMyPhoto(activity, imageView, uid, isClipImage, listener);
        }
    }

    /**
     * Opens the block screen directly, whether or not a listener is set.
     */
    public void openCommunityBlock(Context context, int forumId){
        CommunityBlockActivity.enterActivity(context, forumId);
    }

    /**
     * Deliberately empty; calling it has no effect.
     */
    public void onEmptyDispatch(Context context) {
    }

    public void jumpToSkinActivity(Context context, final int skin_id, final int was, String was_link, final OnNotifationListener callBack) {
        if(null != listener){
            listener.jumpToSkinActivity(context, skin_id, was, was_link, callBack);
        }
    }

    public void jumpToNewSkinFragmentActivity(Context context, int type) {
        if(null != listener){
            listener.jumpToNewSkinFragmentActivity(context, type);
        }
    }

    public void jumpToSkinDetailActivity(Context context, SkinModel skinModel, boolean isWatch, int type, int posId, int was, OnNotifationListener callBack) {
        if(null != listener){
            listener.jumpToSkinDetailActivity(context, skinModel, isWatch, type, posId, was, callBack);
        }
    }

    public void jumpToSearchCircleActivity(Context context) {
        if(null != listener){
            listener.jumpToSearchCircleActivity(context);
        }
    }

    /**
     * Forwards to the listener's getMsgCount. Counts come back only through the callback, which is
     * never invoked when no listener is set.
     */
    public void fetchMsgCount(Context context, int target, final OnMsgCountListener listener) {
        if(null != this.listener){
            this.listener.getMsgCount(context, target, listener);
        }
    }

    /**
     * Forwards to the listener's differently named handleBannerItemClick.
     */
    public void handleBannerClick(Activity activity, CommunityBannerModel banner, String communitytype, OnNotifationListener callBack){
        if(null != listener){
            listener.handleBannerItemClick(activity, banner, communitytype, callBack);
        }
    }

    /**
     * Returns false when no listener is registered.
     */
    public boolean shouldParseShuoshuoUrl(Context context){
        return null != listener ? listener.getIsParseShuoshuoUrl(context) : false;
    }

    public void jumpToDynamicDetailActivity(Context context, int topicId, int reviewId, int forumId){
        if(null != listener){
            listener.jumpToDynamicDetailActivity(context, topicId, reviewId, forumId);
        }
    }

    public void jumpToTipsDetailActivity(Context context, int type, String url, String title, String content, int amountLike, String thumbUrl, List<String> tags) {
        if(null != listener){
            listener.jumpToTipsDetailActivity(context, type, url, title, content, amountLike, thumbUrl, tags);
        }
    }

    /**
     * 设置医院（分科）
     * @param activity
     */
    public void jumpToSetHospital(Context activity) {
        if(null != listener){
            listener.jumpToSetHospital(activity);
        }

    }

    /**
     * Returns 0 when no listener is registered, the same value a listener itself could return, so
     * callers cannot tell the two cases apart.
     */
    public int getUserLevel(Context context) {
        return null != listener ? listener.getUserLevel(context) : 0;
    }

    public boolean getCanDelTopic(Context context) {
        return null != listener ? listener.getCanDelTopic(context) : false;
    }

    /**
     * Like the other count queries, this falls back to 0 with no listener set.
     */
    public int getCanDelTopicTimes(Context context) {
        return null != listener ? listener.getCanDelTopicTimes(context) : 0;
    }

    public boolean getCanDelReview(Context context) {
        return null != listener ? listener.getCanDelReview(context) : false;
    }

    public int getCanDelReviewTimes(Context context) {
        return null != listener ? listener.getCanDelReviewTimes(context) : 0;
    }

    public boolean getShouldModeYqTransformCommunity(Context context) {
        return null != listener ? listener.getShouldModeYqTransformCommunity(context) : false;
    }

    /**
     * Returns 0 when no listener is registered.
     */
    public int getPregnancyDays(){return null != listener? listener.getPregnancyDays() : 0;}
}
