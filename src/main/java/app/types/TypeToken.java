/*
 * Declares an empty abstract generic class carrying only its type parameter T.
 */
package app.types;

public abstract class TypeToken<T> {
}
