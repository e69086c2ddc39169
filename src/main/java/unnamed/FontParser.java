/*
 * Reads one Lottie font JSON object into a Font, matching the keys fFamily, fName, fStyle and
 * ascent by their index in FONT_KEYS; missing keys leave family, name and style null and ascent at
 * 0.
 */
package unnamed;

import java.io.IOException;
import com.airbnb.lottie.model.Font;
import com.airbnb.lottie.parser.moshi.JsonReader;

class FontParser {

  private static final JsonReader.Options FONT_KEYS = JsonReader.Options.of("fFamily", "fName", "fStyle", "ascent");

  private FontParser() {
  }

  static Font parseFontRecord(JsonReader reader) throws IOException {
    String family = null;
    String name = null;
    String style = null;
    float ascent = 0f;

    reader.beginObject();
    while (reader.hasNext()) {
      switch (reader.selectName(FONT_KEYS)) {
        case 0:
          family = reader.nextString();
          break;
        case 1:
          name = reader.nextString();
          break;
        case 2:
          style = reader.nextString();
          break;
        case 3:
          ascent = (float) reader.nextDouble();
          break;
        // Unknown keys are skipped, name and value alike, so the fields after them still parse.
        default:
          reader.skipName();
          reader.skipValue();
      }
    }
    reader.endObject();

    return new Font(family, name, style, ascent);
  }
}
