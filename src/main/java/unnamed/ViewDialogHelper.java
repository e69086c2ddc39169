package unnamed;

/**
 * 自定义内容的底部弹窗（同 DialogHelper）。
 */
public class ViewDialogHelper extends DialogHelper {
}
