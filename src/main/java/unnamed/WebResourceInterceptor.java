/*
 * Decides from a GET request's last path segment whether it names a static asset. It then serves
 * assets/h5/ plus that segment, with the MIME type taken from its extension. A caller filters with
 * canIntercept and treats a null from intercept as a cue to load normally.
 */
package unnamed;

import android.content.Context;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import java.io.IOException;

/**
 * 网页静态资源（js、css、图片、字体）优先取 App 自带的本地副本（assets/h5/文件名），没有则照常联网加载
 */
public class WebResourceInterceptor {

    private static final String DIR = "h5/";

    public boolean canIntercept(WebResourceRequest request) {
        if (!"GET".equalsIgnoreCase(request.getMethod())) {
            return false;
        }
        String name = request.getUrl().getLastPathSegment();
        // For example, a URL ending in app.min.js gives js. A URL with no path segment gives an
        // empty extension, which matches nothing.
        String ext = name == null ? "" : MimeTypeMap.getFileExtensionFromUrl(name);
        return ext.matches("js|css|png|jpg|jpeg|gif|svg|woff|woff2|ttf");
    }

    public boolean shouldHandle(WebResourceRequest request) {
        return canIntercept(request);
    }

    /**
     * 返回本地副本；没有本地副本时返回null
     */
    public WebResourceResponse intercept(Context context, WebResourceRequest request) {
        String name = request.getUrl().getLastPathSegment();
        try {
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(name));
            // Only the file name is kept, so same-named files in different URL folders map to one
            // asset. A missing asset throws IOException, which is caught below.
            return new WebResourceResponse(mime, "UTF-8", context.getAssets().open(DIR + name));
        } catch (IOException e) {
            return null;
        }
    }
}
