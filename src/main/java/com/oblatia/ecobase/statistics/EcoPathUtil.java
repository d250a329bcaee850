package com.oblatia.ecobase.statistics;

import com.oblatia.app.common.util.PathUtil;

/**
 * 统计代码记录工具
 */
public class EcoPathUtil extends PathUtil {

    //筛选页
    public static final String FILTER_EVENT_020 = "020000";
    public static final String FILTER_EVENT_021 = "021000";
    public static final String FILTER_EVENT_022 = "022000";
    public static final String FILTER_EVENT_023 = "023000";
    public static final String FILTER_EVENT_024 = "024000";
    public static final String FILTER_EVENT_025 = "025000";
    public static final String FILTER_EVENT_026 = "026000";
    public static final String FILTER_EVENT_027 = "027000";
    public static final String FILTER_EVENT_028 = "028000";


    /**
     * These reuse the same event codes as other groups; the code alone does not tell which screen
     * sent it, so the module must travel with it.
     */
    public static final String FILTER_EVENT_002 = "002000";
    public static final String FILTER_EVENT_003 = "003000";
    public static final String FILTER_EVENT_004 = "004000";
    public static final String FILTER_EVENT_005 = "005000";


    /**
     * 内容内流页
     */
    public static final String CONTENT_FLOW_MODULE = "007";
    public static final String CONTENT_FLOW_PAGE = "007000000";
    public static final String CONTENT_FLOW_EVENT_000 = "000000";
    public static final String CONTENT_FLOW_EVENT_001 = "001000";
    public static final String CONTENT_FLOW_EVENT_002 = "002000";
    public static final String CONTENT_FLOW_EVENT_003 = "003000";
    public static final String CONTENT_FLOW_EVENT_004 = "004000";
    public static final String CONTENT_FLOW_EVENT_005 = "005000";
    public static final String CONTENT_FLOW_EVENT_006 = "006000";
    public static final String CONTENT_FLOW_EVENT_007 = "007000";
    public static final String CONTENT_FLOW_EVENT_008 = "008000";
    public static final String CONTENT_FLOW_EVENT_009 = "009000";
    public static final String CONTENT_FLOW_EVENT_010 = "010000";
    public static final String CONTENT_FLOW_EVENT_011 = "011000";

    /**
     * 跳转到内流页下的详情页
     */
    public static final String DETAIL_FLOW_MODULE = "007";
    public static final String DETAIL_FLOW_PAGE = "007000000";
    public static final String DETAIL_FLOW_EVENT_002 = "002000";

    public static final String DETAIL_FLOW_EVENT_003 = "003000";
    public static final String DETAIL_FLOW_EVENT_004 = "004000";
    public static final String DETAIL_FLOW_EVENT_005 = "005000";
    public static final String DETAIL_FLOW_EVENT_006 = "006000";
    public static final String DETAIL_FLOW_EVENT_007 = "007000";
    /**
     * Nine digits rather than six, unlike the other events in this group.
     */
    public static final String DETAIL_FLOW_EVENT_007005 = "007005000";


    //点检索标签
    public static final String SEARCH_TAG_MODULE = "707";
    public static final String SEARCH_TAG_PAGE = "707000000";
    public static final String SEARCH_TAG_CLICK_1 = "707001001";
    public static final String SEARCH_TAG_CLICK_2 = "707002001";
    public static final String SEARCH_TAG_CLICK_3 = "707003001";


    //bannerid
    public static final String BANNER_EVENT_001 = "001000";
    public static final String BANNER_EVENT_002 = "002000";

    //Hands  八大业务
    public static final String HANDS_MODULE = "010";
    /**
     * Both constants hold 001000, so these two events cannot be told apart in the data.
     */
    public static final String HANDS_EVENT_001 = "001000";
    public static final String HANDS_ITEM_EVENT_001 = "001000";
    public static final String HANDS_EVENT_002 = "002000";
    public static final String HANDS_PAGE_014 = "014000000";

    //Themes 十大主题
    public static final String THEMES_EVENT_005 = "005000";
    public static final String THEMES_EVENT_001 = "001000";

    public static final String THEMES_EVENT_006 = "006000";
    public static final String THEMES_EVENT_007 = "007000";
    public static final String THEMES_EVENT_008 = "008000";


    //我的订单
    public static final String MY_ORDER_MODULE = "021";
    public static final String MY_ORDER_PAGE = "021000000";
    public static final String MY_ORDER_EVENT_001 = "001000";


