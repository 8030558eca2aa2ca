package co.cynera.commonutils.view.paralloid.measure;

/**
 * A basic interface for calculating the max scoroll y of a view for convenience
 */
public interface ScrollSize
{
    /**
     * Get the maximum scrollable y of the view
     * @return the maximum y
     */
    public int getMaxScrollY();

    /**
     * Get the maximum scrollable x of the view
     * @return the maximum x
     */
    public int getMaxScrollX();
}
