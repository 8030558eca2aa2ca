package co.cynera.commonutils.view.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Define some default web settings and is initialized. It also allows you to
 * change some web settings "on the fly" that are not normally accessible.
 * 
 * It also defines a Javascript interface to communicate between the web page
 * and the Android interface. addJavaScriptInterface This webview has cache
 * enabled by default.
 */
public class MWebView extends WebView {
	/**
	 * Mirrors the last value passed to setCacheEnabled, which is what isCacheEnabled reports.
	 */
	@SuppressWarnings("unused")
	private boolean cacheEnabled = true;
	/**
	 * The typical name used to access the interace with javascript [window
	 * object].JAVASCRIPT_INTERFACE_NAME
	 */
	public static final String JAVASCRIPT_INTERFACE_NAME = "Android";
	/** Maximum size allowed for the cache. */
	public static final int MAX_APP_CACHE_SIZE = 1024 * 1024 * 8;

	/**
	 * Initialize
	 */
	public MWebView(Context pContext) {
		super(pContext);
		// All three constructors call initialize, so every instance starts with the same settings.
		initialize();
	}

	/**
	 * Initialize
	 */
	public MWebView(Context pContext, AttributeSet attr) {
		super(pContext, attr);
		initialize();
	}

	/**
	 * Initialize
	 */
	public MWebView(Context pContext, AttributeSet attr, int pIntValue) {
		super(pContext, attr, pIntValue);
		initialize();
	}

	/**
	 * Defines the relevant web settings
	 */
	public void initialize() {
		WebSettings settings = getSettings();
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setBuiltInZoomControls(false);
		settings.setDisplayZoomControls(false);
		// Together with overview mode, the page is laid out at its own width and shown zoomed out
		// to fit the view.
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setAllowFileAccess(true);
		// Cache starts on for every instance; callers must turn it off after construction.
		setCacheEnabled(true);
	}

	/**
	 * Enables or disables the webviews ability to cache content
	 */
	public void setCacheEnabled(boolean pEnabled) {
		cacheEnabled = pEnabled;
		WebSettings ws = this.getSettings();
		ws.setAppCachePath(this.getContext().getApplicationContext().getCacheDir().getAbsolutePath());
		ws.setAppCacheEnabled(pEnabled);
		// DOM storage is switched together with the app cache, so turning caching off also turns
		// it off.
		ws.setDomStorageEnabled(pEnabled);
		ws.setAppCachePath(getContext().getFilesDir().getPath());
	}

	/**
	 * Returns the state of the webviews ability to cache content
	 */
	public boolean isCacheEnabled(){
		return this.cacheEnabled;
	}	
	
	/**
	 * Adds a javascript interface with the given class instance
	 */
	public void addJavaScriptInterface(MWebAppInterface pClass, String pInterfaceName) {
		//register javascript interface
		this.setJavaScriptEnabled(true);
		
		// JavaScript is switched on first, because the page can only reach the interface through
		// script.
		this.addJavascriptInterface(pClass, pInterfaceName);
	}

	/**
	 * Removes the javascrip interace with the given name
	 */
	public void removeJavaScriptInterface(String pInterfaceName) {
		this.removeJavascriptInterface(pInterfaceName);
	}

	/**
	 * Enable or disable Javascript
	 */
	public void setJavaScriptEnabled(boolean pEnabled) {
		// The setting is written only when it differs from the current value.
		if(getSettings().getJavaScriptEnabled() != pEnabled){
			getSettings().setJavaScriptEnabled(pEnabled);
		}
	}

	/**
	 * Load the given URL and discern the priority level
	 */
	public void loadUrl(String pUrl, Priority pLoadPriority) {
		// A null priority throws NullPointerException here. The cache mode stays on the settings,
		// so it also applies to later loads made without a priority.
		switch (pLoadPriority) {
		case NETWORK:
			if(this.getSettings().getCacheMode() != WebSettings.LOAD_DEFAULT){
				this.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
			}
			break;
		case CACHE_ELSE_NETWORK:
			if(this.getSettings().getCacheMode() != WebSettings.LOAD_CACHE_ELSE_NETWORK){
				this.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			}
			break;
		case CACHE_ONLY:
			if(this.getSettings().getCacheMode() != WebSettings.LOAD_CACHE_ONLY){
				this.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ONLY);
			}
			break;
		}
		
		// Loaded only after the cache mode for this priority is in place.
		super.loadUrl(pUrl);
	}

	/**
	 * Enum used to differentiate different priorities during a loadUrl call
	 */
	public enum Priority {
		/**
		 * Calls to load a URL using only the cache
		 */
		CACHE_ONLY,
		/**
		 * Calls to load a URL using the cache if available, otherwise load the URL from the network
		 */
		CACHE_ELSE_NETWORK,
		/**
		 * Calls to load a URL from the Network
		 */
		NETWORK
	}

}
