/*
 * Checks that ChecksumInputStream passes a stream's bytes through unchanged while feeding each one
 * to the given checksum, so a CRC32 of the data equals the stream's.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.util.zip.CRC32;
import org.junit.Test;

public class ChecksumInputStreamTest {

    @Test
    public void everyByteReadFeedsTheChecksum() throws Exception {
        byte[] data = "checksum me".getBytes("UTF-8");
        ChecksumInputStream in = new ChecksumInputStream(new ByteArrayInputStream(data), new CRC32());
        assertEquals('c', in.read());
        byte[] rest = new byte[32];
        // The bulk read returns the 10 bytes left after 'c', fewer than the 32 asked for, because
        // the source ends there.
        assertEquals(data.length - 1, in.read(rest, 0, rest.length));
        assertEquals(-1, in.read());
        CRC32 expected = new CRC32();
        expected.update(data);
        assertEquals(expected.getValue(), in.getChecksum().getValue());
    }
}
