/*
 * Loads the page named by the intent's "url" extra. After each page finishes, if a "type" extra
 * exists, it calls the page's insert() with an escaped HTML card, coordinates and a description
 * taken from the intent.
 */
package com.rennolix.HealthBox.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;

/**
 * h5应用
 *
 */
public class H5AppFragment extends NewsDetailFragment {

    @Override
    public void init() {
        url = getActivity().getIntent().getStringExtra("url");
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        final Intent intent = getActivity().getIntent();
        // An empty or absent "type" extra skips the injection.
        if (TextUtils.isEmpty(intent.getStringExtra("type"))) {
            return;
        }
        double gpsx = intent.getDoubleExtra("gpsx", 0.0);
        double gpsy = intent.getDoubleExtra("gpsy", 0.0);
        String desc = escapeJs(intent.getStringExtra("desc"));
        // name and pic sit in HTML inside a double-quoted JS string, so they are HTML-encoded
        // first and then JS-escaped; desc is only JS-escaped.
        String pic = escapeJs(escapeHtml(intent.getStringExtra("pic")));
        String name = escapeJs(escapeHtml(intent.getStringExtra("name")));
        String script = "insert(\"<h4 style='margin:0 0 5px 0;padding:0.2em 0'>" + name + "</h4> " +
                "<img style='float:right;margin:4px' id='imgDemo' src='" + pic + "' width='90' height='90' title='示例诊所'/> " +
                "<p style='margin:0;line-height:1.5;font-size:13px;text-indent:2em'>" + "示例诊所" + "</p> " +
                "</div>\"," + gpsx + "," + gpsy + ",'abc','" + desc + "')";
        if (intent.getStringExtra("type") != null) {
            mWebView.loadUrl("javascript:" + script);
        }
    }

    // 拼入html片段前先做html转义
    private static String escapeHtml(String value) {
        // Null stays null, and concatenation then inserts the text "null".
        if (value == null) {
            return null;
        }
        return TextUtils.htmlEncode(value);
    }

    // 转义后再拼入js字符串,避免引号截断脚本
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are escaped first so the escapes added for quotes aren't doubled, so a"b
        // becomes a\"b.
        return value.replace("\\", "\\\\")
                .replace("\"", "\\\"")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r");
    }
}
