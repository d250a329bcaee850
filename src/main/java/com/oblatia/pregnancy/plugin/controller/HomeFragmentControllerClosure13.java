/*
 * Runnable that deletes all stored good habits and then passes the controller and its gestation
 * day to access$4200, so that call runs after the habit store has been emptied.
 */
package com.oblatia.pregnancy.plugin.controller;

class HomeFragmentControllerClosure13 implements Runnable {
    final HomeFragmentController controller;

    HomeFragmentControllerClosure13(HomeFragmentController homeFragmentController) {
        this.controller = homeFragmentController;
    }

    @Override
    public void run() {
        this.controller.mHomeFragmentManager.deleteAllGoodHabits();
        HomeFragmentController.access$4200(this.controller, this.controller.getGestationDay());
    }
}
