// Stand-in for ExchangeDataService of the Taobao ad SDK; serves no ad.
package com.taobao.newxp.controller;

public class ExchangeDataService {
}
