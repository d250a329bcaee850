// Stand-in for android.support.v4.util.ArrayMap (Android support library v4): a Map kept in insertion
// order (the library's is a compact array map; callers use it as a Map).
package android.support.v4.util;

import java.util.LinkedHashMap;

public class ArrayMap<K, V> extends LinkedHashMap<K, V> {
    public ArrayMap() {
    }
}
