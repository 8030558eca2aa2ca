package co.cynera.commonutils.view.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Abstract class that must be used. This webviewclient will fire off an event when a link in the url is clicked and the click is undesired.
 */
public abstract class MWebViewClient extends WebViewClient{

	/**
	 * Return true to stop the WebView from loading the URL itself.
	 */
	public abstract boolean shouldOverrideUrlLoadingWithMWebView(MWebView webview, String url);
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView webview, String url) {
		boolean handled = false;
		if(webview instanceof MWebView){
			handled = this.shouldOverrideUrlLoadingWithMWebView((MWebView)webview, url);
		}else{
			// Plain WebViews get the default WebViewClient handling; only MWebView instances reach
			// the abstract hook.
			handled = super.shouldOverrideUrlLoading(webview, url);
		}
		
		return handled;
	}

}
