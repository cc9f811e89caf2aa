/*
 * Wraps a base chronology and, when assembled, swaps each listed field for the result of
 * ChronologyUtils.strict. Instances are built only around a base: equality, hashing and the text
 * form all derive from that base. Zone changes rewrap the base converted to the new zone, and the
 * UTC form is cached per instance.
 */
package unnamed;

import org.joda.time.Chronology;
import org.joda.time.DateTimeField;
import org.joda.time.DateTimeZone;
import org.joda.time.DurationField;
import org.joda.time.chrono.AssembledChronology;

/**
 * A wrapping Chronology that replaces every field of its base chronology with a strict one.
 */
public final class StrictChronology extends AssembledChronology {
    private static final long serialVersionUID = 6633006628097111960L;

    private static DurationField strictField(DurationField field) {
        return ChronologyUtils.strict(field);
    }

    private static DateTimeField strictField(DateTimeField field) {
        return ChronologyUtils.strict(field);
    }

    /**
     * Rejects a null base up front; the constructor itself does no such check.
     */
    public static StrictChronology getInstance(Chronology base) {
        if (base == null) {
            throw new IllegalArgumentException("Must supply a chronology");
        }
        return new StrictChronology(base);
    }


    public StrictChronology(Chronology base) {
        super(base, null);
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof StrictChronology == false) {
            return false;
        }
        StrictChronology chrono = (StrictChronology) obj;
        // Two instances are equal exactly when their bases are equal, whatever else they hold.
        return getBase().equals(chrono.getBase());
    }

    @Override
    public int hashCode() {
        // Depends only on the base hash, so bases that are equal give equal hashes, as equals
        // requires.
        return 352831696 + getBase().hashCode() * 7;
    }

    @Override
    public String toString() {
        return "StrictChronology[" + getBase().toString() + ']';
    }

    @Override
    public Chronology withUTC() {
        // The cache is transient, so after deserialization it is null and is rebuilt on the first
        // call.
        if (utcCache == null) {
            // Already in UTC: this instance is its own UTC form, with no new wrapper.
            if (getZone() == DateTimeZone.UTC) {
                utcCache = this;
            } else {
                utcCache = getInstance(getBase().withUTC());
            }
        }
        return utcCache;
    }

    @Override
    public Chronology withZone(DateTimeZone zone) {
        // A null zone means the default zone, which then passes through the checks below like any
        // other.
        if (zone == null) {
            zone = DateTimeZone.getDefault();
        }
        if (zone == DateTimeZone.UTC) {
            // Goes through withUTC so the cached UTC instance is reused.
            return withUTC();
        }
        if (zone == getZone()) {
            return this;
        }
        
        return getInstance(getBase().withZone(zone));
    }

    @Override
    public void assemble(Fields fields) {
        // Each field is replaced in place, so the caller's Fields object holds the strict versions
        // afterwards.
        fields.millis                = strictField(fields.millis);
        fields.seconds               = strictField(fields.seconds);
        fields.minutes               = strictField(fields.minutes);
        fields.hours                 = strictField(fields.hours);
        fields.halfdays              = strictField(fields.halfdays);
        fields.days                  = strictField(fields.days);
        fields.weeks                 = strictField(fields.weeks);
        fields.weekyears             = strictField(fields.weekyears);
        fields.months                = strictField(fields.months);
        fields.years                 = strictField(fields.years);
        fields.centuries             = strictField(fields.centuries);
        fields.eras                  = strictField(fields.eras);
        fields.centuryOfEra          = strictField(fields.centuryOfEra);
        fields.yearOfCentury         = strictField(fields.yearOfCentury);
        fields.year                  = strictField(fields.year);
        fields.era                   = strictField(fields.era);
        fields.yearOfEra             = strictField(fields.yearOfEra);
        fields.monthOfYear           = strictField(fields.monthOfYear);
        fields.weekOfWeekyear        = strictField(fields.weekOfWeekyear);
        fields.weekyear              = strictField(fields.weekyear);
        fields.weekyearOfCentury     = strictField(fields.weekyearOfCentury);
        fields.dayOfYear             = strictField(fields.dayOfYear);
        fields.dayOfMonth            = strictField(fields.dayOfMonth);
        fields.dayOfWeek             = strictField(fields.dayOfWeek);
        fields.halfdayOfDay          = strictField(fields.halfdayOfDay);
        fields.hourOfHalfday         = strictField(fields.hourOfHalfday);
        fields.clockhourOfHalfday    = strictField(fields.clockhourOfHalfday);
        fields.hourOfDay             = strictField(fields.hourOfDay);
        fields.clockhourOfDay        = strictField(fields.clockhourOfDay);
        fields.minuteOfHour          = strictField(fields.minuteOfHour);
        fields.minuteOfDay           = strictField(fields.minuteOfDay);
        fields.secondOfMinute        = strictField(fields.secondOfMinute);
        fields.secondOfDay           = strictField(fields.secondOfDay);
        fields.millisOfSecond        = strictField(fields.millisOfSecond);
        fields.millisOfDay           = strictField(fields.millisOfDay);
    }

    /**
     * Filled lazily by withUTC; holds this or a wrapper around the base's UTC form.
     */
    public transient Chronology utcCache;
}
