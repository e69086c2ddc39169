/*
 * Immutable holder for one character's shapes, size, width, style and font family, hashed by
 * character, family and style.
 */
package unnamed;

import androidx.annotation.RestrictTo;

import java.util.List;
import com.airbnb.lottie.model.content.ShapeGroup;

/**
 * Class to contain the data about an individual character.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class GlyphCharacter {

  private final List<ShapeGroup> shapes;

  private final char character;
  private final double size;
  private final double width;
  private final String style;
  private final String fontFamily;

  public GlyphCharacter(List<ShapeGroup> shapes, char character, double size, double width,
      String style, String fontFamily) {
    this.shapes = shapes;
    this.character = character;
    this.size = size;
    this.width = width;
    this.style = style;
    this.fontFamily = fontFamily;
  }

  public List<ShapeGroup> getShapes() {
    return shapes;
  }

  public double getWidth() {
    return width;
  }

  String getStyle() {
    return style;
  }

  double getSize() {
    return size;
  }

  /**
   * Combines the three keys with a factor of 31, so for 'A' (65) the result is 31 * (31 * 65 +
   * fontFamily.hashCode()) + style.hashCode(); a null fontFamily or style throws
   * NullPointerException.
   */
  public static int computeHash(char character, String fontFamily, String style) {
    int result = character;
    result = 31 * result + fontFamily.hashCode();
    result = 31 * result + style.hashCode();
    return result;
  }

  /**
   * Uses computeHash so an instance hashes the same as a key computed from its character, family
   * and style; size, width and shapes play no part.
   */
  @Override public int hashCode() {
    return computeHash(character, fontFamily, style);
  }
}
