/*
 * Starts an MQTT broker on a free localhost port, points the app at it through the zkml.mqtt
 * system property, and checks how the app's MQTT service reacts to what is published there. The
 * test registers itself on the default EventBus to count refresh and schedule events, binds paho's
 * service by hand, starts the app's service twice as login does, then publishes from its own
 * client until each reaction shows. setUp has to run before the service starts so that the broker
 * and the property already exist; tearDown undoes both.
 */
package com.solvoro.base.project.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;

import com.blankj.utilcode.util.SPUtils;
import com.solvoro.base.project.AppRunner;
import com.solvoro.base.project.library.api.PersonalScheduleEvent;
import com.solvoro.base.project.library.api.RefreshMessageDataEvent;
import com.solvoro.base.project.library.service.MyMqttService;

import io.moquette.BrokerConstants;
import io.moquette.broker.Server;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.eclipse.paho.android.service.MqttService;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * After login the service connects to the broker the setting (zkml.mqtt) names, here a
 * moquette broker on localhost; a message on the user's topic refreshes messages or the schedule,
 * or announces a new task (vibration and the task sound).
 */
@RunWith(MqttTest.Runner.class)
public class MqttTest {
    /** Keeps the broker (and its netty) outside Robolectric's sandbox. */
    public static class Runner extends AppRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            // Classes in these packages are loaded by the normal class loader rather than
            // Robolectric's instrumenting one, so the broker's threads run as on a plain JVM.
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .doNotAcquirePackage("io.moquette").doNotAcquirePackage("io.netty").build();
        }
    }

    /**
     * Messages the app acts on (refresh, schedule, new task) are published on this topic in the
     * test.
     */
    private static final String STAFF_TOPIC = "7700@3400_S1";
    private final Application app = RuntimeEnvironment.getApplication();
    private final Server broker = new Server();
    private String url;
    /**
     * Volatile because the subscribers may run on whatever thread posts the event, while
     * publishUntil reads the counters on the test thread.
     */
    private volatile int refreshed;
    private volatile int scheduled;

    /**
     * With no thread mode given, EventBus calls this on the thread that posts the event.
     */
    @Subscribe
    public void on(RefreshMessageDataEvent event) {
        refreshed++;
    }

    @Subscribe
    public void on(PersonalScheduleEvent event) {
        scheduled++;
    }

    @Before
    public void setUp() throws Exception {
        int port;
        // Binding port 0 lets the system pick a free port; the socket is closed again so the
        // broker can bind that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Properties config = new Properties();
        config.setProperty(BrokerConstants.HOST_PROPERTY_NAME, "127.0.0.1");
        config.setProperty(BrokerConstants.PORT_PROPERTY_NAME, String.valueOf(port));
        // The websocket listener is switched off, so the broker binds only the TCP port.
        config.setProperty(BrokerConstants.WEB_SOCKET_PORT_PROPERTY_NAME, BrokerConstants.DISABLED_PORT_BIND);
        // Without persistence no broker state is written, so each test's broker starts empty.
        config.setProperty(BrokerConstants.PERSISTENCE_ENABLED_PROPERTY_NAME, "false");
        // The test's own client connects without a user name or password.
        config.setProperty(BrokerConstants.ALLOW_ANONYMOUS_PROPERTY_NAME, "true");
        broker.startServer(config);
        url = "tcp://127.0.0.1:" + port;
        System.setProperty("zkml.mqtt", url);
        // Registration is what routes events to the two on(...) methods; without the matching
        // unregister in tearDown this instance would stay on the shared default bus.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        System.clearProperty("zkml.mqtt");
        broker.stopServer();
    }

    @Test
    public void aMessageOnTheUsersTopicRefreshesMessagesAndSchedule() throws Exception {
        // The service reads these at start; auth_id "A1" reappears at the end of the user topic
        // further down.
        SPUtils.getInstance("user_info_car").put("auth_id", "A1");
        SPUtils.getInstance("user_info_car").put("staffId", "S1");
        // The paho client binds to paho's MqttService; Robolectric hands it the service's binder.
        MqttService paho = Robolectric.buildService(MqttService.class).create().get();
        // Robolectric does not perform real binding, so the component is mapped to the binder
        // returned by paho's onBind, and a bind from the paho client gets that binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttService.class), paho.onBind(new Intent()));
        // Log-in starts the service twice (startService, then restartService).
        Robolectric.buildService(MyMqttService.class).create().startCommand(0, 1).startCommand(0, 2);

        // The client id "server" keeps this publisher apart from the app's clients in the broker.
        MqttClient server = new MqttClient(url, "server", new MemoryPersistence());
        server.connect();
        publishUntil(server, STAFF_TOPIC, "{\"type\":\"SYSTEM_NOTICE\"}", () -> refreshed > 0);
        publishUntil(server, STAFF_TOPIC, "{\"type\":\"SCHEDULE_REFRESH\"}", () -> scheduled > 0);
        // Earlier publishes may still be in flight; waiting and draining the main looper lets any
        // second delivery of the schedule message arrive before the count is checked.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("one client per user, so a message is handled once", 1, scheduled);
        // The user's topic, on the other client at the same time: its messages are only logged.
        String userTopic = MyMqttService.routerId + MyMqttService.NEW_TASK_SUFFIX + "A1";
        // Waits for the log line the app writes for payload {} on this topic, which is the only
        // sign that the message was received.
        publishUntil(server, userTopic, "{}", () -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("收到消息： {} topic = " + userTopic)));
        // The test's client plus the app's two clients: three connections in all.
        assertEquals(3, broker.listConnectedClients().size());
        // A new task, with the sound switched on: the phone vibrates and plays the task sound.
        SPUtils.getInstance("user_info_car").put("audio_switch", true);
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        AtomicInteger sounds = new AtomicInteger();
        // The provider is asked for media info each time a player is given a source, so each call
        // counts one sound; MediaInfo(500, 0) reports a 500 ms duration with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            sounds.incrementAndGet();
            return new ShadowMediaPlayer.MediaInfo(500, 0);
        });
        publishUntil(server, STAFF_TOPIC, "{\"type\":\"SCHEDULE_ADD\"}", () -> sounds.get() > 0);
        // The shadow records the duration of the last vibration.
        assertEquals(3000L, shadowOf(vibrator).getMilliseconds());
        server.disconnect();
    }

    /** Publishes on the topic until the app has reacted (its subscription may still be on its way). */
    private void publishUntil(MqttClient server, String topic, String payload, BooleanSupplier done) throws Exception {
        // The deadline is 15 s; next starts at 0, so the first pass publishes at once.
        long end = System.currentTimeMillis() + 15_000;
        long next = 0;
        while (!done.getAsBoolean()) {
            assertTrue("timed out waiting for " + payload, System.currentTimeMillis() < end);
            // Publishes at most once a second, so a subscription that is still being set up gets
            // another chance without the topic being flooded.
            if (System.currentTimeMillis() > next) {
                server.publish(topic, new MqttMessage(payload.getBytes(StandardCharsets.UTF_8)));
                next = System.currentTimeMillis() + 1000;
            }
            // idleFor moves the main looper's clock 100 ms ahead and runs what falls due; the
            // short sleep gives the MQTT threads real time to deliver.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
