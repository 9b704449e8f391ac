/*
 * Fragment whose view is only the fragment_external layout, inflated without attaching it to the
 * container.
 */
package com.calvavo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ExternalFragment extends Fragment {
  @Override
  public View onCreateView(LayoutInflater inflater,
                           ViewGroup container, Bundle savedInstanceState) {

    return inflater.inflate(
        R.layout.fragment_external,
        container, false);
  }
}
