package top.zibin.luban;

/**
 * Stand-in for Luban's CompressionPredicate (Luban is not served): decides per file path whether
 * it is compressed; a file it turns down is handed back unchanged.
 */
public interface CompressionPredicate {
    boolean apply(String path);
}
