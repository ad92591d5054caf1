/*
 * Contract for writing objects to a byte stream and reading them back, letting serialization
 * formats be swapped.
 */
package opens.components.cache.serializers;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface CacheSerializer {
  public Object deserializeFromInputStream(InputStream inputStream) throws IOException;
  /**
   * Takes the target stream first, then the object to write.
   */
  public void serializeToOutputStream(OutputStream outputStream, Object object) throws IOException;
}
