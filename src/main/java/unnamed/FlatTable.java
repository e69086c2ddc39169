/*
 * Reads 4-byte elements from a flatbuffer vector; setUint must first bind the buffer and vector
 * position.
 */
package unnamed;

import java.nio.ByteBuffer;
import androidx.emoji2.text.flatbuffer.BaseVector;

public final class FlatTable extends BaseVector {
    public FlatTable setUint(int vtableOffset, ByteBuffer byteBuffer) {
        __reset(vtableOffset, 4, byteBuffer);
        return this;
    }
    public int getInt(int vtableOffset) {
        int intOffset = __element(vtableOffset);
        return bb.getInt(intOffset);
    }
    public long getUint(int vtableOffset) {
        int value = getInt(vtableOffset);
        // Masks to the low 32 bits, so a stored -1 reads as 4294967295.
        return value & 0XFFFFFFFFL;
    }
}
