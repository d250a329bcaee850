/*
 * Integer share-type constants with no logic; each name restates its value, so typeFour is 4 and
 * typeNeg156 is -156, and only the first four carry descriptions.
 */
package com.velmefen.seeyou.share;

/**
 * 分享相关的类型
 */
public class ShareType {

    /**签名按钮*/
	public static final int	typeOne  = 1;
    /**手机根目录下的shequ_share.png图片*/
	public static final int	typeTwo  = 2;
    /**带logo的渐变色的图案*/
	public static final int	typeFour = 4;

	/**记录详情分享*/
	public static final int typeNeg100 = -100;
	public static final int typeNeg111 = -111;
	public static final int typeNeg156 = -156;
	public static final int typeNeg157 = -157;
	public static final int typeNeg158 = -158;
	public static final int typeNeg159 = -159;
	public static final int typeNeg160 = -160;
	public static final int typeNeg161 = -161;
}
