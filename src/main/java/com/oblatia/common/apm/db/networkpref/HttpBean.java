package com.oblatia.common.apm.db.networkpref;

public class HttpBean {
}
