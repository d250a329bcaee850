/*
 * Declares an empty class with no fields or methods.
 */
package com.velmefen.baby.manager;

public class CloudManager {
}
