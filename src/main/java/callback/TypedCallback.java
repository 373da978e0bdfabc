package callback;

/**
 * 泛型标记接口。
 */
public interface TypedCallback<T> {}
