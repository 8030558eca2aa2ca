package phuc.waveunlock.wavetounlock;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import phuc.waveunlock.wavetounlock.data.disk.AppCache;
import phuc.waveunlock.wavetounlock.view.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsTitleAndSavedSettings() {
        AppCache appCache = new AppCache(RuntimeEnvironment.getApplication());
        appCache.putAutoOnAtHour(7);
        appCache.putAutoOnAtMinute(5);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals("Wave to Unlock", activity.getToolbarTitle().getText().toString());
        assertEquals(View.GONE, activity.getToolbarNavigationButton().getVisibility());
        assertEquals("07:05", ((TextView) activity.findViewById(R.id.main_textview_auto_on_at)).getText().toString());
        assertEquals("20:00", ((TextView) activity.findViewById(R.id.main_textview_auto_off_at)).getText().toString());
    }
}
