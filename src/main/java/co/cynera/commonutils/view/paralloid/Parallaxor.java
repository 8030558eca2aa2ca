package co.cynera.commonutils.view.paralloid;

import android.graphics.drawable.Drawable;
import android.view.View;

import co.cynera.commonutils.view.paralloid.transform.Transformer;

/**
 * A basic interface for performing the parallax corresponding to a notification (the act of scrolling or the like)
 * from a given object (a View, a ListView etc)
 */
public interface Parallaxor
{
    /**
     * Apply the parollax effect
     * @param objectScrolled reference to the object that has scrolled and whose effect will be applied
     * @param parallaxFactor parallax factor to apply
     */
    public void parallaxViewBy(final View objectScrolled, final float parallaxFactor);

    /**
     * Apply a parallax effect to the given transformer
     * @param objectScrolled reference to the object that has scrolled
     * @param transformer the transformer to transform
     * @param parallaxFactor parallax factor to apply
     */
    public void parallaxViewBy(final View objectScrolled, final Transformer transformer, final float parallaxFactor);

    /**
     * Apply a parallax effect to the background of the given object
     * @param objectScrolled reference to the object that has scrolled
     * @param background the background to parallax
     * @param parallaxFactor parallax factor to apply
     */
    public void parallaxViewBackgroundBy(final View objectScrolled, final Drawable background, final float parallaxFactor);
}
