/*
 * Appends a list's string form and a divider, returning the builder's text.
 */
package app.factory;

import java.util.List;

public abstract class ListFormatter {
    public static String join(StringBuilder sb, List list, char div) {
        sb.append(list);
        sb.append(div);
        return sb.toString();
    }
}
