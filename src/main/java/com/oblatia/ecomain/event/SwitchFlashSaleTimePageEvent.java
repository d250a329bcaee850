package com.oblatia.ecomain.event;

public class SwitchFlashSaleTimePageEvent {
}
