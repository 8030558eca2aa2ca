package co.cynera.commonutils.view.paralloid.measure;

import android.view.View;

/**
 * A wrapper for retrieving the max Y of a view
 */
public class ViewScrollSize<T extends View> implements ScrollSize
{
    final T viewToSize;

    /**
     * Create a new view object to size for y
     * @param viewToSize the view to wrap size calculation for (usually the source of {@link android.view.ViewTreeObserver.OnScrollChangedListener}
     */
    public ViewScrollSize(final T viewToSize)
    {
        this.viewToSize = viewToSize;
    }

    @Override
    public int getMaxScrollX()
    {
        // Returns the view's own laid-out size, not its content extent. It is 0 before layout.
        return viewToSize.getWidth();
    }

    @Override
    public int getMaxScrollY()
    {
        return viewToSize.getHeight();
    }
}
