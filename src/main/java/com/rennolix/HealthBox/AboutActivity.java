/*
 * Shows a fixed about screen: onCreate sets the layout, reveals the back icon, sets the bar title
 * and renders a constant HTML string into a text view, and back simply closes the activity.
 */
package com.rennolix.HealthBox;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

public class AboutActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Html.fromHtml treats the tabs and newlines here as HTML whitespace and collapses them,
        // so only the p tags create paragraph breaks.
        String info = "<p>\t\t\t思远是思远网络集团本着为每一位用户身体健康保驾护航的宗旨，研发出来的一款大众化，易用化的医疗健康信息分类产品。</p>\n<p>\t\t\t同时，我们将为您提供线下同步的健康服务站，为您提供更多的专属健康方案。思远对接国内多个医生联盟，提供高端海外医疗服务；对接国内多家三甲医院，提供思远专属绿色通道；连接百家专病、慢病移动医疗管理公司，提供个性化服务；建立线下健康服务站，随时在您身边提供的健康服务。</p>\n<p>\t\t\t思远提供专属的健康方案，为您的健康保驾护航。</p>";
        findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.about));
        ((TextView) findViewById(R.id.tv_anout)).setText(Html.fromHtml(info));
    }

    @Override
    public void back(View view) {
        finish();
    }
}
