package cn.com.ralvazo.ecreate;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cms.CmsServer;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import cn.com.ralvazo.ecreate.activity.LauncherActivity;
import cn.com.ralvazo.ecreate.utils.SPUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Starts the CMS stand-in, clears the app's static state and waits for answers by idling the main
 * looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    protected CmsServer cms;
    protected Application app;

    @Before
    public void resetApp() throws Exception {
        // A new CMS server is started for each test.
        cms = CmsServer.start();
        app = RuntimeEnvironment.getApplication();
        // Static fields survive from one test to the next in the same JVM, so state from an
        // earlier test would leak in.
        resetStatics();
    }

    /** Clears what the app keeps in static fields, as a new process would. */
    protected static void resetStatics() throws Exception {
        // With init false, ConfigModel.inited() is false again, and NewsDetailTest.open runs the
        // launcher first.
        setStatic("cn.com.ralvazo.ecreate.theme.ConfigModel", "init", false);
        for (String field : new String[]{"serverTheme", "serverConfig", "pageElements", "splashConfigs"}) {
            setStatic("cn.com.ralvazo.ecreate.theme.ConfigModel", field, null);
        }
        setStatic("cn.com.ralvazo.ecreate.model.CategoryManager", "static_instance", null);
        setStatic("cn.com.ralvazo.ecreate.utils.AccountUtils", "static_user", null);
        // A new instance rather than null, because getCache() returns this field as is.
        setStatic("cn.com.ralvazo.ecreate.utils.cache.CacheUitls", "sCache",
                Class.forName("cn.com.ralvazo.ecreate.utils.cache.CacheUitls").newInstance());
    }

    protected static void setStatic(String className, String name, Object value) throws Exception {
        Field field = Class.forName(className).getDeclaredField(name);
        // The fields are private, and set(null, ...) only works because they are static.
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Runs the main looper, its clock going on with the real one, until the condition holds, for
     * at most ten seconds.
     */
    protected static void waitUntil(Callable<Boolean> condition) {
        // Real time is used because the loop also sleeps for real, so background answers can
        // arrive.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                // Moves the looper clock 20 ms and runs what has come due. Each round is about 40
                // ms of real time, so ten seconds allows about 250 rounds.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    // fail throws an AssertionError, which is not an Exception, so the catch below
                    // lets it through.
                    fail("timed out waiting");
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // An exception from the condition fails the test.
            throw new AssertionError(e);
        }
    }

    /** The next activity the app started, or null. */
    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Waits for the app to start an activity and returns its intent. */
    protected Intent waitForStarted() {
        final Intent[] intent = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so it is kept in the array the
        // moment it is found.
        waitUntil(() -> (intent[0] = nextStarted()) != null);
        return intent[0];
    }

    /** Creates, starts and resumes the activity that the intent names. */
    protected <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        // setup runs create, start, postCreate, resume and makes the activity visible.
        return controller.setup().get();
    }

    /** Launches as a returning user with no ad and answers the app's first activity. */
    protected Intent launchReturning() {
        SPUtils.setLastAppVersion(app, "1");
        cms.splash().remove(0);
        launch(LauncherActivity.class, null);
        return waitForStarted();
    }

    /** Draws the view's window, which moves its animations on, and answers the view. */
    protected static <V extends View> V drawn(V view) {
        // A 1x1 bitmap is enough, because drawing is only needed to step animations.
        view.getRootView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        return view;
    }

    /**
     * Drags the view down as a finger would. The events go to it as the window hands them on when
     * the content under the finger takes the touch, as a WebView on a phone does.
     */
    protected static void pullDown(PullToRefreshBase<?> view) {
        long time = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        // The gesture begins through onInterceptTouchEvent, as ViewGroup dispatch does. Moves go
        // from y 40 to 600 in 15 steps 40 ms apart, and once interception returns true the rest go
        // to onTouchEvent. UP comes at 700 ms.
        view.onInterceptTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 10, 0));
        boolean dragging = false;
        for (int y = 40; y <= 600; y += 40) {
            MotionEvent move = MotionEvent.obtain(time, time + y, MotionEvent.ACTION_MOVE, x, y, 0);
            if (dragging) {
                view.onTouchEvent(move);
            } else {
                dragging = view.onInterceptTouchEvent(move);
            }
        }
        view.onTouchEvent(MotionEvent.obtain(time, time + 700, MotionEvent.ACTION_UP, x, 600, 0));
    }

    /** The toast the activity shows, or null. */
    private static TextView toast(Activity activity) {
        // Toast views are added to the window manager, and the first TextView found is taken as
        // the toast.
        ShadowWindowManagerImpl windowManager = Shadow.extract(activity.getWindowManager());
        for (View view : windowManager.getViews()) {
            if (view instanceof TextView) {
                return (TextView) view;
            }
        }
        return null;
    }

    /** The text of the toast the activity shows, or null. */
    protected static String toastText(Activity activity) {
        TextView toast = toast(activity);
        return toast == null ? null : toast.getText().toString();
    }

    /** Does the action and answers the text of the next toast that the activity shows. */
    protected static String toastAfter(Activity activity, Runnable action) {
        TextView before = toast(activity);
        action.run();
        // Compares by identity, so a toast that was already showing does not count, but a new one
        // with the same text does.
        waitUntil(() -> toast(activity) != null && toast(activity) != before);
        return toastText(activity);
    }

    /** A handler that records the messages the app sends it. */
    protected static class Recorder extends Handler {
        public final List<Message> messages = new ArrayList<>();

        public Recorder() {
            // Bound to the main looper, so messages are handled while waitUntil idles it.
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages are recycled once handleMessage returns, so a copy is kept.
            Message copy = Message.obtain();
            copy.copyFrom(msg);
            messages.add(copy);
        }

        public Message find(int what) {
            for (Message m : messages) {
                if (m.what == what) {
                    return m;
                }
            }
            return null;
        }

        public Message waitFor(int what) {
            waitUntil(() -> find(what) != null);
            // Answers the first recorded message with this what.
            return find(what);
        }
    }
}
