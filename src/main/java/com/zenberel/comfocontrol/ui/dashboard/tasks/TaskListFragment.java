/*
 * Shows the dashboard's ventilation tasks as eight rows and keeps those rows in step with the
 * connected unit. onCreateView inflates the layout, lets ButterKnife fill the row fields, and
 * gives each row a TaskListActionListener. onUnitDataChanged subscribes to the unit's streams and
 * delivers each result to a TaskListConsumer on the main thread. The nested TaskType enum ties
 * each task to a label key, a detail activity, a content fragment and a row id. notifyTaskSelected
 * passes a chosen task to taskCallback when one is set.
 */
package com.zenberel.comfocontrol.ui.dashboard.tasks;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.ui.common.RowView;

import app.ui.BaseVentilationFragment;
import app.ui.PlaceholderFragment;
import app.ui.ConnectionState;

import gateway.Gateway;
import gateway.GatewayConnection;

import app.device.ConnectionSession;

import app.injection.Message2;

import app.callbacks.VentilationControl;

import ui.tasks.listeners.TaskLabelMapper;
import ui.tasks.listeners.TaskListActionListener;

import tabs.TabDescriptor;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

public class TaskListFragment extends BaseVentilationFragment {
    public static final int defaultIndex = 0;

    /**
     * These row fields stay null until ButterKnife.bind runs in onCreateView, and the binding's
     * unbind sets them back to null.
     */
    @BindView(R.id.taskrow_ventilation) RowView ventilationRow;
    @BindView(R.id.taskrow_boost) RowView boostRow;
    @BindView(R.id.taskrow_away) RowView awayRow;
    @BindView(R.id.taskrow_tempprofile) RowView tempprofileRow;
    @BindView(R.id.taskrow_postheater) RowView postheaterRow;
    @BindView(R.id.taskrow_bypass) RowView bypassRow;
    @BindView(R.id.taskrow_comfohood) RowView comfohoodRow;
    @BindView(R.id.taskrow_comfocool) RowView comfocoolRow;

    /**
     * Each constant describes one task for the tab and detail screens. A constant with no case in
     * a switch takes that switch's default, so adding a constant without adding cases silently
     * gives it the default's values.
     */
    public enum TaskType implements TabDescriptor {
        BOOST,
        VENTILATION,
        AWAY,
        TEMPPROFILE,
        POSTHEATER,
        BYPASS,
        COMFOHOOD,
        COMFOCOOL;

        /**
         * Builds a new Message2 with the localisation key for the task's label on every call, e.g.
         * TEMPPROFILE gives "Home.TaskMenu.itemTemperatureProfile".
         */
        @Override public Message2 getName() {
            switch (this) {
                case BOOST: return new Message2("Home.TaskMenu.itemBoost");
                case VENTILATION: return new Message2("Home.TaskMenu.itemVentilation");
                case AWAY: return new Message2("Home.TaskMenu.itemAway");
                case TEMPPROFILE: return new Message2("Home.TaskMenu.itemTemperatureProfile");
                case POSTHEATER: return new Message2("Home.TaskMenu.itemPostHeater");
                case BYPASS: return new Message2("Home.TaskMenu.itemBypass");
                case COMFOHOOD: return new Message2("Home.TaskMenu.itemHood");
                case COMFOCOOL: return new Message2("Home.TaskMenu.itemComfoCool");
                default: return new Message2("Home.TaskMenu.itemBoost");
            }
        }

        /**
         * BOOST has no case of its own here and reaches BoostDetailActivity through the default
         * branch.
         */
        @Override public Class getActivity() {
            switch (this) {
                case VENTILATION: return VentilationDetailActivity.class;
                case AWAY: return AwayDetailActivity.class;
                case TEMPPROFILE: return TempProfileDetailActivity.class;
                case POSTHEATER: return PostHeaterTaskActivity.class;
                case BYPASS: return BypassDetailActivity.class;
                case COMFOHOOD: return ComfoHoodDetailActivity.class;
                case COMFOCOOL: return ComfoCoolDetailActivity.class;
                default: return BoostDetailActivity.class;
            }
        }

        /**
         * Builds a new fragment on each call, so two calls never return the same instance.
         * PlaceholderFragment is returned only for a constant with no case above.
         */
        @Override public Fragment getFragment() {
            switch (this) {
                case BOOST: return new BoostTaskFragment();
                case VENTILATION: return new VentilationTaskFragment();
                case AWAY: return new AwayTaskFragment();
                case TEMPPROFILE: return new TempProfileTaskFragment();
                case POSTHEATER: return new PostHeaterTaskFragment();
                case BYPASS: return new BypassTaskFragment();
                case COMFOHOOD: return new ComfoHoodTaskFragment();
                case COMFOCOOL: return new ComfoCoolTaskFragment();
                default: return new PlaceholderFragment();
            }
        }

