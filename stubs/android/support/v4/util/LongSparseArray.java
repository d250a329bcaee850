// Stand-in for android.support.v4.util.LongSparseArray (Android support library v4): hands on to the
// platform's android.util.LongSparseArray.
package android.support.v4.util;

public class LongSparseArray<E> extends android.util.LongSparseArray<E> {
    public LongSparseArray() {
    }
}
