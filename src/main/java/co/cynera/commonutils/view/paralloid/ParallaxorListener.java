package co.cynera.commonutils.view.paralloid;

/**
 * A wrapper interface that conforms to a {@link Parallaxor} and a {@link OnScrollChangedListener} to save you the work
 */
public interface ParallaxorListener extends Parallaxor, OnScrollChangedListener
{
    /**
     * A method that is good practice to include that will set a scroll listener to allow external view to observe scroll changes (such as a ListView or the like).
     */
    public void setOnScrollListener(final OnScrollChangedListener scrollListener);
}
