/*
 * Thrown by an AbstractSerializer when a Node cannot be written or read back.
 */
package unnamed;

public class SerializerException extends Exception {
}
