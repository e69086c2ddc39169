/*
 * Adapts RichText's urlClicked callback, so implementers write only onUrlClick.
 */
package unnamed;

/**
 * 正文中链接被点击：返回true表示已处理
 */
public interface UrlClickListener extends com.zzhoujay.richtext.callback.OnUrlClickListener {
    boolean onUrlClick(String url);

    @Override
    default boolean urlClicked(String url) {
        return onUrlClick(url);
    }
}
