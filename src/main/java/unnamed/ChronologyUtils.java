/*
 * Makes a chronology field strict, in the form that fits its kind. A date-time field gets Joda's
 * strict wrapper, whose set rejects a value outside the field's range instead of rolling it over.
 * A duration field only adds amounts and has no range to check, so it is returned as it is.
 */
package unnamed;

import org.joda.time.DateTimeField;
import org.joda.time.DurationField;
import org.joda.time.field.StrictDateTimeField;

public final class ChronologyUtils {
    private ChronologyUtils() {
    }

    public static DurationField strict(DurationField field) {
        return field;
    }

    public static DateTimeField strict(DateTimeField field) {
        return StrictDateTimeField.getInstance(field);
    }
}
