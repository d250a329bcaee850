/*
 * Forwards every request from the news module to the host app through one INewsModuleOperateStub
 * that ProtocolInterpreter creates in the private constructor. Each public method is a one-line
 * call on that stub, so controllers never touch the host directly. The instance is created lazily
 * and shared. The three share helpers all go through shareToMyTalk, which swaps their id and type
 * into the stub's order.
 */
package com.quavolix.news.controller;

import android.app.Activity;
import android.content.Context;

import com.quavolix.news.protocol.INewsModuleOperateStub;
import com.oblatia.app.common.callback.CommomCallBack;
import com.oblatia.framework.summer.ProtocolInterpreter;

/**
 * Description: 与外部打交道需要经过分发器，以对操作事件进行分发
 */
public class NewsOperateDispatcher {

    private INewsModuleOperateStub stub;

    private static NewsOperateDispatcher instance;

    public static NewsOperateDispatcher getInstance() {
        if (instance == null) {
            synchronized (NewsOperateDispatcher.class) {
                if (instance == null) {
                    instance = new NewsOperateDispatcher();
                }
            }
        }
        return instance;
    }

    private NewsOperateDispatcher() {
        // The stub is created once here and then used by every method for the rest of the object's
        // life.
        stub = ProtocolInterpreter.getDefault().create(INewsModuleOperateStub.class);
    }

    public void jumpToLogin(Context context, boolean isFullAnimation) {
        stub.jump2LoginActivity(context, isFullAnimation);
    }

    public void jumpToNickName(Context context) {
        stub.jump2NickNameActivity(context);
    }


    public void jumpToPersonal(Context context, int userId) {
        stub.jump2PersonalActivity(context, userId);
    }


    public void shareToMyTalk(int type, int id, String title, String content, String picture,
                              String url, int shengdan) {
        // The stub expects type before id; the helpers below reorder their own (id, type)
        // arguments into this order.
        stub.jump2ShareMyTalkActivity(type, id, title, content, picture, url, shengdan);
    }

    /** 资讯分享到我的动态（id 资讯，type 资讯类型） */
    public void shareNewsToTalk(int id, int type, String title, String content, String picture,
                                String url, int shengdan) {
        // For example shareNewsToTalk(7, 2, ...) reaches the stub as type 2 and id 7.
        shareToMyTalk(type, id, title, content, picture, url, shengdan);
    }

    /** 专题等分享到我的动态 */
    public void shareToTalk(int id, int type, String title, String content, String picture,
                            String url, int shengdan) {
        shareToMyTalk(type, id, title, content, picture, url, shengdan);
    }

    /** 带着一条回复分享资讯；宿主的分享入口只收资讯本身，回复不随之传出 */
    public void shareReplyToTalk(int id, int type, String title, String content, String picture,
                                 String url, int shengdan, int replyId, String replyText) {
        shareToMyTalk(type, id, title, content, picture, url, shengdan);
    }

    public void shareNovelToMyTalk(int type, int id, String title, String content, String picture,
                                   String url, int shengdan, int chapterSize, String from) {
        stub.shareNovelToMyTalk(type, id, title, content, picture, url, shengdan, chapterSize,
                from);
    }

    public void jumpToBindPhone(Context context) {
        stub.jump2BindPhoneActivity(context);
    }


    public boolean isNeedBindPhone(Activity context) {
         // Whether a phone must be bound is decided by the host app alone.
         return stub.isNeedGotoBindPhone(context);
    }

    public void getMsgCount(CommomCallBack callBack){
        stub.getMsgCount(callBack);
    }

    public void sendCollectEvent(boolean isSuccess, boolean isCollect, int newsId){
        // Sent by NewsDetailController.requestCollect after each collect attempt, whether it
        // succeeded or failed.
        stub.sendCollectEvent(isSuccess, isCollect, newsId);
    }

    public void sendDeleteNewsReviewEvent(boolean isSuccess, int reviewId, int subReviewId, int newsId, long oid){
        stub.sendDeleteNewsReviewEvent(isSuccess, reviewId, subReviewId, newsId, oid);
    }

    public void sendPostNewsReviewEvent(boolean isSuccess, int subNewsId, int reviewId, int newsId){
        stub.sendPostNewsReviewEvent(isSuccess, subNewsId, reviewId, newsId);
    }
    
    public boolean isUserLogin(){
        // Login state is read from the host app at each call, never cached.
        return stub.isLogin();
    }
}
