/*
 * Models infinite plane lines in three forms: a slope-intercept line, a vertical line at a fixed
 * x, and a NaN singleton. Static factories and Point build them after checking for finite inputs.
 * Each created inverse keeps the line it came from as its own cached inverse, so inverting twice
 * returns the original object.
 */
package unnamed;

import static com.google.common.base.Preconditions.checkArgument;

import com.google.common.primitives.Doubles;
import com.google.errorprone.annotations.concurrent.LazyInit;

import javax.annotation.CheckForNull;

/**
 * An infinite line in the two-dimensional plane, defined by its
 * slope and y-intercept, or parallel to the y-axis, defined by its x-intercept.
 */
public abstract class Line {

  /** Returns a line whose slope and values are all NaN. */
  public static Line nan() {
    return NaNLine.INSTANCE;
  }

  /**
   * Only this factory checks for finite values; the Point constructor accepts any doubles,
   * including NaN.
   */
  public static Point point(double x1, double y1) {
    checkArgument(Doubles.isFinite(x1) && Doubles.isFinite(y1));
    return new Point(x1, y1);
  }

  /**
   * A horizontal line is a SlopeIntercept with slope 0, not a separate type.
   */
  public static Line horizontal(double y2) {
    checkArgument(Doubles.isFinite(y2));
    return new SlopeIntercept(0, y2);
  }

  public static Line vertical(double x) {
    checkArgument(Doubles.isFinite(x));
    return new VerticalLine(x);
  }

  /**
   * A point defined by its `x` and `y` values, from which a line can be built.
   */
  public static final class Point {

    public final double x;
    public final double y;

    public Point(double x, double y) {
      this.x = x;
      this.y = y;
    }

    public Line slopeTo(double x, double y) {
      checkArgument(Doubles.isFinite(x) && Doubles.isFinite(y));
      // Equal x values give a vertical line. The points must also differ in y, or no single line
      // is determined and checkArgument fails.
      if (x == this.x) {
        checkArgument(y != this.y);
        return new VerticalLine(this.x);
      }
      // Example: Point(1, 2).slopeTo(3, 6) gives slope (6 - 2) / (3 - 1) = 2, and lineWithSlope
      // yields y = 2x + 0. If the quotient overflows to infinity, lineWithSlope turns it into a
      // vertical line.
      double slope = (y - this.y) / (x - this.x);
      return lineWithSlope(slope);
    }

    public Line lineWithSlope(double slope) {
      checkArgument(!Double.isNaN(slope));
      // An infinite slope means a vertical line through this point's x. Otherwise the intercept
      // comes from y = slope * x + b, so b = y - x * slope.
      if (Doubles.isFinite(slope)) {
        double yIntercept = y - x * slope;
        return new SlopeIntercept(slope, yIntercept);
      } else {
        return new VerticalLine(x);
      }
    }
  }

  /** Returns the slope of this line, i.e. `dy/dx`. Throws for vertical lines. */
  public abstract double slope();

  /** Returns {@code true} if this line has zero slope. */
  public abstract boolean isHorizontal();

  public abstract Line inverse();

  public abstract boolean isVertical();

  public abstract double valueAt(double x);

  public static final class NaNLine extends Line {

    /**
     * A single shared instance is returned by Line.nan(). It answers false to both isHorizontal
     * and isVertical and is its own inverse.
     */
    public static final NaNLine INSTANCE = new NaNLine();

    @Override
    public double slope() {
      return Double.NaN;
    }

    @Override
    public boolean isHorizontal() {
      return false;
    }

    @Override
    public Line inverse() {
      return this;
    }

    @Override
    public boolean isVertical() {
      return false;
    }

    @Override
    public double valueAt(double x) {
      return Double.NaN;
    }

    @Override
    public String toString() {
      return "NaN";
    }
  }

  /**
   * A non-vertical line defined by its slope and `y`-intercept.
   */
  public static final class SlopeIntercept extends Line {

    public final double slope;
    public final double yIntercept;

    @CheckForNull
    @LazyInit
    public Line cachedInverse;

    public SlopeIntercept(double slope, double yIntercept) {
      this.slope = slope;
      this.yIntercept = yIntercept;
    }

    public SlopeIntercept(double slope, double yIntercept, Line cachedInverse) {
      this.slope = slope;
      this.yIntercept = yIntercept;
      this.cachedInverse = cachedInverse;
    }

    /**
     * Reflects the line across y = x by solving y = slope * x + b for x. Slope 2 with intercept 4
     * gives slope 0.5 with intercept -2. A horizontal line y = c becomes the vertical line x = c.
     * Passing this as the new line's cache makes inverse().inverse() return this object.
     */
    public final Line createInverse() {
      if (slope != 0.0) {
        return new SlopeIntercept(1 / slope, -1 * yIntercept / slope, this);
      } else {
        return new VerticalLine(yIntercept, this);
      }
    }

    @Override
    public double slope() {
      return slope;
    }

    @Override
    public boolean isHorizontal() {
      return slope == 0;
    }

    @Override
    public Line inverse() {
      // Reads the field once into a local so the null check and the returned value agree. The
      // first call stores the created inverse.
      Line result = cachedInverse;
      if (result == null) {
        return (cachedInverse = createInverse());
      }
      return result;
    }

    @Override
    public boolean isVertical() {
      return false;
    }

    @Override
    public double valueAt(double x) {
      return slope * x + yIntercept;
    }

    @Override
    public String toString() {
      // %g prints values in general scientific notation with six significant digits.
      return String.format("y = %g * x + %g", slope, yIntercept);
    }
  }

  /** A vertical line defined by its `x`-intercept; its slope and values are undefined. */
  public static final class VerticalLine extends Line {

    public final double xIntercept;

    @CheckForNull
    @LazyInit
    public Line cachedInverse;

    public VerticalLine(double xIntercept) {
      this.xIntercept = xIntercept;
    }

    public VerticalLine(double xIntercept, Line cachedInverse) {
      this.xIntercept = xIntercept;
      this.cachedInverse = cachedInverse;
    }

    private Line createInverse() {
      // The inverse of x = c is the horizontal line y = c, which keeps this line as its own cached
      // inverse.
      return new SlopeIntercept(0, xIntercept, this);
    }

    @Override
    public double slope() {
      // A vertical line has no finite slope, so slope and valueAt throw instead of returning
      // infinity or NaN.
      throw new IllegalStateException();
    }

    @Override
    public boolean isHorizontal() {
      return false;
    }

    @Override
    public Line inverse() {
      Line result = cachedInverse;
      if (result == null) {
        return (cachedInverse = createInverse());
      }
      return result;
    }

    @Override
    public boolean isVertical() {
      return true;
    }

    @Override
    public double valueAt(double x) {
      throw new IllegalStateException();
    }

    @Override
    public String toString() {
      return String.format("x = %g", xIntercept);
    }
  }
}
