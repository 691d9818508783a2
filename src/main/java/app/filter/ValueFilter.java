/*
 * Decides separately whether a float scale and an int count are accepted.
 */
package app.filter;

public interface ValueFilter {

  boolean acceptsScale(float value);

  boolean acceptsCount(int count);
}
