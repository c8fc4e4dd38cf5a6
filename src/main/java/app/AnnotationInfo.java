package app;

/**
 * One annotation recorded in a type's metadata (ClassMeta.getAnnotations).
 */
public interface AnnotationInfo {
}
