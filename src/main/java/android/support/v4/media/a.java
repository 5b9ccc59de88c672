package android.support.v4.media;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.annimon.stream.Optional;

import io.reactivex.functions.Function5;

import org.javatuples.Quintet;

/**
 * App helpers shared by many classes: string building, row inflation, and (as a Function5) the
 * combiner that collects five stream values into a Quintet, in order.
 */
public final class a implements Function5 {

    /** Inflates the layout with the parent's context into root. */
    public static View d(ViewGroup parent, int layout, ViewGroup root, boolean attach) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attach);
    }

    public static String l(String prefix, int value, String suffix) {
        return prefix + value + suffix;
    }

    public static String p(StringBuilder builder, String text, String more) {
        return builder.append(text).append(more).toString();
    }

    public static StringBuilder q(String prefix, int value, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix);
    }

    public static StringBuilder r(String prefix, String text) {
        return new StringBuilder(prefix).append(text);
    }

    public static String x(String prefix, String text) {
        return prefix + text;
    }

    @Override
    public final Object apply(Object first, Object second, Object third, Object fourth, Object fifth) {
        return Quintet.with(first, second, third, fourth, fifth);
    }
}
