package com.oblatia.period.base.loader.helper;

public class RecyclerViewHelper {
}
