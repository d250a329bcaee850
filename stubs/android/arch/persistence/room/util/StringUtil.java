// Stand-in for android.arch.persistence.room.util.StringUtil (Android Architecture Components, Room):
// builds the placeholder lists of IN (...) queries.
package android.arch.persistence.room.util;

public class StringUtil {
    private StringUtil() {
    }

    public static StringBuilder newStringBuilder() {
        return new StringBuilder();
    }

    /** Appends count placeholders separated by commas: "?,?,?". */
    public static void appendPlaceholders(StringBuilder builder, int count) {
        for (int i = 0; i < count; i++) {
            builder.append('?');
            if (i < count - 1) {
                builder.append(',');
            }
        }
    }
}
