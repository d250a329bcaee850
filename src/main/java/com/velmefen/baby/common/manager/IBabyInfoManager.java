/*
 * Contract for storing, fetching and editing a baby's profile. It covers saving with a last-modify
 * time, inserting with a select state, a remote fetch through an HttpHelper, and separate
 * accessors for name, nick, avatar, state, type, weight, birthday, gender and named int
 * properties.
 */
package com.velmefen.baby.common.manager;

import com.velmefen.baby.common.data.BabyInfoDO;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;

public interface IBabyInfoManager {

    int saveBabyInfo(long lastModify, BabyInfoDO infoDO);

    int insertBabyInfo(BabyInfoDO requestData, int selectState);

    BabyInfoDO getCurrentBabyInfo();

    HttpResult<BabyInfoDO> fetchBabyInfo(HttpHelper httpHelper, String userId, String babyId, String birthday, int type, String work);

    void setBabyWeight(float weight);

    void setBabyType(int babyType);

    void setCurrentBabyId(long babyId);

    void setBabyName(String name);

    void setBabyProperty(String key, int value);

    BabyInfoDO getBabyInfo();

    void setBabyState(int state);

    void setBabyAvatarUrl(String url);

    String getBabyNick();

    void setBabyNick(String nick);

    String getBabyAvatarUrl();

    int getBabyState();

    String getBabyBirthday();

    String getBabyGender();

    float getBabyWeight();
}
