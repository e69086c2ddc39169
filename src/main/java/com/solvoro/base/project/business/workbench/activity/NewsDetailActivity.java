/*
 * Shows one news article whose id arrives in the launching intent, and lets the user like or
 * unlike it. onCreate finds the views, binds the clicks, then calls loadDetail, whose response
 * fills the header and picks one of three ways to show the body: rich text in a TextView, a page
 * loaded in the WebView, or generated HTML in the WebView. The like, view-count and liked-state
 * strings from that response are shared fields; refreshLikeAndCount draws them and posts them as a
 * DynamicChangeEvent. A like click calls toggleLike, and on success reloadLikeState fetches fresh
 * counts and redraws them through the same method.
 */
package com.solvoro.base.project.business.workbench.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.StringUtils;
import com.solvoro.base.project.business.workbench.R;
import com.solvoro.base.project.library.activity.BaseAppCompatActivity;
import com.solvoro.base.project.library.api.CustomApi;
import com.solvoro.base.project.library.api.DynamicChangeEvent;
import com.solvoro.base.project.library.api.PorTalThirdResultModel;
import com.solvoro.base.project.library.constant.ComParamContact;
import com.solvoro.base.project.library.view.MyWebView;
import com.zhouyou.http.EasyHttp;
import com.zzhoujay.richtext.RichText;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.UrlClickListener;
import unnamed.ApiException;
import unnamed.HttpConfig;
import unnamed.ApiObserver;
import unnamed.AppHelper;
import unnamed.ToastHelper;
import unnamed.ApiCallback;
import unnamed.GetRequest;
import unnamed.PostRequest;

@Route(path = "/workbench/NewsDetailActivity")
public class NewsDetailActivity extends BaseAppCompatActivity implements View.OnClickListener {
    /**
     * Set to this in onCreate before any request starts; every ApiObserver and toast in this class
     * uses it.
     */
    protected Context context;
    private ImageView titleImage;
    private TextView titleText;
    private TextView sourceText;
    private TextView timeText;
    private TextView contentText;
    private MyWebView webView;
    private NestedScrollView scrollView;
    private TextView seeCountText;
    private LinearLayout likeLayout;
    private TextView likeCountText;
    private ImageView likeIcon;
    /**
     * Taken from the intent's "newsId" extra; it is the id sent to both detail endpoints, and may
     * be null if the extra is absent.
     */
    private String newsId;
    /**
     * Count and flag fields hold the server's strings as received. They are written by loadDetail
     * and reloadLikeState and read only by refreshLikeAndCount and the like click.
     */
    private String clickNum;
    private String likeCount;
    private String isLike;
    /**
     * articleId and siteProgramId come from the detail response, not the intent, so a like sent
     * before loadDetail succeeds carries nulls for them.
     */
    private String articleId;
    private String siteProgramId;

