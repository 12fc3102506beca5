/*
 * A fragment that only inflates the legal main layout, leaving attachment to the container to the
 * framework.
 */
package com.alnolin.sdk.parental.legal;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnolin.sdk.parental.R;

public class LegalMainFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_legal_main, container, false);
    }
}
