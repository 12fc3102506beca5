/*
 * Chooses the binding class for an inflated layout's root view, keyed by the layout's resource id.
 */
package android.databinding;

import android.view.View;

import com.alnolin.moviemaker.ReportActivityBinding;
import com.alnolin.moviemaker.thelegomovie2.R;

/**
 * Maps the app's data-binding layouts to their bindings (generated code, written by hand).
 */
public class DataBinderMapperImpl {
    public Object getDataBinder(View root, int layoutId) {
        // Every other layout id yields null.
        return layoutId == R.layout.activity_report ? new ReportActivityBinding(root) : null;
    }
}
