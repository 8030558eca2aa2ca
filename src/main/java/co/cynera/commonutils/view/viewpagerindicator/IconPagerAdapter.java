package co.cynera.commonutils.view.viewpagerindicator;

/**
 * Direct children of this interface are capable of being used in conjunction
 * with a {@link PageIndicator}. If a PagerAdapter implements this interface, it
 * can be used in conjunction with a {@link PageIndicator} to allow for images
 * to be shown instead of page titles.
 */
public interface IconPagerAdapter {

    /**
     * Get icon representing the page at {@code index} in the adapter.
     */
    int getIconResId(int index);

    // From PagerAdapter
    int getCount();
}
