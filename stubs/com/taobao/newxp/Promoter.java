// Stand-in for Promoter of the Taobao ad SDK; serves no ad.
package com.taobao.newxp;

public class Promoter {
}
