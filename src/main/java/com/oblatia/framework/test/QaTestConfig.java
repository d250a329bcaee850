package com.oblatia.framework.test;

public class QaTestConfig {
}
