/*
 * Points the inherited URL field at the health records page and does not set pageType.
 */
package com.rennolix.HealthBox.fragment;

/**
 * 健康档案
 *
 */
public class DocumentFragment extends NewsDetailFragment {

    @Override
    public void init() {
        url = "http://web.healthbox.example/app/html/healthRecords.html";
    }

}
