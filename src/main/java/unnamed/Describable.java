/*
 * Extends Labeled with a Descriptor, which is annotated as possibly null.
 */
package unnamed;

import androidx.annotation.Nullable;

public interface Describable extends Labeled {
  @Nullable
  Descriptor getDescriptor();
}
