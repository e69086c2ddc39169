package com.solvoro.base.project.business.dynamic;

import static com.solvoro.base.project.AppRunner.SERVER;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SPUtils;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The logged-in session of the seeded user-1, the news tab as the main screen hosts it, and small steps. */
final class NewsPages {
    private NewsPages() {
    }

    static void login() {
        SPUtils sp = SPUtils.getInstance("user_info_car");
        sp.clear();
        sp.put("islogin", "true");
        sp.put("jwtToken", "token-user-1");
        sp.put("token", "token-user-1");
        sp.put("auth_id", "user-1");
        sp.put("staffId", "user-1");
        sp.put("organid", "org-1");
        sp.put("orgnaname", "示例单位");
        SPUtils.getInstance("workbench_cache").clear();
    }

    /** The fragment of "/dynamic/DynamicMainFragment", made and added as the main screen does. */
    static Fragment newsTab() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Postcard postcard = ARouter.getInstance().build("/dynamic/DynamicMainFragment");
        LogisticsCenter.completion(postcard);
        Fragment fragment = (Fragment) postcard.getDestination().getDeclaredConstructor().newInstance();
        fragment.setArguments(new android.os.Bundle());
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** The news list of one program inside the tab, once it shows rows. */
    static unnamed.NewsListFragment list(Fragment tab, String programId) throws InterruptedException {
        unnamed.NewsListFragment[] found = new unnamed.NewsListFragment[1];
        runUntil(() -> {
            Fragment programs = tab.getChildFragmentManager().findFragmentById(R.id.dataFragment);
            if (programs == null) {
                return false;
            }
            for (Fragment f : programs.getChildFragmentManager().getFragments()) {
                if (programId.equals(f.requireArguments().getString("id")) && f.getView() != null
                        && rv(f).getAdapter() != null && rv(f).getAdapter().getItemCount() > 0 && rv(f).getChildCount() > 0) {
                    found[0] = (unnamed.NewsListFragment) f;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    static RecyclerView rv(Fragment list) {
        return list.requireView().findViewById(R.id.rv);
    }

    /** Taps a view of a row of the list. */
    static void clickInRow(Fragment list, int row, int id) {
        rv(list).findViewHolderForAdapterPosition(row).itemView.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String textInRow(Fragment list, int row, int id) {
        return ((android.widget.TextView) rv(list).findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    /** Asks the stand-in as user-1 does from another device (its state is only seen through its paths). */
    static JSONObject ask(String method, String path, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(SERVER.baseUrl() + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("authorization", "token-user-1");
        if (body != null) {
            connection.setDoOutput(true);
            connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** likeCount, clickNum and isLike (user-1's) of a news item on the stand-in, no view counted. */
    static JSONObject counts(String id) throws Exception {
        return ask("GET", "workbench/app-news/siteNewsDetail?id=" + id, null).getJSONObject("data");
    }

    static boolean liked(String id) throws Exception {
        return "YES".equals(counts(id).getString("isLike"));
    }

    /** user-1 likes (or takes back the like of) an item of prog-1 elsewhere. */
    static void likeElsewhere(String id, boolean like) throws Exception {
        ask("POST", like ? "workbench/news/like" : "workbench/news/like/cancel",
                "{\"targetType\":\"NEWS\",\"targetId\":\"" + id + "\",\"siteProgramId\":\"prog-1\"}");
    }

    static void runUntil(BooleanSupplier done) throws InterruptedException {
        com.solvoro.base.project.Looper2.runUntil(done);
    }

    /** Lets the app finish what a reply started. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
