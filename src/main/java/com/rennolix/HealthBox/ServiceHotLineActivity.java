/*
 * Shows the customer-service phone line. onCreate fetches the service info from the server. A
 * non-empty phone number is then shown underlined and its layout revealed. Tapping it opens a
 * confirm dialog, whose call button places the call directly. The hotline field links the fetch
 * result to the dialog.
 */
package com.rennolix.HealthBox;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennolix.HealthBox.model.ServiceInfo;
import com.rennolix.HealthBox.model.ServiceInfoData;
import com.rennolix.HealthBox.model.ServiceInfoResult;
import com.rennolix.HealthBox.update.TLog;
import com.rennolix.HealthBox.utils.CommonUtils;
import com.rennolix.HealthBox.utils.HttpRequestCallback;
import com.rennolix.HealthBox.utils.Utils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 客服热线
 * 
 */
public class ServiceHotLineActivity extends BaseActivity {

	/**
	 * Made visible only after a non-empty number arrives.
	 */
	private LinearLayout layout_hotline;
	private TextView tv_hotline;
	/**
	 * Stays null until a successful fetch; the dialog and tel: URI use whatever value it holds.
	 */
	private String hotline;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_hotline);
		findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.tv_title)).setText("客服热线");
		tv_hotline = (TextView) findViewById(R.id.tv_hotline);
		layout_hotline = (LinearLayout) findViewById(R.id.layout_hotline);
		// The fetch runs on every creation of this activity, so nothing is cached between visits.
		getHotLine();
	}

	public void back(View view) {
		finish();
	}
	
	/**
	 * 拨打电话
	 * 
	 * @param v
	 */
	public void onCall(View v) {
		showDialog(this);
	}

	private void showDialog(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("拨打电话");
		builder.setMessage(hotline);
		// The positive button is labelled cancel and only dismisses; the negative button, labelled
		// call, places the call.
		builder.setPositiveButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});
		builder.setNegativeButton("呼叫",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						// ACTION_CALL dials immediately without showing the dialer, which on
						// Android requires the CALL_PHONE permission.
						Intent intent = new Intent(
								Intent.ACTION_CALL, Uri.parse("tel:"
										+ hotline));
						startActivity(intent);
					}
				});
		builder.show(); 
	}
	
	/**
	 * 获取客服热线
	 */
	private void getHotLine(){
		// Without a network only a toast is shown and no request is made, so hotline stays null
		// and the layout keeps its initial visibility.
		if (!CommonUtils.isNetWorkConnected(this)) {
			Utils.showToast(this,
					getString(R.string.network_isnot_available));
		} else {
			Utils.RequestMethod(Constant.getCspActionUrl(), HttpRequest.HttpMethod.GET,
					new HttpRequestCallback<String>() {

						@Override
						public void onStart() {
						}

						@Override
						public void onCancelled() {
						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String result = responseInfo.result;
							TLog.analytics(result);
							ServiceInfoResult serviceInfoResult = 
									Utils.parseCommonResult(result,ServiceInfoResult.class);
							// An unparsable reply or missing data is ignored silently. A non-zero
							// code shows the server's message.
							if (serviceInfoResult != null) {
								int code = serviceInfoResult.getCode();
								if (code != 0) {
									Utils.showToast(ServiceHotLineActivity.this,
											serviceInfoResult.getMsg());
								} else {
									ServiceInfoData serviceInfoData = 
											serviceInfoResult.getServiceInfoData();
									if(serviceInfoData != null){
										ServiceInfo serviceInfo = serviceInfoData.getServiceInfo();
										hotline = serviceInfo.getServicePhone();
										if(!TextUtils.isEmpty(hotline)){
											// The number is wrapped in <u> tags and passed through
											// Html.fromHtml to render it underlined.
											tv_hotline.setText(Html.fromHtml("<u>"+hotline+"</u>"));
											layout_hotline.setVisibility(View.VISIBLE);
										}
									}
								}
							} 
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							// Network failure and HTTP exception show the same retry toast and
							// leave the screen unchanged.
							Utils.showToast(ServiceHotLineActivity.this, "网络异常,请检查网络后重试！");
						}

						@Override
						public void onException(int statusCode) {
							Utils.showToast(ServiceHotLineActivity.this, "网络异常,请检查网络后重试！");
						}
					});
		}
	}

}
