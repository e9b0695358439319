/*
 * Sets the inherited URL to the hospital page.
 */
package com.rennolix.HealthBox.fragment;

/**
 * 体检报告
 *
 */
public class ReviewFragment extends NewsDetailFragment {

    @Override
    public void init() {
        url = "http://account.healthbox.example/hospital.jsp";
    }
}