    public static final String MY_ORDER_EVENT_002 = "002000";
    public static final String MY_ORDER_EVENT_003 = "003000";
    public static final String MY_ORDER_EVENT_004 = "004000";

    //正品保障点击次数
    public static final String GENUINE_GUARANTEE_CLICK = "005000";
    public static final String MY_ORDER_EVENT_006 = "006000";

    //订单提醒列表
    public static final String ORDER_REMIND_LIST = "007000";
    public static final String MY_ORDER_EVENT_008 = "008000";

    //点击限时购
    public static final String FLASH_SALE_CLICK = "009000";


    //物流详情--必须要加上
    public static final String LOGISTICS_MODULE = "023";
    public static final String LOGISTICS_PAGE = "023000000";

    public static final String LOGISTICS_EVENT_001 = "001000";

    public static final String LOGISTICS_EVENT_002 = "002000";


    public static final String ORDER_SEARCH_MODULE = "024";
    public static final String ORDER_SEARCH_PAGE = "024000000";
    //我的订单搜索
    public static final String ORDER_SEARCH_EVENT_001 = "001000";


    public static final String ORDER_SEARCH_EVENT_002 = "002000";

    /**
     * Modules 030 to 032 have no page or event codes defined here.
     */
    public static final String MODULE_030 = "030";

    public static final String MODULE_031 = "031";

    public static final String MODULE_032 = "032";

    //点击切换推荐商品
    public static final String RECOMMEND_SWITCH_MODULE = "033";
    public static final String RECOMMEND_SWITCH_PAGE = "033000000";
    public static final String RECOMMEND_SWITCH_EVENT_001 = "001000";

    //海淘轮播图banner
    public static final String OVERSEAS_BANNER_MODULE = "034";
    public static final String OVERSEAS_BANNER_PAGE = "034000000";
    public static final String OVERSEAS_BANNER_EVENT_001 = "001000";
    public static final String OVERSEAS_BANNER_EVENT_002 = "002000";
    public static final String OVERSEAS_BANNER_EVENT_003 = "003000";

    public static final String MODULE_035 = "035";
    public static final String MODULE_035_PAGE = "035000000";
    public static final String MODULE_035_EVENT_001 = "001000";


    // 我的-我的运费券-运费券选择
    public static final String FREIGHT_COUPON_SELECT_MODULE = "036";
    public static final String FREIGHT_COUPON_SELECT_PAGE = "036000000";
    public static final String FREIGHT_COUPON_SELECT_EVENT_001 = "001000";

    //海淘商品首页搜索
    public static final String OVERSEAS_SEARCH_MODULE = "037";
    public static final String OVERSEAS_SEARCH_PAGE = "037000000";
    public static final String OVERSEAS_SEARCH_EVENT_001 = "001000";

    //分享
    public static final String SHARE_MODULE = "038";
    public static final String SHARE_PAGE = "038000000";
    public static final String SHARE_EVENT_001 = "001000";

    //领取商品
    public static final String RECEIVE_GOODS_MODULE = "039";
    public static final String RECEIVE_GOODS_PAGE = "039000000";


    //海淘 商品标题分享
    public static final String OVERSEAS_TITLE_SHARE_MODULE = "042";
    public static final String OVERSEAS_TITLE_SHARE_EVENT = "042001001";

    //我的+订单列表
    public static final String MY_ORDER_LIST_PAGE = "043000000";
    public static final String MY_ORDER_LIST_EVENT = "043001001";


    // 我的-我的运费券-运费券规则
    public static final String FREIGHT_COUPON_RULE_EVENT_004 = "004000";
    public static final String FREIGHT_COUPON_RULE_EVENT_005 = "005000";
    public static final String FREIGHT_COUPON_RULE_EVENT_006 = "006000";

    public static final String MODULE_044 = "044";
    public static final String MODULE_044_PAGE = "044000000";
    public static final String MODULE_044_EVENT_001 = "001000";
    public static final String MODULE_044_EVENT_002 = "002000";


    //我的优惠券列表Click Coupon，
    public static final String MY_COUPON_LIST_CLICK = "003000";

    /**
     * No module constant; the page code starts with 045.
     */
    public static final String MODULE_045_PAGE = "045000000";
    //我的-点击限时购商品
    public static final String MY_FLASH_SALE_GOODS_PAGE = "048000000";


