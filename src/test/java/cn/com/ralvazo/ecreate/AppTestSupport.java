package cn.com.ralvazo.ecreate;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cms.CmsServer;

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
        cms = CmsServer.start();
        app = RuntimeEnvironment.getApplication();
        resetStatics();
    }

    /** Clears what the app keeps in static fields, as a new process would. */
    protected static void resetStatics() throws Exception {
        setStatic("cn.com.ralvazo.ecreate.theme.ConfigModel", "init", false);
        for (String field : new String[]{"serverTheme", "serverConfig", "pageElements", "splashConfigs"}) {
            setStatic("cn.com.ralvazo.ecreate.theme.ConfigModel", field, null);
        }
        setStatic("cn.com.ralvazo.ecreate.model.CategoryManager", "static_instance", null);
        setStatic("cn.com.ralvazo.ecreate.utils.AccountUtils", "static_user", null);
        setStatic("cn.com.ralvazo.ecreate.utils.cache.CacheUitls", "sCache",
                Class.forName("cn.com.ralvazo.ecreate.utils.cache.CacheUitls").newInstance());
    }

    protected static void setStatic(String className, String name, Object value) throws Exception {
        Field field = Class.forName(className).getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Runs the main looper, its clock going on with the real one, until the condition holds, for
     * at most ten seconds.
     */
    protected static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting");
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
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
        waitUntil(() -> (intent[0] = nextStarted()) != null);
        return intent[0];
    }

    /** Creates, starts and resumes the activity that the intent names. */
    protected <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        return controller.setup().get();
    }

    /** The text of the toast the activity shows, or null. */
    protected static String toastText(Activity activity) {
        ShadowWindowManagerImpl windowManager = Shadow.extract(activity.getWindowManager());
        for (View view : windowManager.getViews()) {
            if (view instanceof TextView) {
                return ((TextView) view).getText().toString();
            }
        }
        return null;
    }

    /** A handler that records the messages the app sends it. */
    protected static class Recorder extends Handler {
        public final List<Message> messages = new ArrayList<>();

        public Recorder() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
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
            return find(what);
        }
    }
}
