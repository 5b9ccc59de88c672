/*
 * Lists the apps registered on a gateway and lets the user select several of them and deregister
 * them. onCreateView builds the adapter, loads apps when a gateway is already set, and adds a
 * toolbar menu item that switches selection mode on and off. Selection mode clears the selection,
 * redraws every row, retitles the menu item and raises a bottom sheet holding the delete button. A
 * tap on delete shows progress and issues one deregister call per selected id.
 */
package com.zenberel.comfocontrol.ui.setupgateway;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.ui.common.BaseToolbarFragment;

import app.callback.CallbackDispatcher;
import gateway.Gateway;

import java.util.ArrayList;
import java.util.UUID;

public class ManageAppsFragment extends BaseToolbarFragment
{
	public RegisteredAppsAdapter adapter;

	/**
	 * Must be assigned before onCreateView for the list to load there; otherwise the adapter
	 * starts with no gateway.
	 */
	public Gateway appManager;

	/**
	 * Holds how many deregister calls clickedDelete issued; for example three selected apps set it
	 * to 3.
	 */
	public int selectedCount;
	public static final int DEFAULT_COUNT = 0;

	public BottomSheetBehavior bottomSheetBehavior;

	public Unbinder unbinder;

	@BindView(R.id.manage_apps_recyclerview)
	RecyclerView mRecyclerView;
	@BindView(R.id.delete_button)
	AppCompatImageButton buttonDelete;
	@BindView(R.id.bottom_sheet)
	View bottomSheet;

	@OnClick(R.id.delete_button)
	public void clickedDelete() {
		// Progress is shown before the calls are issued so it covers every one of them.
		showProgress(null);
		ArrayList<UUID> selectedAppIDs = adapter.selectedIds;
		selectedCount = selectedAppIDs.size();
		// Iterates the adapter's own list, so the ids come straight from the current selection
		// without a copy.
		for(UUID id: selectedAppIDs) {
			appManager.deregisterApp(id, new CallbackDispatcher(this, id, 6));
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_manage_apps, container, false);
		unbinder = ButterKnife.bind(this, view);

		adapter = new RegisteredAppsAdapter(this);

		// With no gateway there is no load here and the list stays empty.
		if(appManager != null) {
			adapter.gateway = appManager;
			adapter.loadRegisteredApps();
		}
		mRecyclerView.setAdapter(adapter);

		bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
		// DEFAULT_COUNT is 0, so the sheet starts collapsed with no visible peek.
		bottomSheetBehavior.setPeekHeight(DEFAULT_COUNT);
		bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);


		mToolbar.setTitle(getString(R.string.ManageApps_title));

		Drawable arrowDrawable = getResources().getDrawable(R.drawable.ic_arrow_back_black_24dp);
		mToolbar.setNavigationIcon(arrowDrawable);
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});

		Activity activity = getActivity();
		MenuInflater menuInflater = activity.getMenuInflater();
		menuInflater.inflate(R.menu.manage_apps_menu, mToolbar.getMenu());

		// The menu holds one toggle item, so any item click flips selection mode.
		mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				setSelectionMode(!adapter.selectionMode);
				return true;
			}
		});


		View frame = wrapWithOverlay(view);
		return frame;
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
	}


	/**
	 * Called by the toolbar toggle; every switch in either direction empties the selection first.
	 */
	public final void setSelectionMode(boolean selectionMode) {
		adapter.selectionMode = selectionMode;
		adapter.selectedIds.clear();

		// items may be null before a load finishes, in which case no rows are redrawn.
		if(adapter.items != null) {
			// Redraws every row so each one shows or hides its selection state; for example 5
			// items redraw positions 0 to 4.
			adapter.notifyItemRangeChanged(DEFAULT_COUNT, adapter.items.size());
		}
		if(selectionMode) {
			// Item 0 is the toggle; in selection mode it reads cancel, otherwise edit.
			mToolbar.getMenu().getItem(DEFAULT_COUNT).setTitle(android.R.string.cancel);

			bottomSheetBehavior.setPeekHeight(getContext().getResources().getDimensionPixelSize(R.dimen.bottom_sheet_height));
			bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
			// Delete starts disabled because the selection was just cleared.
			buttonDelete.setEnabled(false);
		}
		else {
			mToolbar.getMenu().getItem(DEFAULT_COUNT).setTitle(R.string._edit);
			// A peek of 0 hides the collapsed sheet entirely.
			bottomSheetBehavior.setPeekHeight(0);
			bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
		}
	}

	/**
	 * Enables or disables the edit toggle, item 0 of the toolbar menu.
	 */
	public final void setEditEnabled(boolean enabled) {
		mToolbar.getMenu().getItem(DEFAULT_COUNT).setEnabled(enabled);
	}






}
