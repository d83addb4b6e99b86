/*
 * Builds LauncherActivity through create, start and resume, then checks its first layout: the
 * launcher image exists and has a drawable, and the jump button is GONE. The class does not extend
 * AppTestSupport, so no server is started and no static state is reset. The checks run right after
 * setup, without waiting on the main looper.
 */
package cn.com.ralvazo.ecreate.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.ImageView;

import cn.com.ralvazo.ecreate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    @Test
    public void opensWithLauncherImageAndHiddenJumpButton() {
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();

        ImageView launcher = (ImageView) activity.findViewById(R.id.iv_launcher);
        assertNotNull(launcher);
        assertNotNull(launcher.getDrawable());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_jump).getVisibility());
    }
}
