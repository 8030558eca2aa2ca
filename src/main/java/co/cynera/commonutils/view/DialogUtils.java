/*
 * Builds configured dialogs from layout and string resources: a full-screen and a windowed
 * transparent dialog, a non-cancelable progress dialog, a one-button OK alert, and a loading
 * dialog. The loading dialog reuses the full-screen builder and gives its progress bar a circular
 * drawable. Callers show the returned dialog themselves.
 */
package co.cynera.commonutils.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

import co.cynera.commonutils.R;

import fr.castorflex.android.circularprogressbar.CircularProgressDrawable;

public class DialogUtils {
	public static Dialog createDialogFullscreenAndTransparent(Context context, int resID) {
		// The full-screen Theme makes the dialog fill the window. The title feature is requested
		// before setContentView, as Dialog requires.
		Dialog dialog = new Dialog(context, android.R.style.Theme);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().getAttributes().windowAnimations = R.style.CommonDialogAnimation;
		dialog.setContentView(resID);
		// A transparent window background leaves only the layout's own drawing visible.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		return dialog;
	}

	public static Dialog createDialogTransparent(Context context, int resID) {
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().getAttributes().windowAnimations = R.style.CommonDialogAnimation;
		dialog.setContentView(resID);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		return dialog;
	}

	public static ProgressDialog createDefaultProgressDialog(Context context) {
		ProgressDialog progressDialog = new ProgressDialog(context);
		// Not cancelable, so the back key cannot dismiss it.
		progressDialog.setCancelable(false);
		return progressDialog;
	}

	public static Dialog createCommonSingleOKDialog(Context context, String message, final CommonSingleOKDialog commonSingleOKDialog) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(message);
		builder.setPositiveButton(context.getString(R.string.ok_caps), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The callback must be non-null. It runs when the button is pressed, and the alert
				// then dismisses itself.
				commonSingleOKDialog.onClick();
			}
		});
		return builder.create();
	}
	
	public static Dialog createLoadingDialog(Context context) {
		Dialog dialog = DialogUtils.createDialogFullscreenAndTransparent(context, R.layout.dialog_loading);
		// The dialog_loading layout must contain this progress bar id, since the result is cast
		// and used directly.
		ProgressBar progressBar = (ProgressBar) dialog.findViewById(R.id.dialog_loading_progressbar);
		// Colors and stroke width come from resources, so the spinner's look follows those
		// resource values.
		progressBar.setIndeterminateDrawable(new CircularProgressDrawable.Builder(context).colors(context.getResources().getIntArray(R.array.progress_color_array)).sweepSpeed(1f).strokeWidth(context.getResources().getDimensionPixelSize(R.dimen.progress_width)).style(CircularProgressDrawable.Style.ROUNDED).build());
		dialog.setCancelable(false);
		return dialog;
	}

	public interface CommonSingleOKDialog {
		void onClick();
	}
}
