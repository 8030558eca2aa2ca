/*
 * Base fragment that keeps its instance across configuration changes only when it is top-level,
 * with no parent fragment, and false for nested ones. It also offers a helper that replaces
 * whatever occupies a container with a new fragment.
 */
package phuc.waveunlock.wavetounlock.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

public abstract class BaseFragment extends Fragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getParentFragment() == null) {
            this.setRetainInstance(true);
        } else {
            this.setRetainInstance(false);
        }
    }

    protected void addFragment(int containerViewId, Fragment fragment, String tag) {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        // A null tag selects the untagged replace, so the fragment can't later be found by tag.
        if (tag != null) {
            fragmentTransaction.replace(containerViewId, fragment, tag);
        } else {
            fragmentTransaction.replace(containerViewId, fragment);
        }
        // commit is asynchronous, so the new fragment is not attached when this method returns.
        fragmentTransaction.commit();
    }
}
