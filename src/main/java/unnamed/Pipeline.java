/*
 * Holds an owner, a kind, a settable Outcome result and a growing item list for a Stage whose own
 * apply step is switched off. getValue reports whatever result was last stored, which stays null
 * until setResult is called.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;

public class Pipeline extends Stage implements Resultable {

  public final Owner             owner;
  public final Owner.Kind        type;
  public       Outcome           result;
  public       ArrayList<Object> items = new ArrayList<>();

  public Pipeline(final Owner owner, final Owner.Kind type) {
    super(owner);
    this.owner = owner;
    this.type = type;
  }

  public void applyBase() {
    super.apply();
  }

  /**
   * Deliberately empty, so the inherited Stage behaviour runs only through applyBase.
   */
  @Override
  public void apply() {
  }

  @Override
  public Value getValue() {
    return getResult();
  }

  public Pipeline addItems(Object... items) {
    // Appends in argument order and keeps duplicates. Returning this lets calls be chained.
    Collections.addAll(this.items, items);
    return this;
  }

  public Owner.Kind getType() {
    return type;
  }

  public void setResult(final Outcome result) {
    this.result = result;
  }

  public Outcome getResult() {
    return result;
  }

}
