/*
 * Passes reads through to the wrapped stream and feeds every byte handed to the caller into the
 * Checksum. The array form of read also arrives here through FilterInputStream.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.Checksum;

public class ChecksumInputStream extends FilterInputStream {

    public Checksum getChecksum() {
        return checksum;
    }

    public Checksum checksum;

    public ChecksumInputStream(InputStream in, Checksum checksum) {
        super(in);

        this.checksum = checksum;
    }

    @Override
    public int read() throws IOException {
        int b = in.read();
        // A result of -1 marks end of stream and is not fed to the checksum.
        if (b >= 0) {
            checksum.update((byte) b);
        }
        return b;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int n = in.read(buffer, offset, length);
        if (n >= 0) {
            // Only the n bytes actually read, from offset on, are added; reading 3 of 8 requested
            // adds just those 3.
            checksum.update(buffer, offset, n);
        }
        return n;
    }
}
