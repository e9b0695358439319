/*
 * Shows the user's health report list and opens a tapped report's PDF. onCreate wires up the
 * swipe-to-refresh, the empty/error layout and the list, then calls getReportList. getReportList
 * fetches one page from the report endpoint, replaces the shared merEntities list and records
 * prevTime/nextTime as cursors for later requests. A non-zero result code sends the user to
 * LoginActivity, and onActivityResult then reloads or closes depending on the returned loginState.
 * Tapping a row hands its PDF to download, which saves it into the .yidao folder under external
 * storage, and then opens that local path in MuPDFActivity.
 */
package com.rennolix.HealthBox;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.artifex.mupdfdemo.MuPDFActivity;
import com.rennolix.HealthBox.download.DownloadManager;
import com.rennolix.HealthBox.download.DownloadService;
import com.rennolix.HealthBox.model.MerData;
import com.rennolix.HealthBox.model.MerEntity;
import com.rennolix.HealthBox.model.MerPage;
import com.rennolix.HealthBox.model.MerResult;
import com.rennolix.HealthBox.update.TLog;
import com.rennolix.HealthBox.utils.DialogMaker;
import com.rennolix.HealthBox.utils.HttpRequestCallback;
import com.rennolix.HealthBox.utils.Utils;
import com.rennolix.HealthBox.widget.CustomSwipeToRefresh;
import com.rennolix.HealthBox.widget.EmptyLayout;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.util.ArrayList;

public class HealthDocumentListActivity extends BaseActivity {

    private static final int pageCount = 20;

    public static final int STATE_NONE = 0;
    public static final int STATE_REFRESH = 1;

    public static final int g_Health_Document = 2;

    public static  int mState = STATE_NONE;

