package com.oblatia.pregnancy.data;

public class PregnancyTaskPostDO {
}
