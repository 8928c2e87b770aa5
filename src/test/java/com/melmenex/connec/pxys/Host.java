package com.melmenex.connec.pxys;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melmenex.connec.pxys.service.DataService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import replacement.ReplacementServers;

/**
 * Does the host's part under Robolectric: starts the replacement servers, starts the activities the
 * app asks for and closes the finished ones, hands DataService the work the app enqueues, and lets
 * the main looper and the clock run as a user would wait.
 */
public class Host {
    /** Activities, bottom first; only the last one is resumed. */
    public static final List<ActivityController<? extends Activity>> STACK = new ArrayList<>();
    /** Intents for other apps: the store page, a share, the VPN permission. */
    public static final List<Intent> EXTERNAL = new ArrayList<>();

    public static void servers() throws Exception {
        ReplacementServers.start(new File("stubs"), new File("target"));
    }

    public static <T extends Activity> T launch(Class<T> activity) {
        // Frames come only as the clock runs, so endless animations don't run the clock ahead.
        ShadowChoreographer.setPaused(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), activity);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        STACK.clear();
        EXTERNAL.clear();
        STACK.add(Robolectric.buildActivity(activity, intent).setup());
        return activity.cast(front());
    }

    /** As the system does on a rotation: the screen stops and is destroyed as changing configurations, and a new one takes its place. */
    public static void rotate(int index) throws ReflectiveOperationException {
        ActivityController<? extends Activity> screen = STACK.get(index);
        Field changing = Activity.class.getDeclaredField("mChangingConfigurations");
        changing.setAccessible(true);
        changing.set(screen.get(), true);
        screen.pause().stop().destroy();
        STACK.set(index, Robolectric.buildActivity(screen.get().getClass(), screen.get().getIntent()).setup());
    }

    public static Activity front() {
        return STACK.isEmpty() ? null : STACK.get(STACK.size() - 1).get();
    }

    /** Runs the app for the given time of its clock, in steps of 100 ms. */
    public static void run(long millis) {
        for (long passed = 0; passed < millis; passed += 100) {
            step();
        }
    }

    /** Runs the app until the condition holds, for at most the given time of its clock. */
    public static boolean until(BooleanSupplier condition, long millis) {
        for (long passed = 0; passed < millis; passed += 100) {
            if (condition.getAsBoolean()) {
                return true;
            }
            step();
        }
        return condition.getAsBoolean();
    }

    public static void click(int id) {
        front().findViewById(id).performClick();
        step();
    }

    /** Every text the front activity shows. */
    public static List<String> texts() {
        List<String> texts = new ArrayList<>();
        collect(front().getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static void step() {
        work();
        follow();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        follow();
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Hands each enqueued work intent to DataService, as the system's job scheduler would. */
    public static void work() {
        List<Intent> pending;
        synchronized (ShadowWorkScheduler.WORK) {
            pending = new ArrayList<>(ShadowWorkScheduler.WORK);
            ShadowWorkScheduler.WORK.clear();
        }
        for (Intent intent : pending) {
            try {
                DataService service = Robolectric.setupService(DataService.class);
                Method handle = DataService.class.getDeclaredMethod("onHandleWork", Intent.class);
                handle.setAccessible(true);
                handle.invoke(service, intent);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts what the app asked for, and closes finished activities, resuming the one below. */
    @SuppressWarnings("unchecked")
    private static void follow() {
        Application app = RuntimeEnvironment.getApplication();
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            ComponentName component = next.getComponent();
            if (component == null || !component.getPackageName().equals(app.getPackageName())) {
                EXTERNAL.add(next);
                continue;
            }
            ActivityController<? extends Activity> below = STACK.isEmpty() ? null : STACK.get(STACK.size() - 1);
            if (below != null) {
                below.pause();
            }
            try {
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(component.getClassName());
                STACK.add(Robolectric.buildActivity(type, next).setup());
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            if (below != null) {
                below.stop();
            }
        }
        for (int i = STACK.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = STACK.get(i);
            if (controller.get().isFinishing()) {
                boolean top = i == STACK.size() - 1;
                STACK.remove(i);
                if (top) {
                    // as the system does: the one below comes back before the finished one stops
                    controller.pause();
                    if (!STACK.isEmpty()) {
                        STACK.get(STACK.size() - 1).restart().resume();
                    }
                    controller.stop();
                }
                controller.destroy();
            }
        }
    }
}
