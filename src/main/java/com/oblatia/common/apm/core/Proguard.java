package com.oblatia.common.apm.core;

public class Proguard {
}
