package com.quavolix.eco.view;

public interface OnClickListener {
}
