/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.oblatia.pregnancy.ui.my.ucoin;

class UCoinDetailAdapterClosure {
}
