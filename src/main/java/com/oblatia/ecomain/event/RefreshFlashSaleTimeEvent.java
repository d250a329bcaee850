package com.oblatia.ecomain.event;

public class RefreshFlashSaleTimeEvent {
}
