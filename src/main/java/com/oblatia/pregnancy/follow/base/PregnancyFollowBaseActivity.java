package com.oblatia.pregnancy.follow.base;

import com.oblatia.pregnancy.middleware.base.PregnancyBaseActivity;

/**
 * 关注模块页面的基类
 */
public class PregnancyFollowBaseActivity extends PregnancyBaseActivity {
}
