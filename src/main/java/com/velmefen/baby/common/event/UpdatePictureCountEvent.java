/*
 * Event carrying one baby info reference, assigned by its constructor.
 */
package com.velmefen.baby.common.event;

import com.velmefen.baby.common.data.BabyInfoDO;

/**
 * 更新照片数量，图片上传&删除成功后
 */
public class UpdatePictureCountEvent {
	public BabyInfoDO babyInfo;
	public UpdatePictureCountEvent(BabyInfoDO babyInfo){
	this.babyInfo=babyInfo;
	}
}
