/*
 * Collects typed values under int keys in a SparseArray and exposes them through the ValueSet
 * interface. build hands the builder's own array to ValueSetImpl without copying, so puts made
 * after build show up in the built set. The scalar and object readers first resolve a ValueGetter
 * entry by calling its get method. They return the value only when its runtime type matches, and
 * otherwise fall back to a default.
 */
package app.valueset;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.ValueSet;

import java.util.HashSet;
import java.util.Set;

/**
 * Builds a {@link ValueSetImpl}.
 */
public class ValueSetBuilder {

  /**
   * Shared, not copied, with every ValueSetImpl built from this builder.
   */
  public final SparseArray<Object> values;

  public ValueSetBuilder(SparseArray<Object> values) {
    this.values = values;
  }

    /**
     * Each call starts from a fresh empty array.
     */
    public static final ValueSetBuilder create() {
    return new ValueSetBuilder(new SparseArray<>());
  }

  public ValueSetBuilder putString(int key, String value) {
    // A repeated key replaces the earlier value, and each put returns this so calls can be
    // chained.
    values.put(key, value);
    return this;
  }

  public ValueSetBuilder putInt(int key, int value) {
    values.put(key, value);
    return this;
  }

  public ValueSetBuilder putLong(int key, long value) {
    values.put(key, value);
    return this;
  }

  /**
   * A ValueGetter stored here is resolved by the scalar and object readers on every read instead
   * of being returned itself.
   */
  public ValueSetBuilder putObject(int key, Object value) {
    values.put(key, value);
    return this;
  }

  public ValueSet build() {
    return new ValueSetImpl(values);
  }

  public static final class ValueSetImpl implements ValueSet {

    public final SparseArray<Object> values;

    public ValueSetImpl(SparseArray<Object> values) {
      this.values = values;
    }

    @Override
    public boolean isEmpty() {
      // A null array counts as empty here and in size.
      return values == null || values.size() == 0;
    }

    @Override
    public boolean booleanValue(int key) {
      return booleanValue(key, false);
    }

    @Override
    public boolean booleanValue(int key, boolean defaultValue) {
      Object value = values.get(key);
      if (value instanceof ValueGetter) {
        value = ((ValueGetter) value).get();
      }
      // There is no conversion between types: after putString(1, "true"), booleanValue(1) returns
      // the default, false.
      return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    @Override
    public int intValue(int key) {
      return intValue(key, 0);
    }

    @Override
    public int intValue(int key, int defaultValue) {
      Object value = values.get(key);
      if (value instanceof ValueGetter) {
        value = ((ValueGetter) value).get();
      }
      // Only a boxed Integer matches: after putLong(5, 7L), intValue(5) returns the default 0, not
      // 7.
      return value instanceof Integer ? (Integer) value : defaultValue;
    }

    @Override
    public long longValue(int key) {
      return longValue(key, 0);
    }

    @Override
    public long longValue(int key, long defaultValue) {
      Object value = values.get(key);
      if (value instanceof ValueGetter) {
        value = ((ValueGetter) value).get();
      }
      return value instanceof Long ? (Long) value : defaultValue;
    }

    @Override
    public float floatValue(int key) {
      return floatValue(key, 0);
    }

    @Override
    public float floatValue(int key, float defaultValue) {
      Object value = values.get(key);
      if (value instanceof ValueGetter) {
        value = ((ValueGetter) value).get();
      }
      // There is no float putter, so a Float must arrive through putObject or a ValueGetter.
      return value instanceof Float ? (Float) value : defaultValue;
    }

    @Override
    public String stringValue(int key) {
      return stringValue(key, null);
    }

    @Override
    public String stringValue(int key, String defaultValue) {
      Object value = values.get(key);
      if (value instanceof ValueGetter) {
        value = ((ValueGetter) value).get();
      }
      // A missing key or a non-String value yields defaultValue, which is null in the one-argument
      // form.
      return value instanceof String ? value.toString() : defaultValue;
    }

    @Override
    public <T> T objectValue(int key, Class<T> type) {

      Object value = values.get(key);
      if (value instanceof ValueGetter) {
        value = ((ValueGetter) value).get();
      }

      // isInstance is false for null, so a missing key returns null, as does a value of an
      // unrelated class.
      if (type.isInstance(value)) {
        return (T) value;
      }
      return null;
    }

    @Override
    public <T> T[] arrayValue(int key, Class<T> type) {
      // Unlike the other readers, this one does not resolve a ValueGetter, so only a stored array
      // can be returned.
      Object value = values.get(key);
      if (value == null) {
        return null;
      }
      Class<?> objectClass = value.getClass();
      // Matches when the element type is assignable to type: a stored String[] is returned for
      // String.class or Object.class, but not for Integer.class.
      if (objectClass.isArray() && type.isAssignableFrom(objectClass.getComponentType())) {
        return (T[]) value;
      }
      return null;
    }

    @Override
    public boolean containsKey(int key) {
      // indexOfKey finds a key even when its stored value is null, so containsKey can be true
      // while the readers return defaults.
      return values.indexOfKey(key) >= 0;
    }

    @Override
    public Set<Integer> keys() {
      int size = values.size();
      // A new set is built on each call, so changing it does not touch the stored values.
      HashSet<Integer> keySet = new HashSet<>();
      for (int index = 0; index < size; index++) {
        keySet.add(values.keyAt(index));
      }
      return keySet;
    }

    @Override
    public int size() {
      return values == null ? 0 : values.size();
    }
  }
}
