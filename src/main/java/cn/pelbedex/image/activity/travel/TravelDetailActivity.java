/*
 * Shows one travel article: it reads the article id from the launching intent, asks
 * TravelDetailParser for that article, and on success builds a whole HTML page in memory from the
 * article's title, source, date, author and editor plus its raw HTML content, then loads it into a
 * WebView. A ViewFlipper switches between an error view (child 0) and the content (child 1). The
 * WebView and its JavaScript bridge are set up before the request starts. A page can register a
 * JavaScript function that is called with the user info when a login screen returns OK.
 */
package cn.pelbedex.image.activity.travel;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ViewFlipper;

import cn.pelbedex.image.R;
import cn.pelbedex.image.api.Api;
import cn.pelbedex.image.base.BaseActivity;
import cn.pelbedex.image.bean.TravelDetail;
import cn.pelbedex.image.javascript.JavaScriptObject;
import cn.pelbedex.image.listener.DataResultCallback;
import cn.pelbedex.image.utils.Result;
import cn.pelbedex.image.widget.MyToast;

import java.util.List;

public class TravelDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Fixed pieces of the page put together in onDataSucceed, in this order: doctype, html, head
     * with HTML_HEAD_CONTENT, body with the title and source line, then the article content.
     */
    public static final String HTML_0 = "<!DOCTYPE html>";
    public static final String HTML_START = "<html>";
    public static final String HTML_END = "</html>";
    public static final String HTML_BODY_START = "<body>";
    public static final String HTML_BODY_END = "</body>";
    public static final String HTML_BODY_TITLE_START = "<h4 align=\"center\">";
    public static final String HTML_BODY_TITLE_END = "</h4>";
    public static final String HTML_BODY_SOURCE_START = "<div align=\"center\">";
    public static final String HTML_BODY_SOURCE_END = "</div>";
    /**
     * The source line is SOURCE_1 + source name + SOURCE_2 + publish date + the optional SOURCE_3
     * + author + SOURCE_4 + editor name + SOURCE_5, with each value HTML-encoded.
     */
    public static final String HTML_BODY_SOURCE_1 = "<span>来源:";
    public static final String HTML_BODY_SOURCE_2 = "&nbsp</spn><span>";
    public static final String HTML_BODY_SOURCE_3 = "&nbsp</spn><span>作者:";
    public static final String HTML_BODY_SOURCE_4 = "&nbsp</spn><span>编辑:";
    public static final String HTML_BODY_SOURCE_5 = "</spn>";
    public static final String HTML_HEAD_START = "<head>";
    public static final String HTML_HEAD_END = "</head>";
    /**
     * Head content sets a UTF-8 charset and a viewport pinned to the device width with zoom turned
     * off. Its CSS stretches paragraphs, divs and their images to full width, so article images
     * scale to the screen.
     */
    public static final String HTML_HEAD_CONTENT = "<meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width, initial-scale=1,maximum-scale=1,user-scalable=no\"><meta name=\"apple-mobile-web-app-capable\" content=\"yes\"><meta name=\"apple-mobile-web-app-status-bar-style\" content=\"black\"><style>\n" +
            "p { float:left; width:100%; height:auto; line-height:24px; padding:4px 0; margin:0; font-size:14px; color:#666;}\n" +
            "p span { line-height:24px; margin:0; color:#000;}\n" +
            "p strong { line-height:24px; padding:0; color:#000;}\n" +
            "p img { float:left; width:100%; height:auto; padding:0;}\n" +
            "div { float:left; width:100%; height:auto; line-height:24px; padding:4px 0; margin:0; font-size:14px; color:#666;}\n" +
            "div img { float:left; width:100%; height:auto; padding:0;}\n" +
            "</style>";

    private WebView webView;
    private ViewFlipper vf;
    /**
     * html holds the whole page last loaded; html_body holds the article content as the server
     * sent it, which is inserted without encoding.
     */
    private String html = "";
    private String html_body = "";
    private String url = "";
    /**
     * Article id from the intent extra "documentnewsid"; it is 0 when the extra is missing.
     */
    private long documentnewsid = 0;
    private TravelDetail map = null;
    private TravelDetailParser parser = null;
    private JavaScriptObject javaScriptObject = null;
    /**
     * JavaScript function name the page last registered through JavaScriptObject's login callback;
     * it stays empty until then.
     */
    private String loginFunctionName = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        documentnewsid = getIntent().getLongExtra("documentnewsid", 0);
        initView();
    }

    @Override
    protected void onDestroy() {
        if (parser != null) {
            // Hands teardown to the parser's invoker before the activity is destroyed.
            parser.onDestory();
        }
        super.onDestroy();
    }

    private void initView() {
        initNavBar("");
        tvRight.setVisibility(View.GONE);
        ibLeft.setOnClickListener(this);

        vf = (ViewFlipper) findViewById(R.id.activity_detail_vf);
        webView = (WebView) findViewById(R.id.activity_detail_webview);
        // The WebView is configured first, so the result can be loaded as soon as the parser
        // reports it.
        initWebView();

        parser = new TravelDetailParser(this, dataResultCallback);
        if (parser != null) {
            // For example, id 42 gives Api.URL_TRAVEL_ONE followed by "42".
            url = Api.URL_TRAVEL_ONE + documentnewsid;
            parser.startHttpRequest(url);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Result.WEB_TO_LOGIN && resultCode == RESULT_OK) {
            // After login succeeds, runs the registered page function with the user info as its
            // argument. For example, the name "onLogin" gives "javascript:onLogin(" + user info +
            // ")". The user info text is pasted in unquoted.
            webView.loadUrl("javascript:" + loginFunctionName + "(" + javaScriptObject.getUserInfo() + ")");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only the nav bar's back button is handled; it closes the screen.
            case R.id.common_nav_bar_left:
                finish();
                break;
        }
    }

    private void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);
        settings.setSaveFormData(true);
        settings.setDatabaseEnabled(true);
        // Geolocation permissions are stored under the app-private "database" directory.
        String dir = this.getApplicationContext().getDir("database",
                Context.MODE_PRIVATE).getPath();
        settings.setGeolocationEnabled(true);
        settings.setGeolocationDatabasePath(dir);
        settings.setDomStorageEnabled(true);
        webView.requestFocus();
        webView.requestFocusFromTouch();

        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                // Downloads are not handled inside the WebView; the URL goes to whatever app
                // answers ACTION_VIEW for it.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public Bitmap getDefaultVideoPoster() {
                return super.getDefaultVideoPoster();
            }

            // Empty bodies: requests to show video fullscreen are ignored.
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {

            }

            @Override
            public void onHideCustomView() {

            }

            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin,
                                                           final GeolocationPermissions.Callback callback) {
                // The page gets the location only when the user allows it.
                new AlertDialog.Builder(TravelDetailActivity.this).setMessage(origin + " 请求获取您的位置")
                        .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // invoke(origin, allow, retain) with retain false makes the answer
                                // apply only this time, so the prompt appears again on the next
                                // request. The dialog can't be dismissed without choosing.
                                callback.invoke(origin, true, false);
                            }
                        }).setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, false, false);
                            }
                        }).setCancelable(false).show();
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading any link the page navigates to, so
                // the rendered article stays on screen.
                return true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // A load error flips back to the error view, which hides the article.
                vf.setDisplayedChild(0);
            }
        });
        // Renders the WebView in software instead of with hardware acceleration.
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        javaScriptObject = new JavaScriptObject(this);
        javaScriptObject.setLoginCallBack(new JavaScriptObject.LoginCallBack() {
            @Override
            public void functionName(String functionName) {
                loginFunctionName = functionName;
            }
        });
        // Page scripts reach javaScriptObject as window.android.
        webView.addJavascriptInterface(javaScriptObject, "android");
    }

    /**
     * Receives the parser's result: a one-element list on success, null when the server had no
     * article, and an error text otherwise.
     */
    private DataResultCallback<TravelDetail> dataResultCallback = new DataResultCallback<TravelDetail>() {
        @Override
        public void onDataSucceed(List<TravelDetail> lists) {
            if (lists != null && lists.size() > 0) {
                vf.setDisplayedChild(1);
                map = lists.get(0);
                html_body = map.getDocumentNewsContent();
                String author = "";
                // An empty author leaves out the whole "作者:" segment, so no empty label is shown.
                if (TextUtils.isEmpty(map.getAuthor())) {
                    author = "";
                } else {
                    author = HTML_BODY_SOURCE_3 + htmlText(map.getAuthor());
                }
                // Title and metadata are HTML-encoded, so characters like < or & in them show as
                // text and don't become markup.
                String html_source = HTML_BODY_TITLE_START + htmlText(map.getDocumentNewsTitle()) + HTML_BODY_TITLE_END +
                        HTML_BODY_SOURCE_START + HTML_BODY_SOURCE_1 + htmlText(map.getSourceName()) + HTML_BODY_SOURCE_2 + htmlText(map.getPublishDate()) +
                        author + HTML_BODY_SOURCE_4 + htmlText(map.getUserName()) + HTML_BODY_SOURCE_5 + HTML_BODY_SOURCE_END;
                html = HTML_0 + HTML_START + HTML_HEAD_START + HTML_HEAD_CONTENT + HTML_HEAD_END +
                        HTML_BODY_START + html_source + html_body + HTML_BODY_END + HTML_END;
                // Using Api.URL as the base lets relative image or link paths inside the content
                // resolve against the server.
                webView.loadDataWithBaseURL(Api.URL, html, "text/html", "utf-8", null);
            } else {
                // A null or empty list means the server had no article; the error view and a
                // failure toast are shown.
                vf.setDisplayedChild(0);
                MyToast.show(TravelDetailActivity.this, "数据获取失败！");
            }
        }

        @Override
        public void onDataError(String error) {
            // Errors only show a toast; the flipper keeps whichever child it already showed.
            MyToast.show(TravelDetailActivity.this, error);
        }
    };

    /**
     * Escapes HTML special characters; null stays null.
     */
    private static String htmlText(String s) {
        return s == null ? null : TextUtils.htmlEncode(s);
    }

}
