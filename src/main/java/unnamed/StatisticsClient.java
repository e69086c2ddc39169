package unnamed;

import android.content.Context;

/**
 * The statistics module's face (BaiduTjUtil), called by name through PluginManager: consent,
 * automatic page tracing and single events.
 */
public interface StatisticsClient {
    void autoTrace(Context context);

    void setAuthorizedState(Context context, boolean isLog);

    void onEvent(Context context, String id, String label);
}
