/*
 * Sets the inherited URL to the supermarket web page.
 */
package com.rennolix.HealthBox.fragment;

/**
 * 百姓超市webview
 *
 */
public class SupermarketFragment extends NewsDetailFragment {

    @Override
    public void init() {
        url = "http://web.healthbox.example/app/html/supermarket.html";
    }


}
