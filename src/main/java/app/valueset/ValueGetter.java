package app.valueset;

/**
 * A value kept in a ValueSet that is computed when read rather than stored.
 */
public interface ValueGetter {
    Object get();
}
