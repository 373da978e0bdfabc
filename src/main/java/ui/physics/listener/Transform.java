/*
 * Generic single-method function that maps a value of type T to R.
 */
package ui.physics.listener;

public interface Transform<T,R> { R apply(T t); }
