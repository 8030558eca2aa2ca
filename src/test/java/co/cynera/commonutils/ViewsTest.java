/*
 * Robolectric tests for view helpers: custom toasts, dialogs, a center-crop image view, a
 * debounced click listener, scroll direction detection, animation end checks and scroll size
 * measures. Each test builds views on the activity of its own test instance, lays them out with
 * exact measure specs where sizes matter, and checks the results against worked sizes.
 */
package co.cynera.commonutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Transformation;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import co.cynera.commonutils.view.AnimationUtils;
import co.cynera.commonutils.view.CenterCropImageView;
import co.cynera.commonutils.view.DialogUtils;
import co.cynera.commonutils.view.OnDetectScrollListener;
import co.cynera.commonutils.view.OnOneClickListener;
import co.cynera.commonutils.view.ToastUtil;
import co.cynera.commonutils.view.paralloid.measure.AbsListScrollSize;
import co.cynera.commonutils.view.paralloid.measure.ViewScrollSize;

import fr.castorflex.android.circularprogressbar.CircularProgressDrawable;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import phuc.waveunlock.wavetounlock.MainActivityTest;
import phuc.waveunlock.wavetounlock.R;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    /**
     * JUnit builds a new test instance for each test, so every test gets its own activity.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    @Test
    @Config(qualifiers = "xhdpi")
    public void toastsShowCustomLayout100DpAboveBottom() {
        ToastUtil.show(activity, "short text");
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("short text", MainActivityTest.toastText());
        assertEquals(Toast.LENGTH_SHORT, toast.getDuration());
        assertEquals(Gravity.BOTTOM, toast.getGravity());
        assertEquals(200, toast.getYOffset());
        // The long variant takes a string resource, whose text is expected to be "OK".
        ToastUtil.showWithLongTime(activity, R.string.ok_caps);
        assertEquals("OK", MainActivityTest.toastText());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void dialogsShow() {
        // The common toast layout is reused as dialog content; the fullscreen dialog is expected
        // to use the CommonDialogAnimation window animation.
        Dialog fullscreen = DialogUtils.createDialogFullscreenAndTransparent(activity, R.layout.common_toast_layout);
        fullscreen.show();
        assertTrue(fullscreen.isShowing());
        assertEquals(R.style.CommonDialogAnimation, fullscreen.getWindow().getAttributes().windowAnimations);
        Dialog transparent = DialogUtils.createDialogTransparent(activity, R.layout.common_toast_layout);
        transparent.show();
        assertTrue(transparent.findViewById(R.id.toast_custom_tvText).isShown());
        Dialog progress = DialogUtils.createDefaultProgressDialog(activity);
        progress.show();
        assertFalse(shadowOf(progress).isCancelable());

        int[] okClicks = {0};
        AlertDialog single = (AlertDialog) DialogUtils.createCommonSingleOKDialog(activity, "message", () -> okClicks[0]++);
        single.show();
        // AlertDialog delivers button clicks through a handler message, so the main looper is
        // idled before the callback count is read.
        single.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, okClicks[0]);

        Dialog loading = DialogUtils.createLoadingDialog(activity);
        loading.show();
        ProgressBar bar = loading.findViewById(R.id.dialog_loading_progressbar);
        assertTrue(bar.getIndeterminateDrawable() instanceof CircularProgressDrawable);
        assertFalse(shadowOf(loading).isCancelable());
    }

    /**
     * Sets a bitmap of the given size, measures the view at exactly 200 by 300, and returns the
     * bitmap the view holds afterwards, which the view replaces while measuring.
     */
    private static Bitmap centerCrop(CenterCropImageView view, int width, int height) {
        view.setImageBitmap(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void centerCropFitsPortraitToWidthAndLandscapeToHeight() {
        CenterCropImageView view = new CenterCropImageView(RuntimeEnvironment.getApplication());
        // Portrait 400 by 800 is scaled by 0.5 to match the 200 width, giving 200 by 400, which is
        // taller than the 300 view. Landscape 800 by 400 is scaled by 0.75 to match the 300
        // height, giving 600 by 300.
        Bitmap portrait = centerCrop(view, 400, 800);
        assertEquals(200, portrait.getWidth());
        assertEquals(400, portrait.getHeight());
        Bitmap landscape = centerCrop(view, 800, 400);
        assertEquals(600, landscape.getWidth());
        assertEquals(300, landscape.getHeight());
    }

    @Test
    public void oneClickListenerDropsClicksWithin500Ms() {
        int[] clicks = {0};
        OnOneClickListener listener = new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                clicks[0]++;
            }
        };
        // Fixing the clock gives both clicks the same time, so the second falls inside the 500 ms
        // window and is dropped; reset lets the next click through at once.
        SystemClock.setCurrentTimeMillis(1000);
        listener.onClick(null);
        listener.onClick(null);
        assertEquals(1, clicks[0]);
        listener.reset();
        listener.onClick(null);
        assertEquals(2, clicks[0]);
        // Idling 500 ms moves the clock past the window, so the next click is dropped only because
        // clicks are disabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        listener.setDisableClick(true);
        listener.onClick(null);
        assertEquals(2, clicks[0]);
    }

    /**
     * Exact measure and layout give the scroll and size helpers real bounds to work from.
     */
    private static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    @Test
    public void scrollDirectionIsDetected() {
        RecyclerView recyclerView = new RecyclerView(activity);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = new View(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            public int getItemCount() {
                return 50;
            }
        });
        List<String> directions = new ArrayList<>();
        recyclerView.addOnScrollListener(new OnDetectScrollListener(layoutManager) {
            public void onDownScrolling(RecyclerView recyclerView, int dx, int dy) {
                directions.add("down");
            }

            public void onUpScrolling(RecyclerView recyclerView, int dx, int dy) {
                directions.add("up");
            }
        });
        // Fifty 100 px rows give 5000 px of content in a 300 px view. The scrolls move to 50, 200,
        // 180 and 30 px, so none hits an end and each one is reported: positive dy as down and
        // negative dy as up.
        layout(recyclerView, 200, 300);
        recyclerView.scrollBy(0, 50);
        recyclerView.scrollBy(0, 150);
        recyclerView.scrollBy(0, -20);
        recyclerView.scrollBy(0, -150);
        assertEquals(List.of("down", "down", "up", "up"), directions);
    }

    @Test
    public void animationEndsWhenNotStartedOrFinished() {
        AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setDuration(100);
        // An animation that was never started counts as ended. With a 100 ms duration from time 0,
        // time 50 is mid-run and time 150 is past the end.
        assertTrue(AnimationUtils.isAnimationEnd(animation));
        animation.setStartTime(0);
        animation.getTransformation(50, new Transformation());
        assertFalse(AnimationUtils.isAnimationEnd(animation));
        animation.getTransformation(150, new Transformation());
        assertTrue(AnimationUtils.isAnimationEnd(animation));
    }

    @Test
    public void scrollSizes() {
        View view = new View(activity);
        layout(view, 120, 80);
        // A plain view's maximum scroll is expected to equal its laid-out width and height, 120
        // and 80.
        assertEquals(120, new ViewScrollSize<>(view).getMaxScrollX());
        assertEquals(80, new ViewScrollSize<>(view).getMaxScrollY());

        ListView listView = new ListView(activity);
        listView.setAdapter(new ArrayAdapter<String>(activity, 0, Collections.nCopies(50, "row")) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = new TextView(parent.getContext());
                row.setLayoutParams(new ListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return row;
            }
        });
        listView.setDividerHeight(2);
        layout(listView, 200, 100);
        // Only the first row is visible in the 100 px list, yet the expected size covers all 50
        // rows of 100 px and 49 dividers of 2 px: 5000 + 98 = 5098.
        assertEquals(0, listView.getLastVisiblePosition());
        assertEquals(100 * 50 + 2 * 49, new AbsListScrollSize(listView).getMaxScrollY());
    }
}
