package com.oblatia.period.base.widget.inputbar;

public class CommonInputBar {
}
