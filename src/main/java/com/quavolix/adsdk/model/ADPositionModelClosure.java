/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.quavolix.adsdk.model;

class ADPositionModelClosure {
}
