package com.oblatia.app.common.skin;

/**
 * A skin of the theme mall, passed to the skin detail screen.
 */
public class SkinModel {
}
