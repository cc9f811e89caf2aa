/*
 * Serializer contract: write nodes to an Output, read them back by Reference, and map nodes to
 * references.
 */
package unnamed;

import java.io.IOException;

public abstract class AbstractSerializer {
  public abstract Node getMetadata();

  public abstract void write(Output output, Node location)
      throws IOException, SerializerException;

  public abstract <T extends Node> T read(Reference address) throws IOException, SerializerException;

  public abstract Reference toReference(Node fullAddress);

  /**
   * Header and footer default to null, so subclasses override only the ones they use.
   */
  public Node getHeader() {
    return null;
  }

  public Node getFooter() {
    return null;
  }

  public abstract Node getDefault();
}
