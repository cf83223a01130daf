package com.cyvora.tallycity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.util.Log;

import com.qq.e.union.demo.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Does the host's part under Robolectric: starts the app from its launcher activity as Android
 * does, builds each activity the code starts (Robolectric does not), destroys the ones that
 * finish, and runs the main looper. Intents for other apps are kept in {@link #external}.
 */
public class AppHost {
    private static final long STEP_MS = 100;
    public final List<Intent> external = new ArrayList<>();
    public final List<Activity> started = new ArrayList<>();
    private final List<ActivityController<? extends Activity>> live = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the launcher activity and runs until the game's activity is up. */
    public static AppHost start() {
        MainActivity.activity = null;
        AppHost host = new AppHost();
        Intent launch = host.app.getPackageManager().getLaunchIntentForPackage(host.app.getPackageName());
        host.launch(launch);
        if (!host.runUntil(() -> MainActivity.activity != null, 20000)) {
            throw new IllegalStateException("MainActivity did not start");
        }
        return host;
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent) {
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        if (info == null || !app.getPackageName().equals(info.activityInfo.packageName)) {
            Log.i("AppHost", "startActivity for another app: " + intent);
            external.add(intent);
            return;
        }
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            live.add(controller);
            started.add(controller.get());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Builds the activities started since the last call and destroys the finished ones. */
    public void pump() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            launch(intent);
        }
        for (ActivityController<? extends Activity> controller : new ArrayList<>(live)) {
            if (controller.get().isFinishing()) {
                controller.pause().stop().destroy();
                live.remove(controller);
            }
        }
    }

    /** Runs the main looper for ms of its clock, pumping activities as it goes. */
    public void run(long ms) {
        pump();
        for (long t = 0; t < ms; t += STEP_MS) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
            pump();
        }
    }

    /** Runs the main looper until the condition holds, at most ms of real time and clock. */
    public boolean runUntil(BooleanSupplier condition, long ms) {
        long end = System.currentTimeMillis() + ms;
        for (long t = 0; t < ms && System.currentTimeMillis() < end; t += STEP_MS) {
            pump();
            if (condition.getAsBoolean()) {
                return true;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        pump();
        return condition.getAsBoolean();
    }

    /** The activity of the given class that is alive now, or null. */
    public <T extends Activity> T live(Class<T> cls) {
        for (ActivityController<? extends Activity> controller : live) {
            if (cls.isInstance(controller.get())) {
                return cls.cast(controller.get());
            }
        }
        return null;
    }
}
