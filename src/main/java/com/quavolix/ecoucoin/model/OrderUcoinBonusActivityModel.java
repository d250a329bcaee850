/*
 * Holds the texts and background image of a coin bonus activity, including separate prompts for
 * logged-in and logged-out users.
 */
package com.quavolix.ecoucoin.model;

import java.io.Serializable;

public class OrderUcoinBonusActivityModel implements Serializable {
    public String bg_image;   // 活动背景图
    public String title;    // 活动标题
    public String rule;   // 活动规则
    public String prompt_for_login;  // 提示文字（登录）
    public String prompt_for_unlogin; // 提示文字（未登录）

}
