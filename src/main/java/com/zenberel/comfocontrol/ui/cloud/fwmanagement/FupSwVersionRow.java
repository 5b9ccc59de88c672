/*
 * A list row that shows one firmware version and keeps its controls in step with that version's
 * download state. setSwVersion fills the text fields, subscribes to the version's state stream on
 * the main thread, and registers the row as the version's progress delegate. Detaching from the
 * window undoes both, so only attached rows receive updates. VersionActionListener declares the
 * callbacks that the list fragment implements for the row's actions.
 */
package com.zenberel.comfocontrol.ui.cloud.fwmanagement;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.model.bootloader.BootloaderSwVersion;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import api.callbacks.IonClient;

public class FupSwVersionRow extends LinearLayout implements IonClient.MarkerInterface {

    public static final Logger logger = LoggerFactory.getLogger(FupSwVersionRow.class);
    public final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * The version currently shown. It is used on detach to unregister the progress delegate.
     */
    public BootloaderSwVersion swVersion;

    @BindView(R.id.progressbar) ProgressBar progressBar;
    @BindView(R.id.versionactionbutton) ImageButton actionButton;
    @BindView(R.id.versioninfobutton) ImageButton infoButton;

    /**
     * Implemented by FupFwManagementListFragment. onVersionAction steps the download state,
     * onOpenDetails shows the supported hardware, and onDownloadRequest only starts a download.
     */
    public interface VersionActionListener {
        void onVersionAction(BootloaderSwVersion version);
        void onOpenDetails(BootloaderSwVersion version);
        void onDownloadRequest(BootloaderSwVersion version);
    }

    public FupSwVersionRow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();

        // The @BindView fields are bound only once the children are inflated, so they stay null
        // until this call. updateProgress checks for that.
        ButterKnife.bind(this);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The row stops being the version's progress delegate before it drops the reference.
        if(swVersion != null) {
            swVersion.setProgressDelegate(null);
        }
        setSwVersion(null);
    }

    public void setSwVersion(BootloaderSwVersion s) {
        swVersion = s;
        // Clearing the subscriptions first stops the previous version's state stream from updating
        // this row. Clearing keeps the container usable for new subscriptions, and with null the
        // row just unsubscribes.
        disposables.clear();
        if(s != null) {
            TextView verionTv = findViewById(R.id.versionvalue);
            verionTv.setText(s.version);
            TextView descriptionTv = findViewById(R.id.versiondescription);
            descriptionTv.setText(s.name);
            TextView countryTv = findViewById(R.id.country);
            countryTv.setText(s.country);
            findViewById(R.id.versionbeta).setVisibility(s.beta ? View.VISIBLE: View.GONE);

            //Add relay
            disposables.add(s.state.getValue()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(state -> applyState(this, state)));

            // From here on, the version reports download bytes through updateProgress.
            s.setProgressDelegate(this);
        }
    }

    /**
     * Maps each state to the progress bar, info button and action icon. Not downloaded and failed
     * both show a download icon. Downloaded shows a delete icon and the info button. Downloading
     * shows progress and a cancel icon.
     */
    public static void applyState(FupSwVersionRow that, BootloaderSwVersion.State state) {
        switch(state) {
            case NOTDOWNLOADED:
                that.progressBar.setVisibility(GONE);
                that.infoButton.setVisibility(GONE);
                that.actionButton.setImageResource(R.drawable.ic_cloud_download_black_24dp);
                that.actionButton.setEnabled(true);
                that.actionButton.setAlpha(1.0f);
                break;

            case DOWNLOADED:
                that.progressBar.setVisibility(GONE);
                that.infoButton.setVisibility(VISIBLE);
                that.actionButton.setImageResource(R.drawable.ic_delete_black_24dp);
                that.actionButton.setEnabled(true);
                that.actionButton.setAlpha(1.0f);
                break;

            case DOWNLOADING:
                that.progressBar.setVisibility(VISIBLE);
                that.progressBar.setIndeterminate(false);
                that.infoButton.setVisibility(GONE);
                that.actionButton.setImageResource(R.drawable.ic_cancel_black_24dp);
                that.actionButton.setEnabled(true);
                that.actionButton.setAlpha(1.0f);
                break;

            // Extracting looks like downloading, but the cancel button is disabled and dimmed to
            // half alpha, which matches the list fragment ignoring actions in this state.
            case EXTRACTING:
                that.progressBar.setVisibility(VISIBLE);
                that.progressBar.setIndeterminate(false);
                that.infoButton.setVisibility(GONE);
                that.actionButton.setImageResource(R.drawable.ic_cancel_black_24dp);
                that.actionButton.setEnabled(false);
                that.actionButton.setAlpha(0.5f);
                break;

            case DOWNLOADFAILED:
                that.progressBar.setVisibility(GONE);
                that.infoButton.setVisibility(GONE);
                that.actionButton.setImageResource(R.drawable.ic_cloud_download_black_24dp);
                that.actionButton.setEnabled(true);
                that.actionButton.setAlpha(1.0f);
                break;
        }
    }

    @Override
    public final void updateProgress(long currentBytes, long totalBytes) {
        if(progressBar != null) {
            // Converts the bytes to whole percent and truncates. For example, 512 of 2048 gives
            // 0.25 × 100 = 25. A zero totalBytes makes the quotient infinite or NaN, and the int
            // cast then gives Integer.MAX_VALUE or 0.
            int progressPct = (int) (((double) currentBytes / (double) totalBytes) * 100.0);
            logger.debug("PROGRESS: " + progressPct);
            progressBar.setProgress(progressPct);
        }
    }
}
