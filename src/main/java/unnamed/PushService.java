package unnamed;

import android.content.Context;

/**
 * The push module's face (JpushUtil), called by name through PluginManager: start without or with
 * the user's consent, alias and tags for targeting, and a local notification.
 */
public interface PushService {
    void initNoPrivacy(Context context);

    void initWithPrivacy(Context context);

    void setAlias(Context context, String alias);

    void deleteAlias(Context context);

    void addTags(Context context, String application);

    void cleanTags(Context context);

    void addLocalNotification(Context context, String title, String content, String extras);
}
