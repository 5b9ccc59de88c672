/*
 * RecyclerView holder that binds the row view through data binding and keeps one Rx subscription
 * slot for that row.
 */
package app.ui;

import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.disposables.Disposable;

public final class BindingViewHolder extends RecyclerView.ViewHolder {

    public final ViewDataBinding binding;
    /**
     * Assigning a new Disposable drops the reference to the old one without disposing it.
     */
    public Disposable subscription;

    public BindingViewHolder(View view) {
        super(view);
        // hold databinding
        binding = DataBindingUtil.bind(view);
    }
}
