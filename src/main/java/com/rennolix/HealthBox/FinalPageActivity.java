/*
 * Shows a web page in H5AppFragment under a titled bar. An optional share button posts the page to
 * WEIXIN or WEIXIN_CIRCLE through the Umeng social service. The activity starts either from
 * actionStart, which passes extras directly, or from an Intent with a data URI, whose query
 * parameters onCreate turns into the same extras before the view reads them. Sharing depends on
 * three things: shareUrl set in onCreate, mController fetched in onResume, and the share extras on
 * the launch Intent. mController is null until the first onResume.
 */
package com.rennolix.HealthBox;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennolix.HealthBox.dialog.ShareDialog;
import com.rennolix.HealthBox.fragment.BaseFragment;
import com.rennolix.HealthBox.fragment.H5AppFragment;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class FinalPageActivity extends BaseActivity {
    private Button btn_cancel;
    private Button btn_release;
    private ImageButton btn_suggest;
    private EditText et_suggest;
    private int id;
    private LinearLayout layShadow;
    private LinearLayout laySuggest;
    /**
     * Reassigned on every onResume, not once. Its config listeners are cleared on every onPause.
     */
    private UMSocialService mController;
    private String mSuggestion;
    private TextView mTitleText;
    private ProgressDialog pd;
    /**
     * Target link for both share methods. It is set only when showShareButton is true and
     * otherwise stays null.
     */
    private String shareUrl;
    private int sourceType;
    private String title;
    private boolean progressShow;

    @Override
    public void back(View view) {
        // Closes without setting a result.
        finish();
    }

    /**
     * LOAD.URL.TYPE is always set. url (the page H5AppFragment loads) and PARAMS are set only when
     * url is non-null, so readers must supply defaults when they are missing.
     */
    public static void actionStart(Context context, int itemViewType, String url, long id) {
        Intent intent = new Intent(context, FinalPageActivity.class);
        intent.putExtra("LOAD.URL.TYPE", itemViewType);
        if (url != null) {
            intent.putExtra("url", url);
            intent.putExtra("PARAMS", id);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final_page);
        // This is the same object getIntent() returns, so extras written to getIntent() in the
        // link branch below are seen here when showShareButton is read.
        Intent intent = getIntent();
        String scheme = intent.getScheme();
        Uri data = intent.getData();
        System.out.println("scheme:" + scheme);
        // Opened from a link: build the detail page and share extras from its query parameters
        if (data != null) {
            String host = data.getHost();
            String dataString = intent.getDataString();
            String id = data.getQueryParameter("id");
            String type = data.getQueryParameter("type");
            String description = data.getQueryParameter("description");
            String myTitle = data.getQueryParameter("title");
            this.title = data.getQueryParameter("name");
            String url = null;
            String name = null;
            // The id is appended raw. For example, type "article" with id 42 gives the article
            // detail page ending in ?id=42. Any other type, or none, leaves url and name null.
            if (type != null && type.startsWith(Constant.G_ARTICLE_ACTION)) {
                url = "http://portal.sample-health.example/portal/html/article-detail.html?id=" + id;
                name = "宝典详情";
            } else if (type != null && type.startsWith("activity")) {
                url = "http://portal.sample-health.example/portal/html/activity-detail.html?id=" + id;
                name = "活动详情";
            }
            // These are written even when null, so a link with an unrecognised type gets no page
            // url and an empty title, yet still shows the share button.
            getIntent().putExtra("url", url);
            getIntent().putExtra("name", name);
            // Every link launch turns sharing on. The share title and description come straight
            // from the title and description query parameters, and either may be absent.
            getIntent().putExtra("showShareButton", true);
            getIntent().putExtra("shareUrl", url);
            getIntent().putExtra("shareDes", description);
            getIntent().putExtra("shareTitle", myTitle);
            String path = data.getPath();
            String path2 = data.getEncodedPath();
            String queryString = data.getQuery();
            System.out.println("host:" + host);
            System.out.println("dataString:" + dataString);
            System.out.println("id:" + id);
            System.out.println("path:" + path);
            System.out.println("path1:" + path2);
            System.out.println("queryString:" + queryString);
        }
        this.layShadow = (LinearLayout) findViewById(R.id.layShadow);
        findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
        this.mTitleText = (TextView) findViewById(R.id.tv_title);
        // Read after the link branch, so a link launch takes its title from the name chosen by
        // type. setText(null) leaves the bar empty.
        this.title = getIntent().getStringExtra("name");
        this.mTitleText.setText(this.title);
        // Defaults to false, so launches through actionStart, which never sets this extra, keep
        // the share icon hidden.
        boolean showShareButton = intent.getBooleanExtra("showShareButton", false);
        if (showShareButton) {
            RelativeLayout mShareIconRv = (RelativeLayout) findViewById(R.id.shareIcon_rl);
            mShareIconRv.setVisibility(View.VISIBLE);
            this.shareUrl = getIntent().getStringExtra("shareUrl");
        }
        // On every onCreate, including after recreation, a new fragment replaces whatever is in
        // container. commitAllowingStateLoss lets the commit go ahead even after state was saved,
        // but then this transaction is not restored.
        BaseFragment articleFragment = new H5AppFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, articleFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Opens the platform picker; the clicked view is ignored.
     */
    public void share(View v) {
        handleShare();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showKeyboard(View paramView) {
        InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        m.showSoftInput(paramView, InputMethodManager.SHOW_FORCED);
    }

    private void hiddenKeyboard(View paramView) {
        InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        m.hideSoftInputFromWindow(paramView.getWindowToken(), 0);
    }

    /**
     * Builds a cancelable ShareDialog. Its callback gets the id of the chosen platform row and
     * sends the two known ids to their share methods. It dismisses the dialog for any id, known or
     * not.
     */
    public void handleShare() {
        final ShareDialog dialog = new ShareDialog(this);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setTitle(R.string.share_to);
        dialog.setOnPlatformClickListener(new ShareDialog.OnSharePlatformClick() {
            @Override
            public void onPlatformClick(int id) {
                switch (id) {
                    case R.id.ly_share_weichat:
                        FinalPageActivity.this.shareToWeiChat();
                        break;
                    case R.id.ly_share_weichat_circle:
                        FinalPageActivity.this.shareToWeiChatCircle();
                        break;
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Registers a circle-mode UMWXHandler with the SDK on each call, then fills the content from
     * the shareDes and shareTitle extras. The image is the shareIcon extra when that string is
     * non-empty, otherwise the launcher icon. Nothing in this class sets shareIcon, so it can only
     * come from the launching Intent.
     */
    private void shareToWeiChatCircle() {
        UMWXHandler wxCircleHandler = new UMWXHandler(this, Constant.APP_ID);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.showCompressToast(false);
        wxCircleHandler.addToSocialSDK();
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareContent(getIntent().getStringExtra("shareDes"));
        circleMedia.setTitle(getIntent().getStringExtra("shareTitle"));
        UMImage mUMImage;
        if (!TextUtils.isEmpty(getIntent().getStringExtra("shareIcon"))) {
            mUMImage = new UMImage(this, getIntent().getStringExtra("shareIcon"));
        } else {
            mUMImage = new UMImage(this, R.mipmap.ic_launcher);
        }
        circleMedia.setShareImage(mUMImage);
        circleMedia.setTargetUrl(this.shareUrl);
        this.mController.setShareMedia(circleMedia);
        this.mController.postShare(this, SHARE_MEDIA.WEIXIN_CIRCLE, null);
    }

    /**
     * Same steps as shareToWeiChatCircle without setToCircle(true), posting to SHARE_MEDIA.WEIXIN.
     * The target is shareUrl, which is null unless showShareButton was true in onCreate.
     */
    private void shareToWeiChat() {
        UMWXHandler wxHandler = new UMWXHandler(this, Constant.APP_ID);
        wxHandler.showCompressToast(false);
        wxHandler.addToSocialSDK();
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setShareContent(getIntent().getStringExtra("shareDes"));
        weixinContent.setTitle(getIntent().getStringExtra("shareTitle"));
        weixinContent.setTargetUrl(this.shareUrl);
        UMImage mUMImage;
        if (!TextUtils.isEmpty(getIntent().getStringExtra("shareIcon"))) {
            mUMImage = new UMImage(this, getIntent().getStringExtra("shareIcon"));
        } else {
            mUMImage = new UMImage(this, R.mipmap.ic_launcher);
        }
        weixinContent.setShareImage(mUMImage);
        this.mController.setShareMedia(weixinContent);
        this.mController.postShare(this, SHARE_MEDIA.WEIXIN, null);
    }

    /**
     * Fetches the service registered under com.umeng.share and turns off its toasts, before any
     * share can run.
     */
    @Override
    protected void onResume() {
        super.onResume();
        this.mController = UMServiceFactory.getUMSocialService("com.umeng.share");
        this.mController.getConfig().closeToast();
    }

    /**
     * Clears listeners on the service config. mController is already set here because onResume
     * always runs before onPause.
     */
    @Override
    protected void onPause() {
        super.onPause();
        this.mController.getConfig().cleanListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
