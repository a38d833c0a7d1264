/*
 * Tests how YouDaoSwIntentService handles push messages whose "custom" JSON names a topic. An
 * appName:startService message starts NotificationService when the activity manager does not list
 * that service as running. An appName:stopService message stops it when it is listed. deliver runs
 * the IntentService to completion synchronously, so the application shadow's started and stopped
 * service queues can be checked right after. The running state is set by placing a
 * RunningServiceInfo in the shadow ActivityManager's list.
 */
package com.lorlero.superyuwen.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * The Robolectric application; its shadow records every service start and stop the push
     * service requests.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Delivers a push message as the push SDK does: it starts the service with the message JSON in "body". */
    private void deliver(String body) {
        Intent intent = new Intent(app, YouDaoSwIntentService.class).putExtra("body", body);
        ServiceController<YouDaoSwIntentService> controller = Robolectric.buildService(YouDaoSwIntentService.class, intent);
        YouDaoSwIntentService service = controller.create().get();
        // Sends one start command with flags 0 and startId 1, which makes the IntentService post
        // the intent to its worker looper.
        controller.startCommand(0, 1);
        // IntentService hands the intent to onHandleIntent on its own worker looper.
        Looper worker = ReflectionHelpers.getField(service, "mServiceLooper");
        // Idling the worker looper runs onHandleIntent to the end before the test continues.
        shadowOf(worker).idle();
        // Destroying the service quits its worker looper, so each delivery uses a new service
        // instance.
        controller.destroy();
    }

    /**
     * Builds the push body; custom is stored as a string that itself holds JSON, not as a nested
     * object.
     */
    private static String message(String custom) throws Exception {
        return new JSONObject().put("title", "t").put("text", "x").put("custom", custom).toString();
    }

    @Test
    public void startTopicStartsServiceOnceAndStopTopicStopsIt() throws Exception {
        deliver(message("{\"topic\":\"appName:startService\"}"));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());

        // The system runs the service it was asked to start: it shows its notification.
        NotificationService running = Robolectric.buildService(NotificationService.class, started).create().get();
        // Creating the service is enough to put it in the foreground with a notification.
        assertTrue(shadowOf(running).getLastForegroundNotification() != null);
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, NotificationService.class);
        // From here on the activity manager reports NotificationService as running.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));

        deliver(message("{\"topic\":\"appName:startService\"}"));
        // A second start request is dropped while the service is listed as running.
        assertNull(shadowOf(app).getNextStartedService());

        deliver(message("{\"topic\":\"appName:stopService\"}"));
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(NotificationService.class.getName(), stopped.getComponent().getClassName());
        // onDestroy is called directly, because stopping through the application shadow only
        // records the intent.
        running.onDestroy();
        assertTrue(shadowOf(running).isForegroundStopped());
    }

    @Test
    public void messagesWithoutJsonOrTopicAreLoggedAndIgnored() throws Exception {
        String tag = YouDaoSwIntentService.class.getName();
        // A body that is not JSON, followed by a custom payload without a "topic" key; both are
        // expected in the log below.
        deliver("not json");
        deliver(message("{\"kind\":\"appName:startService\"}"));
        // A stop is only sent to a running service.
        deliver(message("{\"topic\":\"appName:stopService\"}"));
        // The stop request with nothing running sends nothing, so neither queue holds an intent.
        assertNull(shadowOf(app).getNextStartedService());
        assertNull(shadowOf(app).getNextStoppedService());
        // Both faulty messages end in the catch, which logs the exception's message.
        List<String> logged = new ArrayList<String>();
        // ShadowLog keeps entries per tag, and the service logs under its fully qualified class
        // name.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            logged.add(item.msg);
        }
        assertTrue(logged.contains("Value not of type java.lang.String cannot be converted to JSONObject"));
        assertTrue(logged.contains("No value for topic"));
    }
}
