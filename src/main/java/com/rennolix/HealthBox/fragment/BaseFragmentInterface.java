package com.rennolix.HealthBox.fragment;

import android.view.View;

/**
 * fragment公共的规范
 *
 */
public interface BaseFragmentInterface {

    /**
     * 初始化View及相关UI
     *
     * @param view 根布局
     */
    void initView(View view);

    /**
     * 初始化相应数据
     */
    void initData();
}
