package com.oblatia.pregnancy.data;

import java.io.Serializable;

/**
 * 经期状态：所处阶段和在该阶段中的第几天
 */
public class StatusModel implements Serializable {
    public int index;
    public int status;
}
