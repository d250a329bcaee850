package com.oblatia.ecoui.brvah;

public class BaseViewHolder {
}
