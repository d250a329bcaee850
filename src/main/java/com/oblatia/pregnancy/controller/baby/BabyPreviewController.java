/*
 * Controller with only an empty constructor; all behaviour comes from PregnancyController.
 */
package com.oblatia.pregnancy.controller.baby;

import com.oblatia.pregnancy.controller.PregnancyController;

/**
 * 宝宝预览
 */
public class BabyPreviewController extends PregnancyController {

    public BabyPreviewController() {

    }
}
