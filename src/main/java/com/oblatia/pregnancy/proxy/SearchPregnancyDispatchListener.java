/*
 * Forwards search screen events to pregnancy-module screens by implementing
 * ISearchEventDispatchListener. The no-argument constructor is marked for injection so Dagger can
 * build the listener, and each callback simply opens the login, personal or nickname screen.
 */
package com.oblatia.pregnancy.proxy;

import android.content.Context;

import com.velmefen.seeyou.ui.activity.community.search.event.ISearchEventDispatchListener;
import com.velmefen.seeyou.ui.activity.user.NicknameActivity;
import com.velmefen.seeyou.ui.activity.user.login.LoginActivity;
import com.velmefen.seeyou.ui.activity.user.login.LoginConfig;
import com.oblatia.framework.ui.listener.OnFollowListener;
import com.oblatia.pregnancy.follow.ui.dynamic.PersonalActivity;
import com.oblatia.pregnancy.ui.Helper;

import javax.inject.Inject;

/**
 * 描述: 搜索-事件转发到孕周
 */
public class SearchPregnancyDispatchListener implements ISearchEventDispatchListener {

    @Inject SearchPregnancyDispatchListener() {}

    @Override
    public void jumpToLogin(Context context, boolean isFinishActivity) {
        LoginActivity.enterActivity(context, new LoginConfig(isFinishActivity));
    }


    @Override
    public void jumpToPersonActivity(Context context, int userId, int otherRole, OnFollowListener listener) {
        // The other user's role is passed as a string form id, and the user id is passed as the
        // friend id.
        PersonalActivity.intent(context).formId(String.valueOf(otherRole)).friendId(userId).followListener(listener).start();
    }

    @Override
    public void jumpToNickNameActivity(Context context)
    {
        // Starts the nickname screen as a new task, unlike the login jump above.
        Helper.startNewTaskActivity(context, NicknameActivity.class);
    }
}
