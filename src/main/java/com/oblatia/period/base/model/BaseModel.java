package com.oblatia.period.base.model;

public class BaseModel {
}