    /**
     * Backing list shared by reference with mReportAdapter. getReportList clears and refills it,
     * and the click handler indexes it by row position, so every change must be followed by
     * notifyDataSetChanged to keep the rows and the data in step.
     */
    private ArrayList<MerEntity> merEntities = new ArrayList<MerEntity>();
    /**
     * Paging cursors copied from the last successful page. Both stay 0 until then, and the error
     * layout's retry uses that to choose between a cursor request and a plain first-page load.
     */
    private long nextTime, prevTime;
    private CicleAdapter mReportAdapter;
    private ListView reportListView;
    private CustomSwipeToRefresh swipeRefreshLayout;
    private EmptyLayout mEmptyLayout;
    /**
     * Created lazily in download on first use and reused for later downloads.
     */
    private DownloadManager downloadManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_document_list);

        findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_title)).setText("健康档案");

        swipeRefreshLayout = (CustomSwipeToRefresh) findViewById(R.id.chat_swipe_layout);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // A pull always asks for the page after nextTime (direction=1). The cursors are not reset
        // first.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                getReportList(true, false);
            }
        });

        mEmptyLayout = (EmptyLayout) findViewById(R.id.error_layout);
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retry from the error layout. With a cursor from an earlier success it repeats
                // the forward paged request. Before any success (nextTime still 0) it loads the
                // first page without parameters.
                mState = STATE_REFRESH;
                mEmptyLayout.setErrorType(2);
                if (nextTime != 0) {
                    getReportList(true, false);
                } else {
                    getReportList(true, true);
                }
            }
        });
        // Error type 2 is shown while the first load runs. getReportList later switches it to 4 on
        // success, 3 when nothing came back, or 1 on failure with an empty list.
        mEmptyLayout.setErrorType(2);

        reportListView = (ListView) findViewById(R.id.document_ll);
        mReportAdapter = new CicleAdapter(merEntities, this);
        reportListView.setAdapter(mReportAdapter);
        reportListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes merEntities directly. No header views are added to this
                // ListView, so row positions and list indexes line up.
                String pdfurl = merEntities.get(position).getMerDisplayPdfFile();
                if (TextUtils
                        .isEmpty(pdfurl)) {
                    Utils.showToast(HealthDocumentListActivity.this, "文件不存在");
                } else {
                    DialogMaker.showProgressDialog(HealthDocumentListActivity.this, "");
                    try {
                        // Keeps the text after the last slash, e.g. "docs/r/report.pdf" gives
                        // "report.pdf". With no slash, lastIndexOf returns -1, the substring
                        // starts at 0 and the whole value is kept.
                        final String savedName = pdfurl.substring(pdfurl.lastIndexOf('/') + 1);
                        String path = "http://dl.docs.example/" + pdfurl;
                        // Both outcomes open the same local file in MuPDFActivity. That path is
                        // built from the same storage root and .yidao folder that download writes
                        // to, so a change to the folder has to be made in all three places.
                        download(path, savedName, new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                DialogMaker.dismissProgressDialog();
                                // The Uri is a bare file-system path with no scheme.
                                Uri uri = Uri.parse(getSDPath() + "/.yidao/" + savedName);
                                Intent intent = new Intent(HealthDocumentListActivity.this, MuPDFActivity.class);
                //设置action行为是显示
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setData(uri);
                                startActivity(intent);
                            }

                            @Override
                            public void onFailure(HttpException e, String s) {
                                DialogMaker.dismissProgressDialog();
                                Uri uri = Uri.parse(getSDPath() + "/.yidao/" + savedName);
                                Intent intent = new Intent(HealthDocumentListActivity.this, MuPDFActivity.class);
                //设置action行为是显示
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setData(uri);
                                startActivity(intent);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Nothing was queued, so no callback closes the dialog.
                        DialogMaker.dismissProgressDialog();
                    }


                }
            }
        });

        getReportList(false, true);

    }

    /**
     * Queues fileUrl to be saved as <storage root>/.yidao/<fileName>. The manager is fetched once
     * with the application context and then reused. On DbException the error is logged and handed
     * to callBack's onFailure.
     */
    public void download(String fileUrl, String fileName, RequestCallBack callBack) {
        String target = getSDPath() + "/.yidao/" + fileName;
        try {
            if (downloadManager == null) {
                downloadManager = DownloadService.getDownloadManager(AppContext.getInstance());
            }
            // The target path here must match the paths rebuilt in the onItemClick callbacks.
            downloadManager.addNewDownload(fileUrl, fileName, target, true, false, callBack);
        } catch (DbException e) {
            LogUtils.e(e.getMessage(), e);
            // Wrapping the database error as an HttpException routes it through the caller's
            // normal failure path. In onItemClick that dismisses the dialog and still opens the
            // local file path.
            callBack.onFailure(new HttpException(e), e.getMessage());
        }
    }

    /**
     * Returns the external storage root when the medium is mounted. Callers append "/.yidao/" plus
     * a file name to it.
     */
    public static String getSDPath() {
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);   //判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();//获取跟目录
        }
        return sdDir.toString() ;

    }

    @Override
    public void back(View view) {
        finish();
    }

    private void getMerList(boolean isUp) {
    }

    /**
     * With isClear the base URL is requested with no cursor. Otherwise isUploadUp picks nextTime
     * with direction=1, or prevTime with direction=-1. For example, nextTime 1500 with isUploadUp
     * true appends "?nextTime=1500&direction=1". Each success replaces the whole list; nothing is
     * appended.
     */
    private void getReportList(final boolean isUploadUp, boolean isClear) {
        String url;
        if (isClear) {
            url = Constant.getMerActionUrl();
        } else {
            url = Constant.getMerActionUrl() + (isUploadUp ? "?nextTime=" + nextTime
                    + "&direction=1" : "?nextTime=" + prevTime + "&direction=-1");
        }

        Utils.RequestMethod(url,
                HttpRequest.HttpMethod.GET,
                new HttpRequestCallback<String>() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onCancelled() {

                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        swipeRefreshLayout.setRefreshing(false);
                        mEmptyLayout.setErrorType(4);
                        String msg = responseInfo.result;
                        TLog.analytics("getReportList->" + msg);
                        MerResult merResult = Utils.parseCommonResult(msg, MerResult.class);
                        int count = 0;
                        // The list is cleared before parsing. A null parse result therefore leaves
                        // an empty list, count stays 0 and type 3 is set below. An error code
                        // returns early with the list empty and type 4 still showing.
                        merEntities.clear();
                        mReportAdapter.notifyDataSetChanged();
                        if (merResult != null) {
                            int code = merResult.getCode();
                            // Any non-zero code is treated as needing login. Request code 1 routes
                            // the result back to onActivityResult, and LoginActivity returns
                            // loginState to a g_Health_Document caller.
                            if (code != 0) {
                                Utils.showToast(HealthDocumentListActivity.this, merResult.getMsg());
                                startActivityForResult(new Intent(HealthDocumentListActivity.this, LoginActivity.class).putExtra("from", g_Health_Document), 1);
                                return;
                            }
                            MerData data = merResult.getMerData();
                            if (data != null) {
                                MerPage merPage = data.getMerPage();
                                if (merPage != null) {
                                    // Cursors are taken from every successful page, even an empty
                                    // one, so the next swipe or retry continues from these values.
                                    prevTime = merPage.getPrevTime();
                                    nextTime = merPage.getNextTime();
                                    MerEntity[] merArray = merPage.getMerEntities();
                                    if (merArray != null) {
                                        count = merArray.length;
                                        if (count == 0) {

                                            Utils.showToast(HealthDocumentListActivity.this, "没有相关内容");
                                        }
                                        for (int i = 0; i < count; i++) {
                                            merEntities.add(merArray[i]);
                                        }
                                        mReportAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        }
                        // Nothing was added, whether from an empty array, missing page data or an
                        // unparsable body.
                        if(count == 0) {
                            mEmptyLayout.setErrorType(3);
                        }
                    }


                    @Override
                    public void onFailure(HttpException error, String msg) {
                        swipeRefreshLayout.setRefreshing(false);
                        // On failure the rows already shown are kept. Error type 1 appears only
                        // when the list is empty.
                        if (merEntities.size() == 0) {
                            mEmptyLayout.setErrorType(1);
                        }
                        mReportAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onException(int statusCode) {
                        // Handled the same way as onFailure.
                        swipeRefreshLayout.setRefreshing(false);
                        if (merEntities.size() == 0) {
                            mEmptyLayout.setErrorType(1);
                        }
                        mReportAdapter.notifyDataSetChanged();
                    }
                });


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 1 comes from the login redirect in getReportList. resultCode is not checked,
        // only the loginState extra. Backing out of LoginActivity returns no Intent, so data is
        // null, loginState is false and this screen closes instead of showing an empty list
        // without a session.
        switch (requestCode) {
            case 1:
                boolean loginState = data == null ? false : data.getBooleanExtra("loginState", false);
                if (loginState) {
                    getReportList(false, true);
                } else {
                    finish();
                }
                break;

        }
    }

    /**
     * Renders each MerEntity as a row. It reads the list it was given live, so the activity's
     * clear and add calls show up after notifyDataSetChanged.
     */
    private static class CicleAdapter extends BaseAdapter {

        private ArrayList<MerEntity> mCicles;
        private LayoutInflater mInflater;
        private Context mContext;

        CicleAdapter(ArrayList<MerEntity> cicles, Context context) {
            this.mContext = context;
            this.mCicles = cicles;
            this.mInflater = LayoutInflater.from(this.mContext);
        }

        @Override
        public int getCount() {
            return mCicles.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {

            ViewHolder viewHolder;
            // Recycled rows reuse the ViewHolder stored as the view's tag, which avoids repeating
            // the findViewById lookups for every row.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.cicle_item, null);
                viewHolder = new ViewHolder();

                viewHolder.cicleTitle = (TextView) convertView.findViewById(R.id.cicleTitle);
                viewHolder.cicleTime = (TextView) convertView.findViewById(R.id.cicleTime);
                viewHolder.introduction = (TextView) convertView.findViewById(R.id.cicleIntroduction);
                viewHolder.ciclePic = (ImageView) convertView.findViewById(R.id.ciclePic);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            String introduction = mCicles.get(position).getSummary();
            if (!TextUtils.isEmpty(introduction)) {
                // The summary is wrapped in a paragraph and rendered with Html.fromHtml, so any
                // markup inside it is interpreted rather than shown as text.
                introduction = "<p>\t\t\t" + introduction + "</p>";
                viewHolder.introduction.setText(Html.fromHtml(introduction));
            } else {
                // A recycled row must not keep the summary of the entry it showed before.
                viewHolder.introduction.setText("");
            }
            long time = mCicles.get(position).getMerDate();
            // The title is a fixed prefix plus the formatted report date. A date of 0 leaves only
            // the prefix.
            viewHolder.cicleTitle.setText("健康风险评估报告-" + (time == 0 ? "" : Utils.timeStr(time)));
            return convertView;
        }

        private class ViewHolder {
            public TextView cicleTitle;
            public TextView cicleTime;
            public TextView introduction;
            public ImageView ciclePic;
        }
    }
}
