package com.oblatia.period.base.manager;

public class SeeyouManager {
}
