/*
 * Parses an InputStream into a ParseResult; read failures surface as IOException.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public interface StreamParser {
    ParseResult parse(final InputStream stream) throws IOException;
}
