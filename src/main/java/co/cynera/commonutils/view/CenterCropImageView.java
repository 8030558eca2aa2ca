package co.cynera.commonutils.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CenterCropImageView extends ImageView {
	private Bitmap scaledBitmap;

	private int currentViewHeight;
	private int currentViewWidth;

	public CenterCropImageView(Context context) {
		super(context);
		initialize();
	}

	public CenterCropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	public CenterCropImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize();
	}

	private void initialize() {
		// MATRIX makes the view draw the pre-scaled bitmap as is, without fitting it again.
		setScaleType(ScaleType.MATRIX);
		currentViewHeight = getMeasuredHeight();
		currentViewWidth = getMeasuredWidth();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		Drawable drawing = getDrawable();
		if (drawing == null) {
			return;
		}

		int viewHeight = getMeasuredHeight();
		int viewWidth = getMeasuredWidth();
		// Rescale only on a width change or when the shown bitmap is not the scaled one, such as a
		// newly set image. setImageBitmap and requestLayout below trigger onMeasure again, and
		// this check ends that cycle.
		if (isChangeSize(viewWidth, viewHeight) || ((BitmapDrawable) drawing).getBitmap() != scaledBitmap) {
			currentViewWidth = viewWidth;
			currentViewHeight = viewHeight;
		} else {
			return;
		}

		// The drawable must be a BitmapDrawable, or this cast throws.
		Bitmap bitmap = ((BitmapDrawable) drawing).getBitmap();

		// Get bitmap dimensions
		int bm_width = bitmap.getWidth();
		int bm_height = bitmap.getHeight();

		// Determine new width & height
		int new_width, new_height;
		// A landscape bitmap is scaled to the view height, others to the view width, e.g. 400x800
		// in a 200-wide view becomes 200x400.
		if (bm_width > bm_height) {
			new_height = viewHeight;
			new_width = (int) (Math.floor((double) bm_width * ((double) new_height / (double) bm_height)));
		} else {
			new_width = viewWidth;
			new_height = (int) (Math.floor((double) bm_height * ((double) new_width / (double) bm_width)));
		}

		// Create the scaled bitmap and show it
		scaledBitmap = Bitmap.createScaledBitmap(bitmap, new_width, new_height, true);
		setImageBitmap(scaledBitmap);
		requestLayout();
	}

	private boolean isChangeSize(int newWidth, int newHeight) {
		return currentViewWidth != newWidth;
	}
}
