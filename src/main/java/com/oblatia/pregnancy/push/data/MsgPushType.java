/*
 * Groups the int push-type codes that notification records carry in their push_type field.
 * PUSH_TYPE_NONE is 0. Two standalone notice codes follow, then a pop-up block of scattered values
 * from 24 to 302. The last block is contiguous, running from 3000 to 3057 for user reminders and
 * feature prompts. The class has no methods or state, and the codes are compared only as plain
 * ints. In this document, LocalMessageManager stores PUSH_TYPE_9999 on its lucky-bag notice and
 * PUSH_TYPE_3000 on every daily reminder it builds.
 */
package com.oblatia.pregnancy.push.data;

/**
 * 美柚消息类型数据
 *
 */
public class MsgPushType {

    /**
     * 推送类型：0为无
     */
    public static final int PUSH_TYPE_NONE = 0;

    /**
     * 通用消息，专属优惠券通知
     */
    public static final int PUSH_TYPE_2400 = 2400;

    /**
     * 福袋到达通知
     */
    public static final int PUSH_TYPE_9999 = 9999;

    /*
     * ===============弹窗===========
     */
    /**
     * 推送类型为24的消息,羊水截图分析
     */
    public static final int PUSH_TYPE_24 = 24;

    /**
     * 推送类型为25的消息,工具箱已加工商城
     */
    public static final int PUSH_TYPE_25 = 25;

    /**
     * 推送类型为26的消息,羊水结果
     */
    public static final int PUSH_TYPE_26 = 26;

    /**
     * 推送类型为28的消息,已加工商城（无锁头）
     */
    public static final int PUSH_TYPE_28 = 28;

    /**
     * 推送类型为53的消息, 内购运营提醒
     */
    public static final int PUSH_TYPE_53 = 53;

    /**
     * 推送类型为70的消息,截图识别
     */
    public static final int PUSH_TYPE_70 = 70;

    /**
     * 推送类型为302的消息,补签
     */
    public static final int PUSH_TYPE_302 = 302;

    /*
     * ===============youziJie===========
     */
    /**
     * push_type:3000 this is a user remind push msg
     */
    public static final int PUSH_TYPE_3000 = 3000;

    /**
     * PREGNANCY_TO_PARENTING_GUIDE
     */
    public static final int PUSH_TYPE_3001 = 3001;

    /**
     * 预提醒
     */
    public static final int PUSH_TYPE_3002 = 3002;

    /**
     * 超值礼包
     */
    public static final int PUSH_TYPE_3003 = 3003;

    /**
     * 我的收藏
     */
    public static final int PUSH_TYPE_3004 = 3004;

    /**
     * 完善个人信息
     */
    public static final int PUSH_TYPE_3005 = 3005;

    /**
     * 每日早教
     */
    public static final int PUSH_TYPE_3006 = 3006;

    /**
     * 好孕姿势
     */
    public static final int PUSH_TYPE_3007 = 3007;

    /**
     * 产检宝典
     */
    public static final int PUSH_TYPE_3008 = 3008;

    /**
     * 好孕食谱
     */
    public static final int PUSH_TYPE_3009 = 3009;

    /**
     * 常见问题
     */
    public static final int PUSH_TYPE_3010 = 3010;

    /**
     * 保存胎动
     */
    public static final int PUSH_TYPE_3011 = 3011;

    /**
     * 保存产检信息
     */
    public static final int PUSH_TYPE_3012 = 3012;

    /**
     * 别人评论你发的帖子
     */
    public static final int PUSH_TYPE_3013 = 3013;

    /**
     * 别人赞你发的帖子
     */
    public static final int PUSH_TYPE_3014 = 3014;

    /**
     * 完善个人信息->预产期
     */
    public static final int PUSH_TYPE_3015 = 3015;

    /**
     * 分享内容
     */
    public static final int PUSH_TYPE_3016 = 3016;

    /**
     * 分享内容
     */
    public static final int PUSH_TYPE_3017 = 3017;

    /**
     * 周周乳牛
     */
    public static final int PUSH_TYPE_3018 = 3018;

