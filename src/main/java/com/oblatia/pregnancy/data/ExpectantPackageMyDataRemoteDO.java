package com.oblatia.pregnancy.data;

/**
 * 服务器上的我的待产包统计
 */
public class ExpectantPackageMyDataRemoteDO {
}
