/*
 * Stores whatever the Wrapper returns for the given Field, not the original field.
 */
package unnamed;

public class WrappedField extends AbstractField {
  public Field getWrapped() {
    return wrapped;
  }

  public final Field wrapped;

  public WrappedField(Field wrapped, Wrapper wrapper) {
    super(false, wrapper);
    this.wrapped = wrapper.wrap(wrapped);
  }

}
