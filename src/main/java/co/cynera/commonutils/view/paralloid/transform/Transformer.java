package co.cynera.commonutils.view.paralloid.transform;

/**
 * Used for standard implementation
 */
public interface Transformer {


    /**
     * Implementations derive an int array from the scroll position, factor and offset.
     */
    int[] scroll(float position, float factor, float offset);
}
