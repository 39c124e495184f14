package lib.core.views;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.beldazo.chatheads.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TutorialTest {
    static void texts(View v, List<String> out) {
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }

    @Test
    public void showsIntroThenFinishesAfterLastPage() {
        Activity parent = Robolectric.buildActivity(Activity.class).setup().get();
        tutorial.start(parent, new int[][] {{R.drawable.whatsapp, R.drawable.sms}});
        Intent started = Shadows.shadowOf(parent).getNextStartedActivity();
        tutorial tut = Robolectric.buildActivity(tutorial.class, started).setup().get();
        ShadowLooper.idleMainLooper();

        List<String> shown = new ArrayList<String>();
        texts(tut.getWindow().getDecorView(), shown);
        assertTrue(shown.toString(), shown.contains(tut.getString(R.string.tut)));
        assertTrue(shown.contains(tut.getString(R.string.tutswipe)));
        assertTrue(shown.contains(tut.getString(R.string.tutskip)));

        ViewPager pager = (ViewPager) tut.findViewById(1);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(1, false);
        assertFalse(tut.isFinishing());
        pager.setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();
        assertTrue(tut.isFinishing());
    }
}
