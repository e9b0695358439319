/*
 * Sets the inherited page type to "main" and the inherited URL to the home page.
 */
package com.rennolix.HealthBox.fragment;

/**
 * 首页
 *
 */
public class DoctorFragment extends NewsDetailFragment {

    @Override
    public void init() {
        pageType = "main";
        url = "http://web.healthbox.example/app/html/main.html";
    }
}
