package com.velmefen.baby.ui.main.timeaxis.publish;

/**
 * 发布队列中的一条：与 YuerPublishModel 字段相同，存在自己的表里，上传完成后同步回 YuerPublishModel。
 * status：1 排队中、4 上传中、2 已完成、0 失败。
 */
public class TempYuerPublishModel extends YuerPublishModel {
}
