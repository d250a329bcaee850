package com.oblatia.ecomain.ui.factory;

public class IFragmentFactory {
}
