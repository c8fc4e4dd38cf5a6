/*
 * Declares a single lookup that maps a Class object to its ClassMeta.
 */
package app.reflect;

public interface MetaResolver {
    ClassMeta resolve(Class<?> type);
}
