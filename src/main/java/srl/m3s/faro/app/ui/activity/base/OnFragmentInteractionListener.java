/*
 * Callbacks a fragment uses to ask its host to go back, show a detail fragment, or move on.
 */
package srl.m3s.faro.app.ui.activity.base;

import androidx.fragment.app.Fragment;

public interface OnFragmentInteractionListener {

    public void popBackStack();
    public void onOpenDetailFragment(Fragment fragment);
    public void goNextActivity();

}
