/*
 * Holds integer message type codes as public constants, so callers can compare type values by name
 * instead of repeating the raw numbers.
 */
package com.oblatia.framework.biz.push.socket;

public class MsgType {
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_200 = 200;
    public static final int TYPE_102 = 102;
    public static final int TYPE_103 = 103;
    public static final int TYPE_201 = 201;
    public static final int TYPE_1000 = 1000;
    public static final int TYPE_1003 = 1003;
    public static final int TYPE_10030 = 10030;
}
