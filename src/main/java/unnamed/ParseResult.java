/*
 * What a StreamParser makes of a stream.
 */
package unnamed;

public interface ParseResult {
}
