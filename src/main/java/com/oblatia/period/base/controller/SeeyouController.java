package com.oblatia.period.base.controller;

import com.oblatia.framework.ui.base.VelmefenController;

/**
 * The controller (task layer) of the community and message modules.
 */
public class SeeyouController extends VelmefenController {
}
