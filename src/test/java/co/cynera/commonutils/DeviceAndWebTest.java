/*
 * Robolectric tests for the device, logging, package, conversion and web view helpers. Each test
 * drives a helper through Robolectric shadows and checks the result it can observe. The log test
 * changes a static LogUtils flag and restores it. The web view test uses one MWebView for
 * settings, a JavaScript interface, priority-based loads and a client hook.
 */
package co.cynera.commonutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;

import co.cynera.commonutils.app.AppPackageUtils;
import co.cynera.commonutils.app.DeviceUtils;
import co.cynera.commonutils.os.KeyboardUtils;
import co.cynera.commonutils.os.LogUtils;
import co.cynera.commonutils.view.webview.MWebAppInterface;
import co.cynera.commonutils.view.webview.MWebView;
import co.cynera.commonutils.view.webview.MWebViewClient;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

import phuc.waveunlock.wavetounlock.MainActivityTest;
import phuc.waveunlock.wavetounlock.view.activity.BaseActivityTest;

@RunWith(RobolectricTestRunner.class)
public class DeviceAndWebTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    @Config(shadows = BaseActivityTest.AcceptingInputMethodManager.class)
    public void keyboardShowsAndHides() {
        EditText editText = new EditText(Robolectric.setupActivity(android.app.Activity.class));
        InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The cast selects the View-taking overload. The AcceptingInputMethodManager shadow set in
        // the config lets the test read soft-input visibility back from the shadow.
        KeyboardUtils.showSoftKeyboard((android.view.View) editText, app);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        KeyboardUtils.hideSoftKeyboard(editText);
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void debugLogIsWrittenOnlyWhenOnAndNotNull() {
        // Earlier logs are cleared so that the count covers only these calls. The tagged message
        // is written, the null message is dropped, and the message sent while isShowDebugLog is
        // false is dropped, leaving one DEBUG entry.
        ShadowLog.clear();
        LogUtils.showDebugLog("tag", "shown");
        LogUtils.showDebugLog((String) null);
        LogUtils.isShowDebugLog = false;
        LogUtils.showDebugLog("hidden");
        // isShowDebugLog is static, so it is set back to true before any assertion can fail and
        // leave it off for later tests.
        LogUtils.isShowDebugLog = true;
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        assertEquals(1, logs.size());
        assertEquals(Log.DEBUG, logs.get(0).type);
        assertEquals("shown", logs.get(0).msg);
    }

    @Test
    public void deviceInfo() {
        // The telephony device id is guarded by READ_PHONE_STATE, so the permission is granted
        // before getUUID is expected to return the shadow's id.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        assertEquals("356938035643809", DeviceUtils.getUUID(app));
        assertEquals("android", DeviceUtils.getOSType());
        assertEquals(35, DeviceUtils.getSDKVersion());
        assertTrue(DeviceUtils.hasICS());

        // The build fields start as ordinary phone values, which give false. Each later step
        // changes one or two fields from the previous state: first product "google_sdk"; then
        // brand "generic" and device "generic_x86" after product is reset; then a "generic"
        // fingerprint with brand reset while device keeps "generic_x86".
        ShadowBuild.setFingerprint("acme/phone/phone:15/release-keys");
        ShadowBuild.setModel("Phone");
        ShadowBuild.setManufacturer("Acme");
        ShadowBuild.setBrand("acme");
        ShadowBuild.setDevice("phone");
        ShadowBuild.setProduct("phone");
        assertFalse(DeviceUtils.isRunningOnEmulator());
        ShadowBuild.setProduct("google_sdk");
        assertTrue(DeviceUtils.isRunningOnEmulator());
        ShadowBuild.setProduct("phone");
        ShadowBuild.setBrand("generic");
        ShadowBuild.setDevice("generic_x86");
        assertTrue(DeviceUtils.isRunningOnEmulator());
        ShadowBuild.setFingerprint("generic/sdk/generic:15/test-keys");
        ShadowBuild.setBrand("acme");
        assertTrue(DeviceUtils.isRunningOnEmulator());
    }

    @Test
    public void appPackageInfo() {
        // Package matching is expected to ignore case. A mixed-case name counts as installed, and
        // getApplicatinPackageName returns the real lowercase name, while an unknown name gives
        // false and null.
        assertEquals("1.0", AppPackageUtils.getAppVersionName(app));
        assertEquals(1, AppPackageUtils.getAppVersionCode(app));
        assertTrue(AppPackageUtils.isApplicationInstalled(app, "PHUC.WaveUnlock.WaveToUnlock"));
        assertFalse(AppPackageUtils.isApplicationInstalled(app, "com.example.none"));
        assertEquals("phuc.waveunlock.wavetounlock", AppPackageUtils.getApplicatinPackageName(app, "Phuc.WaveUnlock.WaveToUnlock"));
        assertNull(AppPackageUtils.getApplicatinPackageName(app, "com.example.none"));
    }

    @Test
    public void commonUtilities() throws Exception {
        WebView webView = new WebView(app);
        // The user agent is the web view's own string plus " android/1.0", which matches the OS
        // type and version name the other tests expect; without a web view only the single space
        // separator is expected.
        assertEquals(webView.getSettings().getUserAgentString() + " android/1.0", CommonUtilities.getUserAgentString(app, webView));
        assertEquals(" ", CommonUtilities.getUserAgentString(app, null));
        assertTrue(CommonUtilities.isMainThread());
        // A one-element array lets the lambda store its result, and join makes that write visible
        // before it is read; the test thread itself counts as the main thread.
        boolean[] onMain = {true};
        Thread thread = new Thread(() -> onMain[0] = CommonUtilities.isMainThread());
        thread.start();
        thread.join();
        assertFalse(onMain[0]);
        assertEquals("a", CommonUtilities.getSafeObject("a", "b"));
        assertEquals("b", CommonUtilities.getSafeObject(null, "b"));

        // Worked conversions: 1.5 h is 90 min, 5400 s and 5,400,000 ms. 7199 s gives 1 h rather
        // than 2, and 150 s gives 2 min, so the reverse conversions drop the fraction.
        assertEquals(90, CommonUtilities.convertHoursToMinutes(1.5f));
        assertEquals(5400, CommonUtilities.convertHoursToSeconds(1.5f));
        assertEquals(5400000, CommonUtilities.convertHoursToMilliseconds(1.5f));
        assertEquals(1, CommonUtilities.convertSecondsToHours(7199));
        assertEquals(2, CommonUtilities.convertSecondsToMinutes(150));
        // The weight factor is 2.2 both ways, so 10 kg is 22 lb. A metre is 3.2808 ft, a foot is
        // 0.3048 m and 10 km is 6.21371 mi; the tolerances absorb float error.
        assertEquals(22f, CommonUtilities.convertKgToLb(10), 1e-4);
        assertEquals(10f, CommonUtilities.convertLbToKg(22), 1e-4);
        assertEquals(3.2808f, CommonUtilities.convertMetersToFeet(1), 1e-4);
        assertEquals(0.3048f, CommonUtilities.convertFeetToMeters(1), 1e-6);
        assertEquals(6.21371f, CommonUtilities.convertKilometersToMiles(10), 1e-4);
        assertEquals(10f, CommonUtilities.convertMilesToKilometers(6.21371f), 1e-4);
        assertEquals(111.19, new CommonUtilities().calculateDistance(10, 20, 11, 20), 0.01);
    }

    @Test
    public void webViewSettingsInterfaceAndLoads() {
        MWebView webView = new MWebView(app);
        WebSettings settings = webView.getSettings();
        // A new MWebView is expected to let JavaScript open windows, use the wide viewport and
        // overview mode, allow file access, and cache with DOM storage on; turning caching off
        // also turns DOM storage off.
        assertTrue(settings.getJavaScriptCanOpenWindowsAutomatically());
        assertTrue(settings.getUseWideViewPort());
        assertTrue(settings.getLoadWithOverviewMode());
        assertTrue(settings.getAllowFileAccess());
        assertTrue(webView.isCacheEnabled());
        assertTrue(settings.getDomStorageEnabled());
        webView.setCacheEnabled(false);
        assertFalse(webView.isCacheEnabled());
        assertFalse(settings.getDomStorageEnabled());

        MWebAppInterface webAppInterface = new MWebAppInterface(app);
        // Registering the interface also switches JavaScript on, and the registration is then
        // found under "Android", the value JAVASCRIPT_INTERFACE_NAME is expected to hold.
        webView.addJavaScriptInterface(webAppInterface, MWebView.JAVASCRIPT_INTERFACE_NAME);
        assertTrue(settings.getJavaScriptEnabled());
        assertSame(webAppInterface, shadowOf(webView).getJavascriptInterface("Android"));
        webView.removeJavaScriptInterface("Android");
        assertNull(shadowOf(webView).getJavascriptInterface("Android"));
        webAppInterface.showToast("from the page");
        assertEquals("from the page", MainActivityTest.toastText());

        // The modes array is indexed by ordinal, so it follows the declaration order of
        // MWebView.Priority and needs one entry per constant. The first priority loads from cache
        // only, the second from cache else network, and the third uses the default mode.
        int[] modes = {WebSettings.LOAD_CACHE_ONLY, WebSettings.LOAD_CACHE_ELSE_NETWORK, WebSettings.LOAD_DEFAULT};
        for (MWebView.Priority priority : MWebView.Priority.values()) {
            webView.loadUrl("https://example.com/" + priority, priority);
            assertEquals(modes[priority.ordinal()], settings.getCacheMode());
            assertEquals("https://example.com/" + priority, shadowOf(webView).getLastLoadedUrl());
        }

        List<String> hooked = new ArrayList<>();
        // The client forwards to the hook only when the view is an MWebView; for a plain WebView
        // it returns false without calling the hook, so only the first URL is recorded.
        MWebViewClient client = new MWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoadingWithMWebView(MWebView webview, String url) {
                hooked.add(url);
                return true;
            }
        };
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://example.com/a"));
        assertFalse(client.shouldOverrideUrlLoading(new WebView(app), "https://example.com/b"));
        assertEquals(List.of("https://example.com/a"), hooked);
    }
}
