/*
 * Checks three small types: ValueHolder's equality, hash code and text follow its wrapped value;
 * Pipeline keeps its result and appends items in call order; WrappedField stores what its wrapping
 * function returns for the original field.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import java.util.Arrays;

import org.junit.Test;

public class SmallTypesTest {

  /**
   * An anonymous subclass whose resolve returns null, because only the value-based methods are
   * under test.
   */
  private static ValueHolder<String> holder(String value) {
    return new ValueHolder<String>(value) {
      @Override
      public ResolvedValue resolve(ConfigContext configContext) {
        return null;
      }
    };
  }

  @Test
  public void valueHolderEqualityFollowsItsValue() {
    assertEquals(holder("hd"), holder("hd"));
    assertEquals(holder("hd").hashCode(), holder("hd").hashCode());
    assertNotEquals(holder("hd"), holder("sd"));
    assertEquals("hd", holder("hd").toString());
  }

  @Test
  public void pipelineStoresResultAndItems() {
    Pipeline pipeline = new Pipeline(new Owner() { }, null);
    Outcome outcome = new Outcome() { };
    pipeline.setResult(outcome);
    assertSame(outcome, pipeline.getValue());
    // addItems returns the same pipeline, so calls chain, and duplicates are kept: "a" is stored
    // twice.
    assertSame(pipeline, pipeline.addItems("a", "b").addItems("a"));
    assertEquals(Arrays.asList("a", "b", "a"), pipeline.items);
  }

  @Test
  public void wrappedFieldStoresWhatTheWrapperReturns() {
    Field original = new Field() { };
    Field wrapped = new Field() { };
    assertSame(wrapped, new WrappedField(original, field -> field == original ? wrapped : null).getWrapped());
  }
}
