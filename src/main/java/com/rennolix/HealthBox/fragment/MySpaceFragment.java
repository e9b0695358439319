/*
 * Points the inherited URL at the health account page.
 */
package com.rennolix.HealthBox.fragment;

import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RelativeLayout;

/**
 * 我的空间
 *
 */
public class MySpaceFragment extends NewsDetailFragment {

    private static final int pageCount = 20; // 分页加载的数据个数
    private RelativeLayout knowledge_store_entry, electronic_record_entry;
    private ListView reportListView;
    /**
     * This private mWebView hides the inherited field of the same name within this class.
     */
    private WebView mWebView;

    @Override
    public void init() {
        url = "http://account.healthbox.example/health.jsp";
    }


}
