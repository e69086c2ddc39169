/*
 * Copies the saved pen colour from PenConfig into its static PAINT_COLOR through the application
 * context; only the colour is set here.
 */
package unnamed;

import com.solvoro.base.project.library.application.LibraryApplication;
import com.solvoro.signature.config.PenConfig;

/**
 * 签名页初始化：画笔颜色和粗细取用户上次保存的设置。
 */
public class SignatureHelper {

    public static void init() {
        PenConfig.PAINT_COLOR = PenConfig.getPaintColor(LibraryApplication.getAppContext());
    }
}
