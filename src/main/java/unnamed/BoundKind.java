/*
 * The bounds of a type variable or wildcard that a Constraint can name.
 */
package unnamed;

public enum BoundKind {
  EXPLICIT_LOWER_BOUND,
  EXPLICIT_UPPER_BOUND
}