    /**
     * cancel is true when the article is already liked, so one method both likes and unlikes by
     * choosing the endpoint. Updated counts are not taken from this response; a successful reply
     * triggers reloadLikeState to refetch them.
     */
    private void toggleLike(final boolean cancel) {
        Map<String, Object> params = new HashMap<>();
        params.put("targetType", "NEWS");
        params.put("targetId", articleId);
        params.put("siteProgramId", siteProgramId);
        PostRequest postRequest = EasyHttp.post(cancel ? "workbench/news/like/cancel" : "workbench/news/like").baseUrl(ComParamContact.IpConfig.BASEURL)
                .upJson(GsonUtils.toJson(params))
                .headers(HttpConfig.getInstance().getHeaders());

        // An error goes only to the base observer's handling; the callback itself adds nothing on
        // failure.
        postRequest.execute(new ApiCallback<CustomApi<String>, String>(new ApiObserver<String>(context, false) {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
            }

            @Override
            public void onSuccess(String object) {
                try {
                    Map<String, Object> t = AppHelper.parseMap(object);
                    if (null != t) {
                        // The reply is parsed into a map and compared with the string "true". A
                        // false result shows the server's message and leaves the like state
                        // unchanged.
                        if ("true".equals((String) t.get("success"))) {
                            reloadLikeState();
                        } else {
                            String message = (String) t.get("message");
                            new ToastHelper().show(context, message);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
        });
    }

    /**
     * content is the article HTML rendered as rich text; contentText here is the parameter holding
     * the plain-text body, handed to the PDF opener. The parameter hides the field of the same
     * name, which is why the target is written this.contentText.
     */
    private void loadContent(String content, final String contentText) {
        String fixedIcon = "<img style=\"vertical-align: middle; margin-right: 2px;\" src=\"/static/UEditor/dialogs/attachment/fileTypeImages/icon_pdf.gif\"/>";
        // Only the exact img tag in fixedIcon is removed; a tag that points at the same icon but
        // has different attributes passes the check and is left in place.
        if (!StringUtils.isEmpty(content) && content.contains("/static/UEditor/dialogs/attachment/fileTypeImages/icon_pdf.gif")) {
            content = content.replace(fixedIcon, "");
        }
        RichText.from(content)
                .clickable(true)
                .urlClick(new UrlClickListener() {
                    @Override
                    public boolean onUrlClick(String url) {
                        if (!StringUtils.isEmpty(url)) {
                            // The check is case-sensitive, so a link ending ".PDF" is not treated
                            // as a PDF. Returning true marks the click as handled; false leaves it
                            // to RichText's default handling.
                            if (url.endsWith(".pdf")) {
                                AppHelper.openPdf(url, contentText);
                                return true;
                            }
                        }
                        return false;
                    }
                })
                .into(this.contentText);
    }

    /**
     * Fills the page from the detail endpoint. The like and count fields are drawn first, then the
     * title, source and time, and finally one body display mode is chosen. Any exception inside
     * onSuccess is caught and printed, which stops the remaining steps for that response.
     */
    private void loadDetail(String id) {
        String url = ComParamContact.IpConfig.BASEURL + "workbench/app-news/detail";
        GetRequest getRequest = EasyHttp.get(url).params(HttpConfig.getInstance().getParams()).param("id", id)
                .headers(HttpConfig.getInstance().getHeaders());
        getRequest.execute(new ApiCallback<CustomApi<String>, String>(new ApiObserver<String>(context, false) {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
            }

            @Override
            public void onSuccess(String object) {
                try {
                    Map<String, Object> t = AppHelper.parseMap(object);
                    if (null != t) {
                        if ("true".equals((String) t.get("success"))) {
                            // The "data" value is itself parsed into a second map, so the article
                            // fields are read from d, not from t.
                            Map<String, Object> d = AppHelper.parseMap((String) t.get("data"));
                            if (null != d) {
                                articleId = (String) d.get("id");
                                siteProgramId = (String) d.get("siteProgramId");
                                likeCount = (String) d.get("likeCount");
                                clickNum = (String) d.get("clickNum");
                                isLike = (String) d.get("isLike");
                                // Runs before the title and body are set, so a count that
                                // Integer.parseInt cannot read stops the rest of this response
                                // from being drawn.
                                refreshLikeAndCount();
                                String newsTitle = (String) d.get("newsTitle");
                                titleText.setText(AppHelper.formatText(newsTitle));
                                String articleSourceName = (String) d.get("articleSourceName");
                                if (!AppHelper.isEmpty(articleSourceName)) {
                                    sourceText.setText(articleSourceName);
                                    sourceText.setVisibility(View.VISIBLE);
                                } else {
                                    sourceText.setVisibility(View.GONE);
                                }
                                String newsTime = (String) d.get("newsTime");
                                if (!AppHelper.isEmpty(newsTime)) {
                                    // Keeps the text before the first space, dropping a time part
                                    // that follows it; a value with no space is shown whole.
                                    String[] time = newsTime.split(" ");
                                    timeText.setText(time[0]);
                                }
                                String thirdPartyLink = (String) d.get("thirdPartyLink");
                                String isOutlink = (String) d.get("isOutlink");
                                String newsContent = (String) d.get("newsContent");
                                String atclContTxt = (String) d.get("newsContentText"); // 正文纯文本内容
                                String outlink = (String) d.get("outlink");
                                // A non-empty thirdPartyLink takes priority over outlink. Its
                                // params value is sent through loadThirdPartyUrl to get the real
                                // address, but only when isOutlink is exactly "YES"; otherwise the
                                // body is drawn as rich text.
                                if (!AppHelper.isEmpty(thirdPartyLink)) {
                                    Map<String, Object> tl = AppHelper.parseMap(thirdPartyLink);
                                    if (null != tl) {
                                        String params = (String) tl.get("params");
                                        String thirdpartyType = (String) tl.get("thirdpartyType");
                                        String targetKey = (String) tl.get("targetKey");
                                        if (StringUtils.equals("YES", isOutlink) && !AppHelper.isEmpty(params)) {
                                            // In every WebView mode the title and time are hidden
                                            // but the source line keeps whatever visibility was
                                            // set above.
                                            scrollView.setVisibility(View.GONE);
                                            webView.setVisibility(View.VISIBLE);
                                            titleText.setVisibility(View.GONE);
                                            timeText.setVisibility(View.GONE);
                                            loadThirdPartyUrl(params, thirdpartyType, targetKey);
                                        } else {
                                            scrollView.setVisibility(View.VISIBLE);
                                            webView.setVisibility(View.GONE);
                                            loadContent(newsContent, atclContTxt);
                                        }
                                    } else {
                                        scrollView.setVisibility(View.VISIBLE);
                                        webView.setVisibility(View.GONE);
                                        loadContent(newsContent, atclContTxt);
                                    }
                                } else if (StringUtils.equals("YES", isOutlink) && !AppHelper.isEmpty(outlink)) {
                                    scrollView.setVisibility(View.GONE);
                                    webView.setVisibility(View.VISIBLE);
                                    titleText.setVisibility(View.GONE);
                                    timeText.setVisibility(View.GONE);
                                    webView.loadUrl(outlink);
                                } else {
                                    // data1 is built but not passed to any load call; the WebView
                                    // receives data.
                                    String data1 = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto!important;}</style></head><body>" + newsContent + "</body></html>";
                                    // Wraps the body in a page that sets a device-width viewport
                                    // and caps img and video width at 100%, and removes the
                                    // shockwave type attribute from the content.
                                    String data = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style type=\"text/css\"> body { line-height:normal} </style> \n" +
                                            "<style>img{max-width: 100%; width:auto; height:auto;}</style>" +
                                            "<style>video {display: block;max-width:100%; height:auto\n }</style>" +
                                            "<style type=\"text/css\"> \n" +
                                            "</style> \n" +
                                            "</head>" +
                                            "<body>" + newsContent.replace("type=\"application/x-shockwave-flash\"", "") + "</body></html>";
                                    // A plain substring test, so any occurrence of "video",
                                    // "embed" or "iframe", including ordinary words in the text,
                                    // sends the body to the WebView rather than the rich-text
                                    // view.
                                    if (newsContent.contains("video") || newsContent.contains("embed") || newsContent.contains("iframe")) {
                                        // The empty base URL means relative links in the content
                                        // are not resolved against the site host.
                                        webView.loadDataWithBaseURL("", data, "text/html", "utf-8", null);
                                        scrollView.setVisibility(View.GONE);
                                        webView.setVisibility(View.VISIBLE);
                                        titleText.setVisibility(View.GONE);
                                        timeText.setVisibility(View.GONE);
                                    } else {
                                        scrollView.setVisibility(View.VISIBLE);
                                        webView.setVisibility(View.GONE);
                                        loadContent(newsContent, atclContTxt);
                                    }
                                }
                            }
                        } else {
                            String message = (String) t.get("message");
                            new ToastHelper().show(context, message);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
        });
    }

    /**
     * Sends the single link wrapped in a one-item "resources" list, plus type and targetKey, and
     * loads the first url in the reply. An empty data list or an empty first url leaves the
     * WebView blank without a toast.
     */
    private void loadThirdPartyUrl(String url, String type, String key) {
        List<String> tl = new ArrayList<>();
        tl.add(url);
        HashMap<String, Object> params = new HashMap<>();
        params.put("resources", tl);
        params.put("type", type);
        params.put("targetKey", key);
        PostRequest postRequest = EasyHttp.post("workbench/jump-flag/message").baseUrl(ComParamContact.IpConfig.BASEURL)
                .headers(HttpConfig.getInstance().getHeaders())
                .upJson(HttpConfig.getInstance().toJson(params));

        // This is the only request here whose observer is created with true as the second
        // argument.
        postRequest.execute(new ApiCallback<CustomApi<String>, String>(new ApiObserver<String>(context, true) {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
            }

            @Override
            public void onSuccess(String object) {
                try {
                    PorTalThirdResultModel result = GsonUtils.fromJson(object, PorTalThirdResultModel.class);
                    if (null != result && result.isSuccess()) {
                        List<PorTalThirdResultModel.DataBean> d = result.getData();
                        if (null != d && d.size() != 0) {
                            String url = d.get(0).getUrl();
                            if (AppHelper.isEmpty(url)) {
                                return;
                            }
                            webView.loadUrl(url);
                        }
                    } else {
                        // A reply that cannot be parsed into a model falls back to an empty toast
                        // text.
                        new ToastHelper().show(context, (null != result) ? result.getMessage() : "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
        });
    }

    /**
     * Runs a javascript: URL in the current page that sets every img to a max width of 100% and
     * auto height. It is called from onPageFinished, so it is applied again each time a page
     * finishes loading.
     */
    private void injectImageScaling() {
        webView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName('img'); " +
                "for(var i=0;i<objs.length;i++) {" +
                "var img = objs[i]; " +
                " img.style.maxWidth = '100%'; img.style.height = 'auto'; " +
                "}" +
                "})()");
    }

    /**
     * Must run after initView, since both views are looked up there.
     */
    private void bindClickListeners() {
        titleImage.setOnClickListener(this);
        likeLayout.setOnClickListener(this);
    }

    /**
     * Draws like count, liked state and view count, then posts a DynamicChangeEvent carrying the
     * same values and the article id. Empty or "0" counts hide their TextView with INVISIBLE,
     * which keeps its space, and put "0" in the event. A count of at least 10000 is divided by
     * 10000 and suffixed with 万: for "12345" the text is AppHelper.formatNumber(1.2345) followed
     * by 万, while the event still gets "12345".
     */
    private void refreshLikeAndCount() {
        DynamicChangeEvent event = new DynamicChangeEvent();
        // 点赞数
        if (AppHelper.isEmpty(likeCount) || StringUtils.equals("0", likeCount)) {
            likeCountText.setVisibility(View.INVISIBLE);
            event.setLikeCount("0");
        } else {
            likeCountText.setVisibility(View.VISIBLE);
            // Integer.parseInt throws on any non-integer text, including a decimal count; callers
            // only reach this from inside their try blocks.
            if (Integer.parseInt(likeCount) >= 10000) {
                double r = Double.parseDouble(likeCount) / 10000;
                likeCountText.setText(AppHelper.formatNumber(r) + "万");
            } else {
                likeCountText.setText(likeCount);
            }
            event.setLikeCount(likeCount);
        }
        // 点赞状态
        if ("YES".equals(isLike)) {
            likeIcon.setImageDrawable(getDrawable(R.mipmap.workbench_like_two));
            likeCountText.setTextColor(getColor(R.color.zkmlui_FF4141));
            event.setIsLike("YES");
        } else {
            likeIcon.setImageDrawable(getDrawable(R.mipmap.workbench_like_one));
            likeCountText.setTextColor(getColor(R.color.zkmlui_9DA5AD));
            event.setIsLike("NO");
        }
        // 浏览数
        if (AppHelper.isEmpty(clickNum) || StringUtils.equals("0", clickNum)) {
            seeCountText.setVisibility(View.INVISIBLE);
            event.setClickNum("0");
        } else {
            seeCountText.setVisibility(View.VISIBLE);
            if (Integer.parseInt(clickNum) >= 10000) {
                double r = Double.parseDouble(clickNum) / 10000;
                seeCountText.setText(AppHelper.formatNumber(r) + "万");
            } else {
                seeCountText.setText(clickNum);
            }
            event.setClickNum(clickNum);
        }
        event.setId(articleId);
        EventBus.getDefault().post(event);
    }

    /**
     * Called only after a successful like or unlike. It queries a different endpoint, by newsId,
     * and refreshes only the two counts and the liked flag; articleId and siteProgramId keep their
     * values. A reply whose success is not "true" is ignored with no toast.
     */
    private void reloadLikeState() {
        String url = ComParamContact.IpConfig.BASEURL + "workbench/app-news/siteNewsDetail";
        GetRequest getRequest = EasyHttp.get(url).params(HttpConfig.getInstance().getParams()).param("id", newsId)
                .headers(HttpConfig.getInstance().getHeaders());
        getRequest.execute(new ApiCallback<CustomApi<String>, String>(new ApiObserver<String>(context, false) {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
            }

            @Override
            public void onSuccess(String object) {
                try {
                    Map<String, Object> t = AppHelper.parseMap(object);
                    if (null != t) {
                        if ("true".equals((String) t.get("success"))) {
                            Map<String, Object> d = AppHelper.parseMap((String) t.get("data"));
                            if (null != d) {
                                likeCount = (String) d.get("likeCount");
                                clickNum = (String) d.get("clickNum");
                                isLike = (String) d.get("isLike");
                                refreshLikeAndCount();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
        });
    }

    /**
     * No bundle means no request, so the page stays empty; a bundle without "newsId" still
     * requests the detail with a null id.
     */
    private void initIntent() {
        Intent intent = getIntent();
        if (null != intent) {
            Bundle bundle = intent.getExtras();
            if (null != bundle) {
                newsId = bundle.getString("newsId");
                loadDetail(newsId);
            }
        }
    }

    /**
     * The touch listener is set here, so webView must be found before it.
     */
    private void initView() {
        titleImage = findViewById(R.id.ivTitle);
        titleText = findViewById(R.id.tvTitle);
        sourceText = findViewById(R.id.tvSource);
        timeText = findViewById(R.id.tvTime);
        scrollView = findViewById(R.id.nsv);
        contentText = findViewById(R.id.tvContent);
        webView = findViewById(R.id.webView);
        seeCountText = findViewById(R.id.tvSeeCount);
        likeLayout = findViewById(R.id.llLike);
        likeCountText = findViewById(R.id.tvLikeCount);
        likeIcon = findViewById(R.id.ivLike);

        webView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        webView.setWebViewClient(new NewsWebViewClient());
        webView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On every action except ACTION_UP the WebView asks its parents not to intercept,
                // so the scroll container does not take its gestures; ACTION_UP releases that
                // again. Returning false lets the WebView still handle the event itself.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    webView.requestDisallowInterceptTouchEvent(false);
                } else {
                    webView.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // While the WebView has history, Back steps back within it instead of leaving. The cache
        // mode is switched first so earlier pages load from cache when possible, and that mode
        // stays in effect for later loads in this WebView.
        if (webView != null && webView.canGoBack()) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivTitle) {
            // Finishes through ActivityUtils by class rather than by calling finish() on this
            // instance.
            ActivityUtils.finishActivity(NewsDetailActivity.class);
        } else if (id == R.id.llLike) {
            // 已点赞则取消点赞，否则点赞
            toggleLike(StringUtils.equals("YES", isLike));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // context must be set before initIntent starts the first request, since the observers
        // capture it. The window setup runs before super.onCreate.
        this.context = this;
        AppHelper.setupWindow(this, false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.workbench_news_detail_activity);
        // Order matters: views are found, then clicks are bound, then the detail request starts,
        // because its callback writes to those views.
        initView();
        bindClickListeners();
        initIntent();
    }

    @Override
    protected void onDestroy() {
        // Clears RichText's resources held for this context before the activity is torn down.
        RichText.clear(context);
        super.onDestroy();
        // JavaScript is turned off and history and child views are cleared before destroy() is
        // called on the WebView.
        if (null != webView) {
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
        }
    }

    /**
     * Keeps every navigation inside this WebView and resizes images once each page has loaded.
     */
    private class NewsWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps clicked links in this WebView rather
            // than handing them to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            injectImageScaling();
            // Makes the WebView visible after the page finishes, even if it was hidden when the
            // load started.
            view.setVisibility(View.VISIBLE);
        }
    }
}
