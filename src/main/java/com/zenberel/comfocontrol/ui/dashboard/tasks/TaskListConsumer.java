/*
 * Pushes stream values into the rows of TaskListFragment, with the kind field picking which row an
 * instance updates and what payload it expects. Kinds 1 and 4 to 7 set the text of the bypass,
 * boost, ventilation, away and tempprofile rows from a String. Kinds 2 and 3 take a Pair of
 * visibility and text for the comfohood and comfocool rows, and the postheater row gets its
 * visibility from kind 0 and its text from any other kind. Each branch checks its row for null
 * first, so values that arrive while a row is absent are ignored instead of failing.
 */
package com.zenberel.comfocontrol.ui.dashboard.tasks;

import android.view.View;

import com.annimon.stream.Optional;

import io.reactivex.functions.Consumer;

import org.javatuples.Pair;

public final class TaskListConsumer implements Consumer {

    public final TaskListFragment fragment;
    /**
     * Selects the branch in accept; postheaterRow is updated by two separate instances, kind 0 for
     * visibility and the default branch for text.
     */
    public final int kind;

    public TaskListConsumer(TaskListFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object object) {
        switch (kind) {
        case 0:
            {
                Optional<Boolean> optional = (Optional<Boolean>) object;
                if (fragment.postheaterRow == null) {
                    return;
                }
                // Shown only for a present true value; an empty Optional and a false value both
                // hide the row.
                if (optional.isPresent() && optional.get()) {
                    fragment.postheaterRow.setVisibility(View.VISIBLE);
                } else {
                    fragment.postheaterRow.setVisibility(View.GONE);
                }
            }
            return;
        case 1:
            {
                String value = (String) object;
                if (fragment.bypassRow != null) {
                    fragment.bypassRow.setValue(value);
                }
            }
            return;
        case 2:
            {
                Pair<Boolean, String> updateData = (Pair<Boolean, String>) object;
                // Auto-unboxing means a null flag in the pair throws NullPointerException here.
                boolean visible = updateData.getValue0();
                String value = updateData.getValue1();
                if (fragment.comfohoodRow != null) {
                    fragment.comfohoodRow.setValue(value);
                    // The text is set even when hidden. Example: Pair(false, "Off") stores "Off"
                    // and hides the row; Pair(true, "Off") also shows it.
                    fragment.comfohoodRow.setVisibility(!visible ? View.GONE : View.VISIBLE);
                }
            }
            return;
        case 3:
            {
                Pair<Boolean, String> updateData = (Pair<Boolean, String>) object;
                boolean visible = updateData.getValue0();
                String value = updateData.getValue1();
                if (fragment.comfocoolRow != null) {
                    fragment.comfocoolRow.setValue(value);
                    fragment.comfocoolRow.setVisibility(!visible ? View.GONE : View.VISIBLE);
                }
            }
            return;
        case 4:
            {
                String value = (String) object;
                if (fragment.boostRow != null) {
                    fragment.boostRow.setValue(value);
                }
            }
            return;
        case 5:
            {
                String value = (String) object;
                if (fragment.ventilationRow != null) {
                    fragment.ventilationRow.setValue(value);
                }
            }
            return;
        case 6:
            {
                String value = (String) object;
                if (fragment.awayRow != null) {
                    fragment.awayRow.setValue(value);
                }
            }
            return;
        case 7:
            {
                String value = (String) object;
                if (fragment.tempprofileRow != null) {
                    fragment.tempprofileRow.setValue(value);
                }
            }
            return;
        default:
            {
                Pair<Boolean, String> updateData = (Pair<Boolean, String>) object;
                if (fragment.postheaterRow != null) {
                    // Only the text is taken from the pair; this row's visibility comes from the
                    // kind 0 instance instead.
                    fragment.postheaterRow.setValue(updateData.getValue1());
                }
            }
            return;
        }
    }
}
