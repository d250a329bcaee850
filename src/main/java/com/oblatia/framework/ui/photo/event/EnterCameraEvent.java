package com.oblatia.framework.ui.photo.event;

/**
 * Posted on the EventBus when the photo picker opens the camera.
 */
public class EnterCameraEvent {
}
