/*
 * Holds the code tables used in tool statistics. ToolAlias maps each tool to a numeric string,
 * Position names the page where a tool was shown or tapped, and Action separates clicks from
 * exposures. buildParams turns an action, a position and tool ids into a parameter map keyed
 * tools_id, action and position.
 */
package com.oblatia.pregnancy.tools.controller;

import java.util.HashMap;
import java.util.List;

public class ToolStatisticController {

    public static void recordTools(Position position, List<String> toolsId) {
    }

    public static void recordToolsVarargs(Position position, String... toolsId) {
    }



    public static void recordPositionTool(String toolName, Position position) {
    }

    public static void recordAction(Action action, Position position, String... toolsId) {
    }

    /**
     * Each key is added only when its argument is non-null, so a call with only a position yields
     * a one-entry map.
     */
    private static HashMap buildParams(Action action, Position position, String... toolsId) {
        HashMap<String, Object> params = new HashMap<>();
        if (null != toolsId) {
            StringBuilder builder = new StringBuilder();
            // Joins the ids with commas and no spaces: {"3", "5"} gives "3,5". An empty array
            // still adds tools_id, as an empty string.
            for (int i = 0; i < toolsId.length; i++) {
                if (0 == builder.length()) {
                    builder.append(toolsId[i]);
                } else {
                    builder.append(",").append(toolsId[i]);
                }
            }
            params.put("tools_id", builder.toString());
        }
        if (null != action) {
            // The Action and Position code fields are private, so only code inside this class can
            // read them, as buildParams does here.
            params.put("action", action.code);
        }
        if (null != position) {
            params.put("position", position.code);
        }
        return params;
    }

    /**
     * Each value is a string holding a number from 1 to 45, assigned one per constant in
     * declaration order.
     */
    public enum ToolAlias {
        /**
         * 能不能吃
         */
        能不能吃("1"),
        /**
         * 产检助手
         */
        产检助手("2"),
        /**
         * B超单解读
         */
        B超单解读("3"),
        /**
         * 待产包
         */
        待产包("4"),
        /**
         * 孕育百科
         */
        孕育百科("5"),
        /**
         * 孕育专题
         */
        孕育专题("6"),
        /**
         * 妈妈词典
         */
        妈妈词典("7"),
        /**
         * 妈妈听课
         */
        妈妈听课("8"),
        /**
         * 胎教音乐
         */
        胎教音乐("9"),
        /**
         * 胎教故事
         */
        胎教故事("10"),
        /**
         * 宝宝巴士儿歌
         */
        宝宝巴士儿歌("11"),
        /**
         * 能不能做
         */
        能不能做("12"),
        /**
         *问专家
         */
        问专家("13"),
        /**
         * 专家开课
         */
        专家开课("14"),
        /**
         * 专家问答精选
         */
        专家问答精选("15"),
        /**
         * 宝宝起名
         */
        宝宝起名("16"),
        /**
         * 数胎动
         */
        数胎动("17"),
        /**
         * 数宫缩
         */
        数宫缩("18"),
        /**
         * 计算预产期
         */
        计算预产期("19"),
        /**
         * 每日测一测
         */
        每日测一测("20"),
        /**
         * 唐筛看男女
         */
        唐筛看男女("21"),
        /**
         * 胎动看男女
         */
        胎动看男女("22"),
        /**
         * 预测宝宝血型
         */
        预测宝宝血型("23"),
        /**
         * 预测宝宝身高
         */
        预测宝宝身高("24"),
        /**
         * 预测宝宝体重
         */
        预测宝宝体重("25"),
        /**
         * 孕妈理想体重
         */
        孕妈理想体重("26"),
        /**
         * 孕酮参考值
         */
        孕酮参考值("27"),
        /**
         * HCG参考值
         */
        HCG参考值("28"),
        /**
         * 猫小帅儿歌
         */
        猫小帅儿歌("29"),

        /**
         * 妈妈值得买
         */
        妈妈值得买("30"),
        /**
         * 相册打印
         */
        相册打印("31"),
        /**
         * 宝宝辅食
         */
        宝宝辅食("32"),
        /**
         * 成长测评
         */
        成长测评("33"),
        /**
         * 看图识字
         */
        看图识字("34"),
        /**
         * 记经期
         */
        记经期("35"),
        /**
         * 月子餐
         */
        月子餐("36"),


        /**
         * From here on the constants carry no doc comments; their codes run on from 37 to 45.
         */
        小游戏("37"),
        疫苗时间表("38"),
        计算排卵期("39"),
        生命时钟("40"),
        任务中心("41"),
        小说("42"),
        星座运势("43"),
        卡路里计算器("44"),
        清宫表("45");

        /**
         * The field is public and not final, so any code can change a constant's value at run
         * time.
         */
        public String value;

        ToolAlias(String value) {
            this.value = value;
        }
    }

    /**
     * The codes are the strings 1, 2, 3 and 6 to 9; no constant uses 4 or 5.
     */
    public enum Position {
        /**
         * 首页-位置1
         */
        HOME_PAGE("1"),
        /**
         * 工具首页-位置2
         */
        TOOLS_HOME_PAGE("2"),
        /**
         * 其他页面-位置3
         */
        OTHER_PAGE("3"),
        /**
         * 最近使用-位置6
         */
        RECENTLY_USED_TOOLS("6"),
        /**
         * 首页-快速入口
         */
        HOME_QUICK_ENTER("7"),
        /**
         * 我页面的热门工具
         */
        MINE_PAGE("8"),
        /**
         * 记录页的热门工具
         */
        RECORD_PAGE("9");

        private String code;

        Position(String code) {
            this.code = code;
        }
    }

    /**
     * CLICK is 1 and EXPOSURE is 2, the reverse of the action numbers that
     * TipsDetailController.reportTipExposureDetail writes into HomeTipsStaticDO.
     */
    public enum Action {
        /**
         * 点击
         */
        CLICK("1"),
        /**
         * 曝光
         */
        EXPOSURE("2");

        private String code;

        Action(String code) {
            this.code = code;
        }
    }

}
