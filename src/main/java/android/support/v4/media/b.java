package android.support.v4.media;

import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.annimon.stream.Optional;

import app.callbacks.ValuePairCombiner;
import app.injection.Duration;
import app.milevex.ScheduleController;
import app.protocol2.Callback;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function6;

import org.javatuples.Quartet;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * App helpers shared by many classes: string building, pairing two streams, setting an image.
 * As an object: b() is the Function6 that turns the supply-only and extract-only timer values
 * into (enabled, remaining, enabled, remaining); b(kind) receives status values that are kept
 * subscribed and logs them (kind names the value).
 */
public final class b implements Function6, Consumer, Callback {
    public static final Logger LOGGER = LoggerFactory.getLogger(b.class);

    public final int kind;

    public b() {
        this.kind = -1;
    }

    public b(int kind) {
        this.kind = kind;
    }

    /** Sets the drawable res on the image view, resolved with the fragment's context. */
    public static void A(Fragment fragment, int res, ImageView imageView) {
        imageView.setImageDrawable(ContextCompat.getDrawable(fragment.requireContext(), res));
    }

    /** Combines the latest values of both streams with ValuePairCombiner of the given kind. */
    public static Observable f(int kind, Observable first, Observable second) {
        return Observable.combineLatest(first, second, new ValuePairCombiner(kind));
    }

    public static String n(String prefix, long value) {
        return prefix + value;
    }

    public static String p(String prefix, Object value) {
        return prefix + value;
    }

    public static String q(String prefix, Object value) {
        return prefix + value;
    }

    public static StringBuilder w(String text) {
        return new StringBuilder(text);
    }

    private static Object unwrap(Object value) {
        return value instanceof Optional ? ((Optional) value).orElse(null) : value;
    }

    /**
     * Per side: the timer's enabled flag, its duration in seconds, its auto-off mode. A side that is
     * not enabled has 0 s left; with auto-off OFF it counts down the seconds left on its timer, or
     * runs continuously (-1) when no timer counts.
     */
    private static Duration remaining(Object enabled, Object seconds, Object mode) {
        if (!Boolean.TRUE.equals(unwrap(enabled))) {
            return new Duration(0);
        }
        Object value = unwrap(seconds);
        if (unwrap(mode) == ScheduleController.AutoOffMode.OFF || unwrap(mode) == ScheduleController.AutoOffState.OFF) {
            return new Duration(value == null || ((Integer) value).intValue() == 0 ? -1 : ((Integer) value).intValue());
        }
        return value == null ? null : new Duration(((Integer) value).intValue());
    }

    @Override
    public final Object apply(Object supplyEnabled, Object supplySeconds, Object supplyMode,
                              Object extractEnabled, Object extractSeconds, Object extractMode) {
        return Quartet.with(Boolean.TRUE.equals(unwrap(supplyEnabled)), remaining(supplyEnabled, supplySeconds, supplyMode),
                Boolean.TRUE.equals(unwrap(extractEnabled)), remaining(extractEnabled, extractSeconds, extractMode));
    }

    @Override
    public final void accept(Object value) {
        LOGGER.debug("status value " + kind + ": " + value);
    }

    @Override
    public final void onResult(boolean success) {
        LOGGER.debug("status read " + kind + ": " + success);
    }
}
