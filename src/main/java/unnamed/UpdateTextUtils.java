package unnamed;

/** Null or "" counts as empty. */
public class UpdateTextUtils {
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
