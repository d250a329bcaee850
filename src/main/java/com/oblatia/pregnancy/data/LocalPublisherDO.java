package com.oblatia.pregnancy.data;

public class LocalPublisherDO {
    public String id;
}
