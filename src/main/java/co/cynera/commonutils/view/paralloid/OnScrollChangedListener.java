package co.cynera.commonutils.view.paralloid;

/**
 * A mirror interface for an {@link android.view.ViewTreeObserver.OnScrollChangedListener}
 */
public interface OnScrollChangedListener
{
    /**
     * Arguments are the new x and y, then the previous x and y.
     */
    public void onScrollChanged(final Object source, final int l, final int t, final int oldl, final int oldt);
}
