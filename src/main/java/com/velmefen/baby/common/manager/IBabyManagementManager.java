/*
 * Contract for listing a user's babies, either all of them or filtered by state or owner, and for
 * counting them.
 */
package com.velmefen.baby.common.manager;

import com.velmefen.baby.common.data.BabyInfoDO;

import java.util.List;

public interface IBabyManagementManager {

    List<BabyInfoDO> getBabyInfos(long userId);

    List<BabyInfoDO> getBabyInfosByState(long userId);

    List<BabyInfoDO> getBabyInfosByOwner(long userId);

    int getBabyCount();

}
