/*
 * Holds integer push-message type codes as public constants, each named after its own value, so
 * code can compare a received type against a named constant. The class has no methods or state.
 * Every field is a compile-time constant, so uses are inlined into calling classes and work as
 * switch case labels, and changing a value requires recompiling those callers.
 */
package com.velmefen.baby.common.push;

public class MsgPushType {
    /**
     * Four three-digit codes, 501 to 504, are declared out of order; declaration order has no
     * effect on the values.
     */
    public static final int PUSH_TYPE_504 = 504;
    public static final int PUSH_TYPE_501 = 501;
    public static final int PUSH_TYPE_502 = 502;
    public static final int PUSH_TYPE_503 = 503;
    /**
     * Forty codes from 5000 to 5039 follow with no gaps, and 5039 is listed before 5038.
     */
    public static final int PUSH_TYPE_5001 = 5001;
    public static final int PUSH_TYPE_5000 = 5000;
    public static final int PUSH_TYPE_5002 = 5002;
    public static final int PUSH_TYPE_5003 = 5003;
    public static final int PUSH_TYPE_5004 = 5004;
    public static final int PUSH_TYPE_5005 = 5005;
    public static final int PUSH_TYPE_5006 = 5006;
    public static final int PUSH_TYPE_5007 = 5007;
    public static final int PUSH_TYPE_5008 = 5008;
    public static final int PUSH_TYPE_5009 = 5009;
    public static final int PUSH_TYPE_5010 = 5010;
    public static final int PUSH_TYPE_5011 = 5011;
    public static final int PUSH_TYPE_5012 = 5012;
    public static final int PUSH_TYPE_5013 = 5013;
    public static final int PUSH_TYPE_5014 = 5014;
    public static final int PUSH_TYPE_5015 = 5015;
    public static final int PUSH_TYPE_5016 = 5016;
    public static final int PUSH_TYPE_5017 = 5017;
    public static final int PUSH_TYPE_5018 = 5018;
    public static final int PUSH_TYPE_5019 = 5019;
    public static final int PUSH_TYPE_5020 = 5020;
    public static final int PUSH_TYPE_5021 = 5021;
    public static final int PUSH_TYPE_5022 = 5022;
    public static final int PUSH_TYPE_5023 = 5023;
    public static final int PUSH_TYPE_5024 = 5024;
    public static final int PUSH_TYPE_5025 = 5025;
    public static final int PUSH_TYPE_5026 = 5026;
    public static final int PUSH_TYPE_5027 = 5027;
    public static final int PUSH_TYPE_5028 = 5028;
    public static final int PUSH_TYPE_5029 = 5029;
    public static final int PUSH_TYPE_5030 = 5030;
    public static final int PUSH_TYPE_5031 = 5031;
    public static final int PUSH_TYPE_5032 = 5032;
    public static final int PUSH_TYPE_5033 = 5033;
    public static final int PUSH_TYPE_5034 = 5034;
    public static final int PUSH_TYPE_5035 = 5035;
    public static final int PUSH_TYPE_5036 = 5036;
    public static final int PUSH_TYPE_5037 = 5037;
    public static final int PUSH_TYPE_5039 = 5039;
    public static final int PUSH_TYPE_5038 = 5038;
}
