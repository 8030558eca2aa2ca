/*
 * Base for the app's activities that gathers shared screen behaviour. Optional toolbar views are
 * bound by id and configured through helper methods. A loading dialog is created in onCreate and
 * dismissed in onDestroy. Two opt-in features exist: a touch hook that hides the soft keyboard
 * when a touch ends outside the focused EditText, and a layout listener that reports the keyboard
 * appearing and disappearing to subclasses through onShowKeyboard and onHideKeyboard.
 */
package phuc.waveunlock.wavetounlock.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import co.cynera.commonutils.os.KeyboardUtils;
import co.cynera.commonutils.view.CustomImageButton;
import co.cynera.commonutils.view.DialogUtils;

import phuc.waveunlock.wavetounlock.R;
import phuc.waveunlock.wavetounlock.navigation.Navigator;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public abstract class BaseActivity extends AppCompatActivity {

    Navigator navigator = new Navigator();
    private Dialog dialogLoading;

    @Nullable @Bind(R.id.tool_bar) Toolbar toolbar;
    @Nullable @Bind(R.id.tool_bar_logo) ImageView ivToolbarLogo;
    @Nullable @Bind(R.id.tool_bar_title) TextView tvToolbarTitle;
    @Nullable @Bind(R.id.tool_bar_layout_right) LinearLayout linearLayoutToolbarLayoutRight;
    @Nullable @Bind(R.id.tool_bar_layout_left) LinearLayout linearLayoutToolbarLayoutLeft;
    @Nullable @Bind(R.id.tool_bar_button_navigation) CustomImageButton btnToolbarNavigation;

    /**
     * Does nothing when there is no toolbar. Otherwise it installs the toolbar as the support
     * action bar and hides the home icon and default title so only custom content shows;
     * exceptions are printed and ignored.
     */
    public void setupToolbar() {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            try {
                getSupportActionBar().setDisplayShowHomeEnabled(false);
                getSupportActionBar().setDisplayShowCustomEnabled(true);
                getSupportActionBar().setDisplayShowTitleEnabled(false);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public ImageView getToolbarLogo() {
        return ivToolbarLogo;
    }

    public void hideToolbarLogo() {
        if (getToolbarLogo() != null) getToolbarLogo().setVisibility(View.GONE);
    }

    public TextView getToolbarTitle() {
        return tvToolbarTitle;
    }

    public LinearLayout getRightSideToolbarLayout() { return linearLayoutToolbarLayoutRight; }

    public LinearLayout getLeftSideToolbarLayout() { return linearLayoutToolbarLayoutLeft; }

    public ImageButton getToolbarNavigationButton() { return btnToolbarNavigation; }

    /**
     * Requires both views to be bound, because the getters return the fields directly.
     */
    public void showToolbarNavigationButton() {
        getLeftSideToolbarLayout().setVisibility(View.VISIBLE);
        getToolbarNavigationButton().setVisibility(View.VISIBLE);
    }

    public void showRightSideToolbarLayout() {
        getRightSideToolbarLayout().setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initializeLoadingDialog();
    }

    /**
     * Wraps the base context before the activity uses it, so Calligraphy can apply its font
     * handling to views this activity inflates.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideLoadingDialog();
        // rootLayout is only set by attachKeyboardListeners, so the listener is removed only if
        // that method ran.
        if (keyboardListenersAttached) {
            rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(keyboardLayoutListener);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the newest intent so later getIntent calls see it instead of the one that first
        // started the activity.
        setIntent(intent);
    }

    /**
     * replace removes any fragment already in the container, and the transaction is not added to
     * the back stack.
     */
    protected void addFragment(int containerViewId, Fragment fragment) {
        // Begin a set of changes.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Add or change a fragment to be placed in a container.
        fragmentTransaction.replace(containerViewId, fragment);
        // Commit the changes
        fragmentTransaction.commit();
    }

    protected Fragment findFragment(int containerViewId) {
        return getSupportFragmentManager().findFragmentById(containerViewId);
    }

/* Hide the soft keyboard if users touch outside the focused EditText */
    private boolean isUseEventForHiddingKeyboard = false;

    /**
     * When the hook is off, touches pass straight through. When it is on, focus is read before
     * dispatch, so only touches made while an EditText has focus are checked. Dispatch still runs
     * first, so the view handles the touch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        boolean val = false;

        if(!isUseEventForHiddingKeyboard) {
            return super.dispatchTouchEvent(ev);
        }

        View v = getCurrentFocus();
        val = super.dispatchTouchEvent(ev);

        if (v instanceof EditText) {

            try {
                View w = getCurrentFocus();
                int scrcoords[] = new int[2];
                w.getLocationOnScreen(scrcoords);
                // Converts the raw screen point into the focused view's parent coordinates.
                // Example: the view sits at screen x 100 with left 20, so a touch at raw x 50
                // gives x = 50 + 20 - 100 = -30, which is below 20 and counts as outside.
                float x = ev.getRawX() + w.getLeft() - scrcoords[0];
                float y = ev.getRawY() + w.getTop() - scrcoords[1];

                // Only the finger lift is tested, so a drag that starts in the field and ends
                // outside also hides the keyboard.
                if (ev.getAction() == MotionEvent.ACTION_UP
                        && (x < w.getLeft() || x >= w.getRight()
                        || y < w.getTop() || y > w.getBottom())) {

                    KeyboardUtils.hideSoftKeyboard(getWindow()
                            .getCurrentFocus().getWindowToken(), this);
                }
            } catch (Exception ex) {
                // Focus may be null after dispatch. The resulting exception is printed, and the
                // dispatch result is still returned.
                ex.printStackTrace();
            }
        }

        return val;
    }

    public void setUseEventForHiddingKeyboard(boolean use) {
        isUseEventForHiddingKeyboard = use;
    }

    // ---------- KEYBOARD STUFF ----------
    //Show/Hide keyboard

    protected void onShowKeyboard(int keyboardHeight) {}
    protected void onHideKeyboard() {}

    /**
     * isKeyboardShowed makes each callback fire once per change instead of on every layout pass.
     */
    private boolean keyboardListenersAttached = false;
    private ViewGroup rootLayout;
    private boolean isKeyboardShowed;
    private int contentViewTop;

    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // The difference between the root view and the content is the system chrome plus the
            // keyboard. Anything beyond contentViewTop plus 100 px counts as a keyboard. The top is
            // read here, once the content has been laid out.
            contentViewTop = getWindow().findViewById(android.R.id.content).getTop();
            int heightDiff = rootLayout.getRootView().getHeight() - rootLayout.getHeight();

            // Example: root view 1920 px, root layout 1100 px and content top 75 give heightDiff
            // 820. That exceeds 175, so onShowKeyboard receives 745. With no keyboard, heightDiff
            // 75 stays at or below 175 and no keyboard is reported.
            if (heightDiff <= contentViewTop + 100) { //checking keyboard visibility as an additional check
                if (isKeyboardShowed) {
                    onHideKeyboard();
                    isKeyboardShowed = false;
                }
            } else {
                if (!isKeyboardShowed) {
                    int keyboardHeight = heightDiff - contentViewTop;
                    onShowKeyboard(keyboardHeight);
                    isKeyboardShowed = true;
                }
            }
        }
    };

    /**
     * Returns early if already attached. It needs the content view set first, because it takes the
     * first child of android.R.id.content as the root.
     */
    protected void attachKeyboardListeners() { // call this at the end of onCreate
        if (keyboardListenersAttached) {
            return;
        }

        rootLayout = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);

        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
        keyboardListenersAttached = true;
    }

    // ---------- LOADING DIALOG ----------
    protected void initializeLoadingDialog() {
        // Runs from onCreate, so the dialog exists before a subclass calls show or hide.
        dialogLoading = DialogUtils.createLoadingDialog(this);
    }

    public void showLoadingDialog() {
        // Skips showing when the dialog is already visible or the activity is finishing, so no
        // dialog opens on a closing window.
        if (dialogLoading != null && !dialogLoading.isShowing() && !isFinishing()) dialogLoading.show();
    }

    public void hideLoadingDialog() {
        if (dialogLoading != null && dialogLoading.isShowing()) dialogLoading.dismiss();
    }
}
