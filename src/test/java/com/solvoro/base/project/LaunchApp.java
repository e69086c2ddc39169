package com.solvoro.base.project;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app the way a launcher would: Robolectric creates the manifest's Application, this
 * starts the manifest's launcher activity, runs the main looper for app.seconds (default 1),
 * prints the view tree, writes target/screenshots/launch-N-Name.png, and follows up to 5
 * activities that each one starts (a splash screen, say).
 * The backend stand-in runs on a free localhost port (AppRunner). Each run starts with empty
 * storage, so it is a first launch: the agreement screen follows the splash. -Dapp.tap=a,b names
 * views (by id) to tap on each screen that has them: app.tap=bt_reminder_agree goes on to the main
 * screen, app.tap=bt_reminder_agree,llEmpty from there to log-in.
 * Run: mvn test -Dtest=LaunchApp  (its name keeps it out of a plain mvn test)
 */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        Intent intent = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(intent, 0);
        assertFalse("no launcher activity in the manifest", launchers.isEmpty());
        intent.setClassName(app, launchers.get(0).activityInfo.name);

        long seconds = Long.getLong("app.seconds", 1);
        for (int hop = 0; intent != null && hop < 5; hop++) {
            if (intent.getComponent() == null) {
                ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
                if (target == null) {
                    System.out.println("Not an activity of this app: " + intent);
                    break;
                }
                intent.setClassName(app, target.activityInfo.name);
            }
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
            System.out.println("Activity: " + type.getName());
            print(activity.getWindow().getDecorView(), "  ");
            View decor = activity.getWindow().getDecorView();
            if (decor.getWidth() > 0 && decor.getHeight() > 0) {
                System.out.println("Screenshot: "
                        + Screenshot.write(activity, "launch-" + hop + "-" + type.getSimpleName()));
            }
            for (String name : System.getProperty("app.tap", "").split(",")) {
                int id = name.isEmpty() ? 0 : activity.getResources().getIdentifier(name, "id", app.getPackageName());
                if (id != 0 && activity.findViewById(id) != null) {
                    activity.findViewById(id).performClick();
                }
            }
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    private static void print(View view, String indent) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID && view.getId() > 0x7f000000) {
            line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
        }
        if (view instanceof TextView) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        line.append(" [").append(view.getWidth()).append('x').append(view.getHeight()).append(']');
        if (view.getVisibility() != View.VISIBLE) {
            line.append(" hidden");
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
