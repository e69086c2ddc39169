/*
 * check starts a new thread on each call, sharing one OkHttpClient, then fetches and parses the
 * version file and posts the outcome to the main looper, so the listener always runs on the main
 * thread. The result code is 0 with the parsed info, or -1 with null when the request, the status,
 * the body or the parse fails, or when the XML has no version tag.
 */
package unnamed;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Xml;

import com.solvoro.base.project.library.constant.ComParamContact;
import com.solvoro.updatelibrary.bean.UpdataInfo;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Reads the version file (XML: version, versionName, url, description, updatelog, force,
 * preVersion, totalPackageFileMD5, patchPackageUrl, patchPackageFileMD5) off the main thread and
 * reports it on the main thread. The file is fetched from the app's server setting
 * (ComParamContact.IpConfig.UPDATE_URL) under the path the caller's url names.
 */
public class DefaultUpdateChecker implements UpdateChecker {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    @Override
    public void check(final UpdateListener listener, final String url) {
        // Bound to the main looper rather than the caller's thread, so the result reaches the main
        // thread whichever thread called check.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                UpdataInfo info = null;
                try {
                    // Only the path of the caller's url is used; its scheme, host and query are
                    // dropped.
                    String path = Uri.parse(url).getPath();
                    String target = ComParamContact.IpConfig.UPDATE_URL + (path == null ? "" : path.replaceFirst("^/+", ""));
                    // try-with-resources closes the response even when reading or parsing the body
                    // throws.
                    try (Response response = CLIENT.newCall(new Request.Builder().url(target).build()).execute()) {
                        if (response.isSuccessful() && response.body() != null) {
                            info = parse(response.body().string());
                        }
                    }
                } catch (Exception e) {
                    // Any failure, such as a malformed url or XML, leaves info null, which becomes
                    // the -1 result.
                    e.printStackTrace();
                }
                final UpdataInfo result = info;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCheckResult(result != null ? 0 : -1, result);
                    }
                });
            }
        }).start();
    }

    /**
     * Pull-parses the XML and stores each known tag's trimmed text on the bean; tag depth is
     * ignored, so a known tag is read wherever it sits, and a repeated tag keeps its last value.
     */
    static UpdataInfo parse(String xml) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        UpdataInfo info = new UpdataInfo();
        boolean found = false;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            switch (name) {
                case "version": info.setVersion(parser.nextText().trim()); found = true; break;
                case "versionName": info.setVersionName(parser.nextText().trim()); break;
                case "url": info.setUrl(parser.nextText().trim()); break;
                case "description": info.setDescription(parser.nextText().trim()); break;
                case "updatelog": info.setUpdatelog(parser.nextText().trim()); break;
                case "force": info.setForce(parser.nextText().trim()); break;
                case "preVersion": info.setPreVersion(parser.nextText().trim()); break;
                case "totalPackageFileMD5": info.setTotalPackageFileMD5(parser.nextText().trim()); break;
                case "patchPackageUrl": info.setPatchPackageUrl(parser.nextText().trim()); break;
                case "patchPackageFileMD5": info.setPatchPackageFileMD5(parser.nextText().trim()); break;
                default: break;
            }
        }
        // A document without a version tag is not taken as a version file, so null is returned
        // even if other tags were read.
        return found ? info : null;
    }
}
