/*
 * Supplies UTF-8 encoding and decoding through the JDK charset coders, with one encoder, one
 * decoder and one scratch byte buffer kept per thread. encodedLength does the actual encoding and
 * caches the bytes together with the string it encoded. encodeUtf8 copies those cached bytes,
 * encoding again only if it is given a different string object. Calling encodedLength and then
 * encodeUtf8 on the same thread with the same string therefore encodes only once.
 */
package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;
import java.nio.charset.StandardCharsets;
import androidx.emoji2.text.flatbuffer.Utf8;

public class Utf8StringCodec extends Utf8 {
    /**
     * CharsetEncoder and CharsetDecoder keep internal state between calls, so each thread gets its
     * own pair and buffer.
     */
    private static final ThreadLocal<CoderState> STATES = ThreadLocal.withInitial(() -> new CoderState());

    private static class CoderState {
        ByteBuffer bytes = null;
        CharSequence chars = null;
        final CharsetEncoder encoder;
        final CharsetDecoder decoder;

        CoderState() {
            this.encoder = StandardCharsets.UTF_8.newEncoder();
            this.decoder = StandardCharsets.UTF_8.newDecoder();
        }
    }

    @Override
    public String decodeUtf8(ByteBuffer bb, int offset, int length) {
        CharsetDecoder decoder = STATES.get().decoder;
        decoder.reset();
        // The duplicate shares content but has its own position and limit, so the caller's buffer
        // positions are left untouched.
        ByteBuffer bb2 = bb.duplicate();
        ((Buffer) bb2).position(offset);
        ((Buffer) bb2).limit(offset + length);
        try {
            return decoder.decode(bb2).toString();
        } catch (CharacterCodingException exc) {
            throw new IllegalArgumentException("Bad encoding", exc);
        }
    }

    @Override
    public void encodeUtf8(CharSequence string, ByteBuffer bb) {
        CoderState state = STATES.get();
        // The check is by identity, not content, and the cache is per thread, so reuse happens
        // only when the same object was the last one measured on this thread.
        if (state.chars != string) {
            encodedLength(string);
        }
        bb.put(state.bytes);
    }

    @Override
    public int encodedLength(CharSequence string) {
        CoderState state = STATES.get();
        // UTF-8's maxBytesPerChar is 3, so a 10-char string reserves 30 bytes; the buffer is
        // reallocated only when too small, and never below 128 bytes.
        int len = (int) (string.length() * state.encoder.maxBytesPerChar());
        if (state.bytes == null || state.bytes.capacity() < len) {
            state.bytes = ByteBuffer.allocate(Math.max(128, len));
        }
        ((Buffer) state.bytes).clear();
        state.chars = string;
        CharBuffer chars = string instanceof CharBuffer ? (CharBuffer) string : CharBuffer.wrap(string);
        // endOfInput is true, so the whole string is encoded in one call; malformed input such as
        // a lone surrogate reports an error, which is converted to IllegalArgumentException.
        CoderResult seFault = state.encoder.encode(chars, state.bytes, true);
        if (seFault.isError()) {
            try {
                seFault.throwException();
            } catch (CharacterCodingException exc) {
                throw new IllegalArgumentException("bad character encoding", exc);
            }
        }
        ((Buffer) state.bytes).flip();
        return state.bytes.remaining();
    }
}
