/*
 * Base of the field decorators. Its Wrapper turns a Field into the Field that is stored instead.
 */
package unnamed;

public abstract class AbstractField {
  public interface Wrapper {
    Field wrap(Field field);
  }

  protected AbstractField(boolean required, Wrapper wrapper) {
  }
}
