/*
 * Reads one shape-fill object from a Lottie JSON stream into a ShapeFill. parse matches each key
 * against NAMES and skips any key it does not know; the nested "g" object is read with
 * GRADIENT_NAMES into a point count and a gradient colour. Absent keys keep their defaults:
 * missing opacity becomes a single keyframe of 100 and a missing fill rule stays WINDING.
 */
package unnamed;

import android.graphics.Path;

import com.airbnb.lottie.LottieComposition;

import java.io.IOException;
import java.util.Collections;

class ShapeFillParser {
  private ShapeFillParser() {
  }

  /**
   * Each key's index here is its case number in parse, so inserting or reordering keys shifts the
   * switch cases.
   */
  private static final JsonReader.Options NAMES = JsonReader.Options.of(
      "nm", "g", "o", "t", "s", "e", "r", "hd");

  private static final JsonReader.Options GRADIENT_NAMES = JsonReader.Options.of(
      "p", "k");

  static ShapeFill parse(
      JsonReader reader, LottieComposition composition) throws IOException {
    String name = null;
    GradientType gradientType = null;
    GradientColor color = null;
    Path.FillType fillType = Path.FillType.WINDING;
    AnimatableValueOne startValue = null;
    AnimatableValueOne endValue = null;
    AnimatableShapeValue opacity = null;
    boolean hidden = false;

    while (reader.hasNext()) {
      switch (reader.selectName(NAMES)) {
        case 0:
          name = reader.nextString();
          break;
        case 1:
          // Stays -1 unless "p" is read first; if "k" comes before "p", the colour is parsed with
          // a count of -1.
          int numPoints = -1;
          reader.beginObject();
          while (reader.hasNext()) {
            switch (reader.selectName(GRADIENT_NAMES)) {
              case 0:
                numPoints = reader.nextInt();
                break;
              case 1:
                color = JsonParserUtils.parseGradientColor(reader, composition, numPoints);
                break;
              default:
                reader.skipName();
                reader.skipValue();
                break;
            }
          }
          reader.endObject();
          break;
        case 2:
          opacity = JsonParserUtils.parseInteger(reader, composition);
          break;
        case 3:
          // Only 1 gives LINEAR; any other number, such as 2, gives RADIAL.
          gradientType = reader.nextInt() == 1 ? GradientType.LINEAR : GradientType.RADIAL;
          break;
        case 4:
          startValue = JsonParserUtils.parsePoint(reader, composition);
          break;
        case 5:
          endValue = JsonParserUtils.parsePoint(reader, composition);
          break;
        case 6:
          // Value 1 keeps WINDING and any other value becomes EVEN_ODD.
          fillType = reader.nextInt() == 1 ? Path.FillType.WINDING : Path.FillType.EVEN_ODD;
          break;
        case 7:
          hidden = reader.nextBoolean();
          break;
        default:
          reader.skipName();
          reader.skipValue();
      }
    }
    if (opacity == null) {
      opacity = new AnimatableShapeValue(
          Collections.<Keyframe<Integer>>singletonList(new Keyframe<Integer>(100))
      );
    }

    return new ShapeFill(name, gradientType, fillType, color, opacity, startValue, endValue, null,
        null, hidden);
  }
}
