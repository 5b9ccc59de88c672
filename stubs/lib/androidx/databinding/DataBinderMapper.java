// Stand-in for androidx.databinding.DataBinderMapper (databinding-runtime, not served by Maven
// Central): turns an inflated layout into its binding class.
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId);

    public abstract int getLayoutId(String tag);

    public abstract String convertBrIdToString(int id);

    /** Mappers of the libraries this one depends on. */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
