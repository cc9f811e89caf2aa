/*
 * One step that works for an Owner and reports a Value. A plain stage has no step of its own, so
 * apply does nothing here; subclasses keep their owner and say what the value is.
 */
package unnamed;

public abstract class Stage {
  protected Stage(Owner owner) {
  }

  public void apply() {
  }

  public abstract Value getValue();
}
