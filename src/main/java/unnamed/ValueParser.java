/*
 * Parses one value of type V from a Lottie JSON reader, given a scale factor.
 */
package unnamed;

import java.io.IOException;
import com.airbnb.lottie.parser.moshi.JsonReader;

interface ValueParser<V> {
    V parse(JsonReader reader, float scale) throws IOException;
}
