package com.oblatia.period.base.model;

public class MsgType {
}
