/*
 * Declares per-class metadata exposing a type, annotations, and a parent ClassMeta link.
 */
package app.reflect;

import app.AnnotationInfo;

public interface ClassMeta {
    Class<?> getType();
    ClassMeta getParent();

    AnnotationInfo[] getAnnotations();
}
