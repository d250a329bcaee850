package com.oblatia.ecomain.view;

public class SpaceItemDecoration {
}
