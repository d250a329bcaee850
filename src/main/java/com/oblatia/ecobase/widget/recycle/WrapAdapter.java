package com.oblatia.ecobase.widget.recycle;

public class WrapAdapter<T> {
}
