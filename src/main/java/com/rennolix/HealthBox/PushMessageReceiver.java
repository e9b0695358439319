/*
 * Receives push broadcasts and acts on an integer "action" extra. For a message, it sends a
 * receipt to the push SDK, appends the text to a static buffer, parses the JSON into a PushMessage
 * and posts a system notification. That notification opens a screen chosen by the message's action
 * prefix. For a client id, it posts the id with an OS type and app id to a server endpoint and
 * only logs the reply. The static payloadData buffer is shared by every instance of this receiver,
 * and nothing in this file clears it.
 */
package com.rennolix.HealthBox;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.rennolix.HealthBox.model.PushMessage;
import com.rennolix.HealthBox.service.ConnectionService;
import com.rennolix.HealthBox.update.TLog;
import com.rennolix.HealthBox.utils.HttpRequestCallback;
import com.rennolix.HealthBox.utils.Utils;
import com.igexin.sdk.PushManager;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;
import java.util.Random;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

public class PushMessageReceiver extends BroadcastReceiver {
	/**
	 * Each non-null payload is appended here followed by a newline; being static, it lives for the
	 * whole process and is shared across receiver instances.
	 */
	public static StringBuilder payloadData = new StringBuilder();

	private ConnectionService mContext = null;

	public PushMessageReceiver(ConnectionService context) {
		this.mContext = context;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Log.d("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));

		// Bundle.getInt returns 0 for a missing "action" key, so such an intent falls to default
		// and does nothing.
		switch (bundle.getInt("action")) {
		case 10001:
			// 获取透传数据
			byte[] payload = bundle.getByteArray("payload");

			String taskid = bundle.getString("taskid");
			String messageid = bundle.getString("messageid");

			// The receipt is sent before the payload is checked, so it goes out even when
			// "payload" is null; its boolean result is only printed.
			boolean result = PushManager.getInstance().sendFeedbackMessage(
					context, taskid, messageid, 90001);
			System.out.println("第三方回执接口调用"
					+ (result ? "成功" : "失败"));

			if (payload != null) {
				// The bytes are decoded with the platform default charset.
				String data = new String(payload);

				Log.d("GetuiSdkDemo", "receiver payload : " + data);
				payloadData.append(data);
				payloadData.append("\n");
				TLog.analytics("PushDemoReceiver->" + data);

				// An empty string is skipped, and parsePushMessage returns null for malformed
				// JSON, so neither case posts a notification.
				if (!TextUtils.isEmpty(data)) {
					PushMessage pushMessage = parsePushMessage(data,
							PushMessage.class);
					if (pushMessage != null) {
						showNotification(pushMessage);
					}
				}
			}

			break;

		case 10002:
			// 获取ClientID(CID)
			String cid = bundle.getString("clientid");
			TLog.analytics("cid->" + cid);

			RequestParams params = new RequestParams();
			params.addBodyParameter("clientId", cid);
			params.addBodyParameter("osType", "ANDROID");
			params.addBodyParameter("appId", "3");
			// Only a successful reply is logged; failure, exception and the other callbacks are
			// empty, so a failed upload is silently dropped.
			Utils.RequestMethod(Constant.getClientidActionUrl(), params,
					HttpRequest.HttpMethod.POST,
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
							String resultText = responseInfo.result;
							TLog.analytics("pushCid->" + resultText);
						}

						@Override
						public void onFailure(HttpException error, String msg) {
						}

						@Override
						public void onException(int statusCode) {
						}
					});

			break;

		default:
			break;
		}
	}

	private void showNotification(PushMessage msg) {
		String action = msg.getAction();
		String[] arrays = action.split("://");
		long id =-1;
		if(arrays.length == 2 && !TextUtils.isEmpty(arrays[1])){
			id = Long.valueOf(arrays[1]);
		}
		NotificationManager nm = (NotificationManager) AppContext.getInstance()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Class<?> pushClass = null;
		String url = null;
		String name = null;
		String notifyStr = null;
		// The branch is chosen by the prefix of the whole action string; the "mer" and fallback
		// branches leave url null, so the started activity receives a null "url" extra.
		if (msg.getAction().startsWith("article")) {
			url = "http://health.example/html/article-detail.html?id=" + id;
			name = "宝典详情";
			notifyStr = "健康宝典";
			pushClass = FinalPageActivity.class;
		} else if (msg.getAction().startsWith("activity")) {
			url = "http://health.example/html/activity-detail.html?id=" + id;
			name = "活动详情";
			notifyStr = "健康活动";
			pushClass = FinalPageActivity.class;
		} else if(msg.getAction().startsWith("mer")){
			name = "体检报告更新";
			notifyStr = "医到";
			pushClass = HealthDocumentListActivity.class;
		}else {
			name = "详情";
			notifyStr ="医到";
			pushClass = MainActivity.class;
		}
		// The ticker text is "notifyStr:title body", while the expanded view shows title and body
		// separately via setLatestEventInfo below.
		Notification n = new Notification(R.mipmap.ic_launcher, notifyStr
				+ ":" + msg.getTitle() + " " + msg.getBody(),
				System.currentTimeMillis());
		// 设置RingTone是否启用
		n.defaults = Notification.DEFAULT_SOUND;
		// 设置Notification的flags标记
		n.flags |= Notification.FLAG_AUTO_CANCEL;
		// 创建一个Intent与PendingIntent用以启动目标Activity
		Intent i = new Intent(AppContext.getInstance(), pushClass);
		i.putExtra("url", url);
		i.putExtra("name", name);
		// NEW_TASK is needed because the intent is started from the application context rather
		// than an activity.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Random random = new Random();
		int max = Integer.MAX_VALUE;
		int min = 0;
		// max - min + 1 overflows to -2147483648, and any value in 0..2147483646 modulo that is
		// itself. So notificationId is just nextInt(max), a random ID that keeps each push from
		// replacing the previous notification.
		int notificationId = random.nextInt(max) % (max - min + 1) + min;
		// It is also the request code, so each notification keeps its own PendingIntent and
		// extras instead of sharing one that the latest message updates.
		PendingIntent contentIntent = PendingIntent.getActivity(
				AppContext.getInstance(), notificationId, i,
				PendingIntent.FLAG_UPDATE_CURRENT);
		n.setLatestEventInfo(AppContext.getInstance(), msg.getTitle(),
				msg.getBody(), contentIntent);

		nm.notify(notificationId, n);
	}

	/**
	 * A fresh ObjectMapper is built on each call and set to ignore unknown JSON fields, so extra
	 * server fields do not fail the parse. Parse, mapping and I/O errors are printed and yield
	 * null. clazz must be PushMessage or a subclass, because the result is cast to PushMessage
	 * outside the try.
	 */
	public static PushMessage parsePushMessage(String jsonData, Class clazz) {
		ObjectMapper objectMapper = new ObjectMapper();
		objectMapper.configure(
				DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES,
				false);
		PushMessage pushMessage = null;
		try {
			pushMessage = (PushMessage) objectMapper.readValue(jsonData, clazz);
		} catch (JsonParseException e) {
			e.printStackTrace();
		} catch (JsonMappingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return pushMessage;
	}
}