        @Override public boolean hasCustomToolbar() {
            return false;
        }

        public int getRowLayoutId() {
            switch (this) {
                case BOOST: return R.id.taskrow_boost;
                case VENTILATION: return R.id.taskrow_ventilation;
                case AWAY: return R.id.taskrow_away;
                case TEMPPROFILE: return R.id.taskrow_tempprofile;
                case POSTHEATER: return R.id.taskrow_postheater;
                case BYPASS: return R.id.taskrow_bypass;
                case COMFOHOOD: return R.id.taskrow_comfohood;
                case COMFOCOOL: return R.id.taskrow_comfocool;
                default: return R.id.taskrow_boost;
            }
        }

        /**
         * The fragment's view must already exist. getView returns null before onCreateView has
         * returned and after the view is destroyed, and calling findViewById on null throws.
         */
        @Override public RowView getRow(Fragment fragment) {
            final View rootView = fragment.getView();
            return rootView.findViewById(getRowLayoutId());
        }
    }

    /**
     * Receives tasks from notifyTaskSelected. It may stay null, and selections are then dropped.
     */
    public ConnectionState<TaskType> taskCallback;

    public TaskListFragment() {
    }

    @Override public final void onUnitChanged(Gateway gateway) {
    }

    /**
     * Subscribes to nine streams and adds each subscription to sessionDisposables, so all of them
     * share that container's lifetime. A null unitData adds nothing.
     */
    @Override public final void onUnitDataChanged(VentilationControl unitData) {
        if (unitData == null) {
            return;
        }

        // The feature list and dataByteG1 relays come from the gateway's session handler rather
        // than from unitData's own observe methods.
        final ConnectionSession node = unitData.gateway.sessionHandler;
        final CompositeDisposable lifetime = sessionDisposables;

        // Each chain maps values through a TaskLabelMapper, switches to the main thread, then
        // hands them to a TaskListConsumer. Because observeOn comes after map, only the consumer
        // is guaranteed to run on the main thread. The mapper and consumer indices in a chain are
        // not equal, e.g. boost pairs mapper 0 with consumer 4, so check both when editing a
        // chain.
        lifetime.add(unitData.observeBoost()
                .map(new TaskLabelMapper(this, 0))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TaskListConsumer(this, 4)));
        lifetime.add(unitData.observeTimerConditions()
                .map(new TaskLabelMapper(this, 4))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TaskListConsumer(this, 5)));
        lifetime.add(unitData.observeAway()
                .map(new TaskLabelMapper(this, 5))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TaskListConsumer(this, 6)));
        lifetime.add(node.featureListCache.getValue().getRelay()
                .map(new TaskLabelMapper(this, 6))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TaskListConsumer(this, 7)));
        lifetime.add(unitData.observeFlowState()
                .map(new TaskLabelMapper(this, 7))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TaskListConsumer(this, 8)));
        // Only this relay skips the TaskLabelMapper and reaches its consumer with its raw values.
        lifetime.add(node.dataByteG1.getValue().getRelay()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TaskListConsumer(this, 0)));
        lifetime.add(unitData.observeBoostSwitch()
                .map(new TaskLabelMapper(this, 1))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TaskListConsumer(this, 1)));
        lifetime.add(unitData.observeHoodMode()
                .map(new TaskLabelMapper(this, 2))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TaskListConsumer(this, 2)));
        lifetime.add(unitData.observeCoolOff()
                .map(new TaskLabelMapper(this, 3))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TaskListConsumer(this, 3)));
    }

    @Override @Nullable public final View onCreateView(
            LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_task_list, container, false);
        // Binding must happen before the setListener calls below, because the row fields are null
        // until ButterKnife fills them.
        ButterKnife.bind(this, view);

        // The index tells the listener which row was tapped
        this.ventilationRow.setListener(new TaskListActionListener(this, 0));
        this.awayRow.setListener(new TaskListActionListener(this, 1));
        this.boostRow.setListener(new TaskListActionListener(this, 2));
        this.comfocoolRow.setListener(new TaskListActionListener(this, 3));
        this.comfohoodRow.setListener(new TaskListActionListener(this, 4));
        this.bypassRow.setListener(new TaskListActionListener(this, 5));
        this.tempprofileRow.setListener(new TaskListActionListener(this, 6));
        this.postheaterRow.setListener(new TaskListActionListener(this, 7));
        return view;
    }

    @Override public final void onConnectionStateChanged(GatewayConnection.ConnectionState connectionState) {
    }

    public final void notifyTaskSelected(TaskType task) {
        // Reading the field once into a local means the null check and the call use the same
        // reference.
        final ConnectionState<TaskType> callback = this.taskCallback;
        if (callback != null) {
            callback.onItemSelected(task);
        }
    }
}
