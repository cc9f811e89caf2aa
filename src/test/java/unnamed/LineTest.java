/*
 * Checks Line built from two points: its slope, its value at x, an inverse that gives back the
 * same instance when inverted again, the vertical and horizontal forms, and the NaN line.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LineTest {

  @Test
  public void lineThroughTwoPointsAppliesAndInverts() {
    // Through (1,2) and (3,6) the slope is (6-2)/(3-1)=2, so x=5 gives 2+2*(5-1)=10, and the
    // inverse maps 10 back to 5.
    Line line = Line.point(1, 2).slopeTo(3, 6);
    assertEquals(2.0, line.slope(), 0);
    assertEquals(10.0, line.valueAt(5), 0);
    Line inverse = line.inverse();
    assertEquals(5.0, inverse.valueAt(10), 0);
    assertSame(line, inverse.inverse());
  }

  @Test
  public void verticalAndNaNForms() {
    // Equal x values make a vertical line, which has no value at x; its inverse is the horizontal
    // line y=4.
    Line vertical = Line.point(4, 1).slopeTo(4, 7);
    assertTrue(vertical.isVertical());
    assertThrows(IllegalStateException.class, () -> vertical.valueAt(4));
    assertTrue(vertical.inverse().isHorizontal());
    assertEquals(4.0, vertical.inverse().valueAt(100), 0);
    assertSame(vertical, vertical.inverse().inverse());

    assertTrue(Double.isNaN(Line.nan().valueAt(1)));
    assertSame(Line.nan(), Line.nan().inverse());
    assertThrows(IllegalArgumentException.class, () -> Line.point(Double.NaN, 0));
  }
}
