package unnamed;

import java.nio.ByteBuffer;

public final class FlatTable extends ByteBufferAccessor {
    public FlatTable setUint(int vtableOffset, ByteBuffer byteBuffer) {
        write(vtableOffset, 4, byteBuffer);
        return this;
    }
    public int getInt(int vtableOffset) {
        int intOffset = offset(vtableOffset);
        return byteBuffer.getInt(intOffset);
    }
    public long getUint(int vtableOffset) {
        int value = getInt(vtableOffset);
        // Masks to the low 32 bits, so a stored -1 reads back as 4294967295.
        return value & 0XFFFFFFFFL;
    }
}