    /**
     * 荷尔蒙对照
     */
    public static final int PUSH_TYPE_3019 = 3019;

    /**
     * 看胎心
     */
    public static final int PUSH_TYPE_3020 = 3020;

    /**
     * 宝宝常见病
     */
    public static final int PUSH_TYPE_3021 = 3021;

    /**
     * 我要记录资料
     */
    public static final int PUSH_TYPE_3022 = 3022;

    /**
     * 周宝
     */
    public static final int PUSH_TYPE_3023 = 3023;

    /**
     * 我要记录称重
     */
    public static final int PUSH_TYPE_3024 = 3024;

    /**
     * 月子膳食
     */
    public static final int PUSH_TYPE_3025 = 3025;

    /**
     * 我要记奶
     */
    public static final int PUSH_TYPE_3026 = 3026;

    /**
     * 我要记尿布
     */
    public static final int PUSH_TYPE_3027 = 3027;

    /**
     * 我要读三月睡姿
     */
    public static final int PUSH_TYPE_3028 = 3028;

    /**
     * 黄疸测评
     */
    public static final int PUSH_TYPE_3029 = 3029;

    /**
     * 了解维生素
     */
    public static final int PUSH_TYPE_3030 = 3030;

    /**
     * 补钙
     */
    public static final int PUSH_TYPE_3031 = 3031;

    /**
     * 独立睡眠
     */
    public static final int PUSH_TYPE_3032 = 3032;

    /**
     * 体位护理
     */
    public static final int PUSH_TYPE_3033 = 3033;

    /**
     * 早期教育
     */
    public static final int PUSH_TYPE_3034 = 3034;

    /**
     * Unlike its neighbours, this constant has no description, but it keeps the 3000–3057 block
     * free of gaps. Any new reminder code needs a value outside that block, or it will collide
     * with an existing constant.
     */
    public static final int PUSH_TYPE_3035 = 3035;

    /**
     * 宝宝体检
     */
    public static final int PUSH_TYPE_3036 = 3036;

    /**
     * 服饰选择
     */
    public static final int PUSH_TYPE_3037 = 3037;

    /**
     * 辅食添加
     */
    public static final int PUSH_TYPE_3038 = 3038;

    /**
     * 用品添置
     */
    public static final int PUSH_TYPE_3039 = 3039;

    /**
     * 记录宝宝大便
     */
    public static final int PUSH_TYPE_3040 = 3040;

    /**
     * 换牙周期
     */
    public static final int PUSH_TYPE_3041 = 3041;

    /**
     * 辨别真假哭
     */
    public static final int PUSH_TYPE_3042 = 3042;

    /**
     * 进行宝宝骨龄检测
     */
    public static final int PUSH_TYPE_3043 = 3043;

    /**
     * 成长记录
     */
    public static final int PUSH_TYPE_3044 = 3044;

    /**
     * 户外活动
     */
    public static final int PUSH_TYPE_3045 = 3045;

    /**
     * 儿童节话题，柚子街商品
     */
    public static final int PUSH_TYPE_3046 = 3046;

    /**
     * 宝宝相册
     */
    public static final int PUSH_TYPE_3047 = 3047;

    /**
     * 早教实验室
     */
    public static final int PUSH_TYPE_3048 = 3048;

    /**
     * 我要写话题
     */
    public static final int PUSH_TYPE_3049 = 3049;

    /**
     * 宝宝食谱
     */
    public static final int PUSH_TYPE_3050 = 3050;

    /**
     * 我要截图识别
     */
    public static final int PUSH_TYPE_3051 = 3051;

    /**
     * 宝宝体检
     */
    public static final int PUSH_TYPE_3052 = 3052;

    /**
     * 写日记
     */
    public static final int PUSH_TYPE_3053 = 3053;

    /**
     * 宝宝分享
     */
    public static final int PUSH_TYPE_3054 = 3054;

    /**
     * 添加记录
     */
    public static final int PUSH_TYPE_3055 = 3055;

    /**
     * 邀请请亲友
     */
    public static final int PUSH_TYPE_3056 = 3056;

    /**
     * 宝宝预免
     */
    public static final int PUSH_TYPE_3057 = 3057;
}
