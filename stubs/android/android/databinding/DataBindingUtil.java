/*
 * Stand-in for the data binding library's DataBindingUtil (android.databinding, not served): the member the
 * app calls. The binding comes from the app's DataBinderMapperImpl, as in the library.
 */
package android.databinding;

import android.app.Activity;
import android.view.ViewGroup;

public class DataBindingUtil {
    private static final DataBinderMapperImpl MAPPER = new DataBinderMapperImpl();

    /** Sets the activity's content to the layout and returns the layout's binding. */
    @SuppressWarnings("unchecked")
    public static <T> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Binds only the first child; the library binds every view the layout added.
        return (T) MAPPER.getDataBinder(content.getChildAt(0), layoutId);
    }
}
