package com.oblatia.ecobase.widget.recycle;

public class BaseViewHolder {
}
