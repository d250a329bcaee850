// Stand-in for com.facebook.drawee.interfaces.DraweeController (Fresco): what loads the image a drawee view shows.
package com.facebook.drawee.interfaces;

public interface DraweeController {
}
