/*
 * Ends a string template: appends the last value and the closing text, then gives the whole text.
 */
package strings;

public final class StringUtils {

    public static String build(StringBuilder sb, String value, String end) {
        sb.append(value);
        sb.append(end);
        return sb.toString();
    }
}
