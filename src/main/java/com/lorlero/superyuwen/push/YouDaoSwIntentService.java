/*
 * Handles Umeng push messages: the intent's "body" JSON becomes a UMessage, its fields are logged,
 * a click is recorded, and then a "topic" is read from the message's custom JSON.
 * "appName:startService" starts NotificationService unless it is running, "appName:stopService"
 * stops it if it is, and any other topic does nothing. Any exception, such as a missing body,
 * non-JSON custom data or no topic, ends handling and is logged.
 */
package com.lorlero.superyuwen.push;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.umeng.message.UTrack;
import com.umeng.message.UmengBaseIntentService;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

public class YouDaoSwIntentService extends UmengBaseIntentService {

	private static final String logTag = YouDaoSwIntentService.class.getName();

	@Override
	protected void onMessage(Context context, Intent intent) {
		super.onMessage(context, intent);
		try {
			String message = intent.getStringExtra("body");
			UMessage msg = new UMessage(new JSONObject(message));

			Log.e(logTag, "message=" + message);
			Log.e(logTag, "custom=" + msg.custom);
			Log.e(logTag, "title=" + msg.title);
			Log.e(logTag, "text=" + msg.text);

			// Tracking runs before custom is parsed, so the click is counted even when the topic
			// cannot be read.
			UTrack.getInstance(getApplicationContext()).trackMsgClick(msg); // 打点统计

			JSONObject jsonObj = new JSONObject(msg.custom);
			// getString throws when "topic" is absent, which jumps straight to the catch.
			String topic = jsonObj.getString("topic");

			Log.d(logTag, "topic="+topic);
			
			if (topic != null && topic.equals("appName:startService")) {
				// Checking the running state first means a start is only requested when the
				// service is not already running.
				boolean r = ServiceUtils.isServiceRunning(context,
						NotificationService.class.getName());
				if (!r) {
					Intent serviceIntent = new Intent();
					serviceIntent.setClass(context, NotificationService.class);
					context.startService(serviceIntent);
				}
			} else if (topic != null && topic.equals("appName:stopService")) {
				boolean r = ServiceUtils.isServiceRunning(context,
						NotificationService.class.getName());
				if (r) {
					Intent serviceIntent = new Intent();
					serviceIntent.setClass(context, NotificationService.class);
					context.stopService(serviceIntent);
				}
			}
		} catch (Exception e) {
			Log.e(logTag, e.getMessage());
		}
	}
}
