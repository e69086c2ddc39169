package unnamed;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/** Pull-to-refresh callback of the tab fragments (SmartRefreshLayout's OnRefreshListener). */
public interface PortalRefreshListener extends OnRefreshListener {
}
