/*
 * Holds one empty void method that shares the class name.
 */
package phuc.waveunlock.wavetounlock.navigation;

public class Navigator {

    /**
     * Its void return type makes this an ordinary method, not a constructor.
     */
    public void Navigator() {
    }
}
