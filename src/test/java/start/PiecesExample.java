/*
 * README example of the small pieces of package unnamed: a strict chronology refusing 30 February,
 * a JSONP answer through JsonpResponseAdvice in a Spring MVC setup, the checksum of a few bytes
 * read through ChecksumInputStream, and a line's value. Not a test: surefire runs it only when
 * named, -Dtest=PiecesExample.
 */
package start;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import java.io.ByteArrayInputStream;
import java.util.Collections;
import java.util.Map;
import java.util.zip.CRC32;

import org.joda.time.DateTime;
import org.joda.time.IllegalFieldValueException;
import org.joda.time.chrono.ISOChronology;
import org.joda.time.chrono.LenientChronology;
import org.junit.Test;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

import unnamed.ChecksumInputStream;
import unnamed.Jsonp;
import unnamed.JsonpConverter;
import unnamed.JsonpResponseAdvice;
import unnamed.Line;
import unnamed.StrictChronology;

public class PiecesExample {

    @RestController
    public static class ChannelController {
        @Jsonp
        @GetMapping("/channels")
        public Map<String, Integer> channels() {
            return Collections.singletonMap("channels", 3);
        }
    }

    @Test
    public void run() throws Exception {
        StrictChronology strict = StrictChronology.getInstance(LenientChronology.getInstance(ISOChronology.getInstanceUTC()));
        try {
            // A date that does not exist; if no IllegalFieldValueException is thrown, nothing is
            // printed for this step.
            new DateTime(2024, 2, 30, 0, 0, strict);
        } catch (IllegalFieldValueException refused) {
            System.out.println("strict chronology: " + refused.getMessage());
        }

        // setMessageConverters replaces Spring's default converters, so the map returned by the
        // handler can only be written by JsonpConverter. The callback name is passed as the
        // "callback" request parameter.
        MockMvc mvc = MockMvcBuilders.standaloneSetup(new ChannelController())
                .setControllerAdvice(new JsonpResponseAdvice()).setMessageConverters(new JsonpConverter()).build();
        System.out.println("JSONP answer: " + mvc.perform(get("/channels").param("callback", "app.onChannels"))
                .andReturn().getResponse().getContentAsString());

        ChecksumInputStream in = new ChecksumInputStream(new ByteArrayInputStream("IPTV".getBytes("US-ASCII")), new CRC32());
        // read() returns -1 only at the end of the stream, so this empty loop drains every byte
        // through the checksum before it is read.
        while (in.read() >= 0) {
        }
        // toHexString prints the CRC without leading zeros.
        System.out.println("CRC32 of \"IPTV\": " + Long.toHexString(in.getChecksum().getValue()));

        // slopeTo(3, 6) from the point (1, 2) gives a rise of 4 over a run of 2, so the slope is
        // 2.
        Line line = Line.point(1, 2).slopeTo(3, 6);
        System.out.println("line through (1, 2) and (3, 6), slope " + line.slope() + ": value at 5 is " + line.valueAt(5) + ", its inverse at 10 is " + line.inverse().valueAt(10));
    }
}
