package com.oblatia.pregnancy.tools.event.chunyu;

/**
 * 图片上传失败
 *
 */
public class ChunYuPublicImgUpFailEvent {
}
