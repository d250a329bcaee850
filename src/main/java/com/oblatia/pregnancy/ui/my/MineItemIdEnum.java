/*
 * Maps the numeric ids of entries on the personal page to constants, and getMineItemId turns an id
 * back into its constant through a SparseArray filled on first lookup.
 */
package com.oblatia.pregnancy.ui.my;

import android.util.SparseArray;

public enum MineItemIdEnum {
    order(64),//我的订单
    topic(65),//我的话题
    diary(66),//我的日记
    reminder(67),  // 我的提醒
    follow(68) ,     // 我的关注
    collect(69) ,    // 收藏
    helpAndFeedback(70) ,//  帮助与反馈
    set(71) ,   // 设置
    youbigou(91),//柚币购列表页面
    trialCenter(92),//试用中心
    babyAlbum(408),
    babyToolAlbum(363),
    periodSet(406)
    ;
    private final int id;


    private MineItemIdEnum(int id){
        this.id = id;
    }
    public int getId(){
        return id;
    }

    private static final SparseArray<MineItemIdEnum> idMap = new SparseArray<>();

    public static MineItemIdEnum getMineItemId(int typeId) {
        // The map is filled only while it is empty, on the first call; babyAlbum (408) and
        // babyToolAlbum (363) are never put in it.
        if(idMap.size() == 0 ){
            idMap.put(MineItemIdEnum.order.getId(), MineItemIdEnum.order);
            idMap.put(MineItemIdEnum.topic.getId(), MineItemIdEnum.topic);
            idMap.put(MineItemIdEnum.diary.getId(), MineItemIdEnum.diary);
            idMap.put(MineItemIdEnum.reminder.getId(), MineItemIdEnum.reminder);
            idMap.put(MineItemIdEnum.follow.getId(), MineItemIdEnum.follow);
            idMap.put(MineItemIdEnum.collect.getId(), MineItemIdEnum.collect);
            idMap.put(MineItemIdEnum.helpAndFeedback.getId(), MineItemIdEnum.helpAndFeedback);
            idMap.put(MineItemIdEnum.set.getId(), MineItemIdEnum.set);
            idMap.put(MineItemIdEnum.youbigou.getId(), MineItemIdEnum.youbigou);
            idMap.put(MineItemIdEnum.trialCenter.getId(), MineItemIdEnum.trialCenter);
            idMap.put(MineItemIdEnum.periodSet.getId(), MineItemIdEnum.periodSet);
        }
       // SparseArray.get returns null for an id with no entry, so callers get null for unknown ids
       // and also for 408 and 363.
       return idMap.get(typeId);
    }

}
