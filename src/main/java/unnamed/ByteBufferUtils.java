/*
 * Reads an int at a buffer's position without moving it, or skips one on a duplicate whose
 * position is advanced.
 */
package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ByteBufferUtils {
    public static int readInt(ByteBuffer byteBuffer) {
        return byteBuffer.getInt(byteBuffer.position());
    }

    public static ByteBuffer skipInt(ByteBuffer byteBuffer) {
        ByteBuffer duplicate = byteBuffer.duplicate();
        ((Buffer) duplicate).position(duplicate.position() + 4);
        return duplicate;
    }
}
