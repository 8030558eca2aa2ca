/*
 * An ImageButton subclass that adds no behaviour; each of its three constructors passes its
 * arguments straight to ImageButton, including the attribute set used when inflating from XML.
 */
package co.cynera.commonutils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class CustomImageButton extends ImageButton {
	public CustomImageButton(Context context) {
		super(context);
	}

	public CustomImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
