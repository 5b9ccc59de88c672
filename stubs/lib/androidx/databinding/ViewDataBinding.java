// Stand-in for androidx.databinding.ViewDataBinding (databinding-runtime, not served by Maven
// Central): maps a layout's tagged views into slots, remembers the binding of a root view, and
// runs executeBindings on the main thread after a setter requests a rebind.
package androidx.databinding;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;
import java.util.WeakHashMap;

public abstract class ViewDataBinding extends BaseObservable {
    private static final String BINDING_TAG_PREFIX = "binding_";
    private static final Map<View, ViewDataBinding> BINDINGS = new WeakHashMap<>();
    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());

    protected final DataBindingComponent mBindingComponent;
    private final View mRoot;
    private boolean mPendingRebind;
    private boolean mIsExecutingPendingBindings;
    private final Runnable mRebindRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (ViewDataBinding.this) {
                mPendingRebind = false;
            }
            executePendingBindings();
        }
    };

    /**
     * localFieldCount is ignored here; the library allocates that many weak listeners to observe
     * fields and forward their changes to onFieldChange, which nothing in this stub calls.
     */
    protected ViewDataBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        mBindingComponent = bindingComponent;
        mRoot = root;
    }

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        this((DataBindingComponent) bindingComponent, root, localFieldCount);
    }

    public static int getBuildSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    /** Sets a binding variable by its BR id; false when this layout has no such variable. */
    public abstract boolean setVariable(int variableId, Object value);

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    protected abstract void executeBindings();

    public View getRoot() {
        return mRoot;
    }

    /** Evaluates the pending bindings now; must run on the main thread. */
    public void executePendingBindings() {
        if (mIsExecutingPendingBindings) {
            requestRebind();
            return;
        }
        if (!hasPendingBindings()) {
            return;
        }
        mIsExecutingPendingBindings = true;
        try {
            executeBindings();
        } finally {
            mIsExecutingPendingBindings = false;
        }
    }

    /** Schedules executePendingBindings on the main thread, once until it runs. */
    protected void requestRebind() {
        synchronized (this) {
            if (mPendingRebind) {
                return;
            }
            mPendingRebind = true;
        }
        // The library schedules the rebind with a Choreographer frame callback on API 16 and up;
        // this stub posts to a main-thread handler instead.
        UI_HANDLER.post(mRebindRunnable);
    }

    protected void setRootTag(View view) {
        synchronized (BINDINGS) {
            // The library stores the binding in the view's own tag under a data-binding id; here a
            // weak map keyed by view holds it.
            BINDINGS.put(view, this);
        }
    }

    protected void setRootTag(View[] views) {
        for (View view : views) {
            setRootTag(view);
        }
    }

    /** The binding whose root is the given view, or null. */
    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T getBinding(View view) {
        if (view == null) {
            return null;
        }
        synchronized (BINDINGS) {
            return (T) BINDINGS.get(view);
        }
    }

    public void unbind() {
        synchronized (BINDINGS) {
            // The library's unbind unregisters the field listeners and leaves the view's binding
            // in place; here it forgets the root's binding instead.
            BINDINGS.remove(mRoot);
        }
    }

    public static boolean safeUnbox(Boolean boxed) {
        return boxed == null ? false : boxed;
    }

    public static int safeUnbox(Integer boxed) {
        return boxed == null ? 0 : boxed;
    }

    public static long safeUnbox(Long boxed) {
        return boxed == null ? 0L : boxed;
    }

    public static float safeUnbox(Float boxed) {
        return boxed == null ? 0f : boxed;
    }

    public static double safeUnbox(Double boxed) {
        return boxed == null ? 0d : boxed;
    }

    /**
     * Walks the layout from root and fills numBindings slots: the root's "layout/name_N" tag gives
     * slot N, a "binding_N" tag gives slot N, and an untagged view whose id viewsWithIds lists gets
     * that slot.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root,
            int numBindings, IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        // includes is ignored here; the library uses it to bind included layouts into their slots.
        mapBindings(bindingComponent, root, bindings, viewsWithIds, true);
        return bindings;
    }

    private static void mapBindings(DataBindingComponent bindingComponent, View view,
            Object[] bindings, SparseIntArray viewsWithIds, boolean isRoot) {
        if (!isRoot && getBinding(view) != null) {
            return;
        }
        Object objTag = view.getTag();
        final String tag = (objTag instanceof String) ? (String) objTag : null;
        boolean isBound = false;
        if (isRoot && tag != null && tag.startsWith("layout")) {
            final int underscoreIndex = tag.lastIndexOf('_');
            if (underscoreIndex > 0 && isNumeric(tag, underscoreIndex + 1)) {
                final int index = Integer.parseInt(tag.substring(underscoreIndex + 1));
                if (index < bindings.length && bindings[index] == null) {
                    bindings[index] = view;
                }
                isBound = true;
            }
        } else if (tag != null && tag.startsWith(BINDING_TAG_PREFIX)
                && isNumeric(tag, BINDING_TAG_PREFIX.length())) {
            int index = Integer.parseInt(tag.substring(BINDING_TAG_PREFIX.length()));
            if (index < bindings.length && bindings[index] == null) {
                bindings[index] = view;
            }
            isBound = true;
        }
        if (!isBound) {
            final int id = view.getId();
            if (id > 0 && viewsWithIds != null) {
                int index = viewsWithIds.get(id, -1);
                if (index >= 0 && index < bindings.length && bindings[index] == null) {
                    bindings[index] = view;
                }
            }
        }
        if (view instanceof ViewGroup) {
            final ViewGroup viewGroup = (ViewGroup) view;
            final int count = viewGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                mapBindings(bindingComponent, viewGroup.getChildAt(i), bindings, viewsWithIds, false);
            }
        }
    }

    private static boolean isNumeric(String tag, int start) {
        int length = tag.length();
        if (length == start) {
            return false;
        }
        for (int i = start; i < length; i++) {
            if (!Character.isDigit(tag.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /** Layouts included with a binding of their own; this app passes none. */
    protected static class IncludedLayouts {
        public final String[][] layouts;
        public final int[][] indexes;
        public final int[][] layoutIds;

        public IncludedLayouts(int bindingCount) {
            layouts = new String[bindingCount][];
            indexes = new int[bindingCount][];
            layoutIds = new int[bindingCount][];
        }
    }
}