    //配送方式选择
    public static final String DELIVERY_SELECT_MODULE = "049";
    public static final String DELIVERY_SELECT_PAGE = "049000000";

    public static final String DELIVERY_SELECT_EVENT_001 = "001000";
    public static final String DELIVERY_SELECT_EVENT_002 = "002000";
    public static final String DELIVERY_SELECT_EVENT_003 = "003000";
    /**
     * One code covers four different clicks, so these choices cannot be told apart in the data.
     */
    public static final String DELIVERY_SELECT_EVENT_004 = "004000"; // 点击运费券/点击行邮/点击自取/点击物流
    public static final String DELIVERY_SELECT_EVENT_005 = "005000";

    // 优惠券选择
    public static final String COUPON_SELECT_MODULE = "050";
    public static final String COUPON_SELECT_PAGE = "050000000";

    public static final String COUPON_SELECT_EVENT_001 = "001000";
    public static final String COUPON_SELECT_EVENT_002 = "002000";
    public static final String COUPON_SELECT_EVENT_003 = "003000";
    public static final String COUPON_SELECT_EVENT_004 = "004000";

    //选择支付方式
    public static final String PAY_METHOD_MODULE = "051";
    public static final String PAY_METHOD_PAGE = "051000000";
    public static final String PAY_METHOD_EVENT_001 = "001000";
    public static final String PAY_METHOD_EVENT_002 = "002000";

    //点击提交订单
    public static final String SUBMIT_ORDER_MODULE = "052";
    public static final String SUBMIT_ORDER_PAGE = "052000000";
    public static final String SUBMIT_ORDER_EVENT_001 = "001000";
    public static final String SUBMIT_ORDER_EVENT_002 = "002000";

    //优惠券列表页面统计
    public static final String COUPON_LIST_MODULE = "601";
    public static final String COUPON_LIST_PAGE = "601000000";
    public static final String COUPON_LIST_EVENT_001 = "001000";
    public static final String COUPON_LIST_EVENT_002 = "002000";
    public static final String COUPON_LIST_EVENT_003 = "003000";
    public static final String COUPON_LIST_EVENT_004 = "004000";

    //商品详情-红包统计
    public static final String RED_PACKET_MODULE = "055";
    public static final String RED_PACKET_PAGE = "055000000";
    public static final String RED_PACKET_EVENT_001 = "001000";
    public static final String RED_PACKET_EVENT_002 = "002000";

    //我的跨境购 新首页
    public static final String CROSS_BORDER_HOME_MODULE = "056";
    public static final String CROSS_BORDER_HOME_PAGE = "056000000";
    public static final String CROSS_BORDER_HOME_EVENT_001 = "001000";
    public static final String CROSS_BORDER_HOME_EVENT_002 = "002000";

    //我的订单新页面
    public static final String NEW_ORDER_MODULE = "057";
    public static final String NEW_ORDER_PAGE = "057000000";
    public static final String NEW_ORDER_EVENT_001 = "001000";
    public static final String NEW_ORDER_EVENT_002 = "002000";
    public static final String NEW_ORDER_EVENT_003 = "003000";
    /**
     * Click codes in this group are nine digits and carry the 057 prefix, mixed in with six-digit
     * events.
     */
    public static final String NEW_ORDER_CLICK_004 = "057004001";
    public static final String NEW_ORDER_EVENT_005 = "005000";
    public static final String NEW_ORDER_EVENT_006 = "006000";
    public static final String NEW_ORDER_CLICK_007 = "057007001";

    //商品分享
    public static final String GOODS_SHARE_MODULE = "058";
    public static final String GOODS_SHARE_PAGE = "058000000";
    public static final String GOODS_SHARE_EVENT_001 = "001000";
    public static final String GOODS_SHARE_EVENT_002 = "002000";
    public static final String GOODS_SHARE_EVENT_003 = "003000";
    public static final String GOODS_SHARE_EVENT_004 = "004000";
    public static final String GOODS_SHARE_EVENT_005 = "005000";
    public static final String GOODS_SHARE_EVENT_006 = "006000";

    //活动商品点击商品分享
    public static final String ACTIVITY_SHARE_MODULE = "602";
    public static final String ACTIVITY_SHARE_PAGE = "602000000";
    public static final String ACTIVITY_SHARE_EVENT_001 = "001000";
    public static final String ACTIVITY_SHARE_EVENT_002 = "002000";
}
