package co.cynera.commonutils.view.webview;

import android.content.Context;
import android.webkit.JavascriptInterface;

import co.cynera.commonutils.view.ToastUtil;

/**
 * Default class used to define the JavascriptInterface
 * Use addJavascriptInterface to inject into the JavaScript window object and use the interface by using property named by the interfaceName given in the addJavascriptInterface call.
 * e.g. <script type="text/javascript">window.Android.showToast('test message');</script>
 */
public class MWebAppInterface {

	/**
	 * Kept for the life of the interface and passed to every toast shown.
	 */
	private Context context;

	/**
	 * Instantiate the interface and set the context
	 */
	public MWebAppInterface(Context pContext) {
		context = pContext;
	}

	/**
	 * Show a toast from the web page
	 */
	@JavascriptInterface
	public void showToast(String pToast) {
		// Runs when page JavaScript calls showToast; on newer Android versions only methods
		// annotated with JavascriptInterface can be reached from the page.
		ToastUtil.show(context, pToast);
	}
}
