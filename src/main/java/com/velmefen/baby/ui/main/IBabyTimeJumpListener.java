package com.velmefen.baby.ui.main;

import android.content.Context;

import com.velmefen.baby.common.data.AccountDO;
import com.velmefen.baby.common.data.BabyInfoDO;
import com.velmefen.baby.common.data.IdentityDO;
import com.oblatia.sdk.common.image.LoaderImageView;

import java.util.ArrayList;

/**
 * 宝宝相册需要宿主应用提供的跳转与账号信息。
 */
public interface IBabyTimeJumpListener {

    void jumpToUri(Context context, String uri);

    boolean isLoggedIn();

    BabyInfoDO getBabyInfo();

    AccountDO getAccount();

    boolean isBabyMode();

    long getUserId();

    void showUserAvatar(Context context, LoaderImageView imageView);

    void updateBabyInfo(long babyId, BabyInfoDO babyInfoDO);

    void jumpToIdentitySelect(Context context, ArrayList<IdentityDO> list, IdentityDO identityDO);

    int getBabyStatus(BabyInfoDO babyInfoDO, int type);
}
