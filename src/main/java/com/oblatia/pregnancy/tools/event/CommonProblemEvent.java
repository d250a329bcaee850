/*
 * Carries a list of CommonProblemDO tagged with an int type, both set at construction and public.
 */
package com.oblatia.pregnancy.tools.event;

import com.oblatia.pregnancy.data.CommonProblemDO;

import java.util.List;

/**
 *
 * @addDescription 常见问题
 *
 */
public class CommonProblemEvent {
    //问题
    public List<CommonProblemDO> problems;
    //类型
    public int type;

    public CommonProblemEvent(List<CommonProblemDO> problems,int type){
        this.problems = problems;
        this.type = type;
    }
}
