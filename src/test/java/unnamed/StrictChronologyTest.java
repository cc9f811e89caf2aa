/*
 * Checks that StrictChronology, wrapped around a lenient ISO chronology, rejects a day the month
 * does not have instead of rolling it over. It also checks that the chronologies returned by
 * withZone and withUTC are still strict.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.joda.time.Chronology;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.IllegalFieldValueException;
import org.joda.time.chrono.ISOChronology;
import org.joda.time.chrono.LenientChronology;
import org.junit.Test;

public class StrictChronologyTest {
  /**
   * A lenient base in UTC; its rollover is what the strict wrapper has to refuse.
   */
  private final Chronology lenient = LenientChronology.getInstance(ISOChronology.getInstanceUTC());

  @Test
  public void rejectsDayThatLenientBaseRollsOver() {
    // 2023 is not a leap year, so February has 28 days and day 30 rolls two days on, to 2 March.
    assertEquals(new DateTime(2023, 3, 2, 0, 0, lenient), new DateTime(2023, 2, 30, 0, 0, lenient));
    Chronology strict = StrictChronology.getInstance(lenient);
    assertThrows(IllegalFieldValueException.class, () -> new DateTime(2023, 2, 30, 0, 0, strict));
  }

  @Test
  public void withZoneAndWithUtcStayStrict() {
    Chronology strict = StrictChronology.getInstance(lenient);
    Chronology zoned = strict.withZone(DateTimeZone.forID("Europe/Berlin"));
    assertTrue(zoned instanceof StrictChronology);
    assertThrows(IllegalFieldValueException.class, () -> new DateTime(2023, 2, 30, 0, 0, zoned));
    assertTrue(zoned.withUTC() instanceof StrictChronology);
    assertThrows(IllegalFieldValueException.class, () -> new DateTime(2023, 2, 30, 0, 0, zoned.withUTC()));
  }
}
