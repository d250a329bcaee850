package com.oblatia.ecomain.model;

public class SecondClassifyFilterModel {
    public static class TagsModel {
    }
}
