package unnamed;

import com.solvoro.updatelibrary.bean.UpdataInfo;

/** Result of a version check: status 0 with the version file's content, -1 when it could not be read. */
public interface UpdateListener {
    void onCheckResult(int status, UpdataInfo appInfo);
}
