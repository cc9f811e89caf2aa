/*
 * Holds one immutable value and bases equals, hashCode and toString on getValue; subclasses supply
 * how it resolves against a ConfigContext.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

public abstract class ValueHolder<T> {
  public final T value;

  public ValueHolder(T value) {
    this.value = value;
  }

  @Override
  public boolean equals(@Nullable Object other) {
    if (this == other) {
      return true;
    }
    // A non-ValueHolder argument is never equal.
    ValueHolder<?> holder = other instanceof ValueHolder ? (ValueHolder<?>) other : null;
    return holder != null && Objects.equals(getValue(), holder.getValue());
  }

  @Override
  public int hashCode() {
    // Reads through getValue, like equals, so a subclass overriding it keeps both consistent; null
    // hashes to 0.
    T current = getValue();
    return current != null ? current.hashCode() : 0;
  }

  @Override
  @NonNull
  public String toString() {
    return String.valueOf(getValue());
  }

  public T getValue() {
    return value;
  }

  public abstract @NonNull ResolvedValue resolve(@NonNull ConfigContext configContext);
}
