package com.oblatia.framework.biz.pay;

public class PayListener {
}
