/*
 * Who a Stage belongs to, with the kind of work it does for that owner.
 */
package unnamed;

public interface Owner {
  interface Kind {
  }
}
