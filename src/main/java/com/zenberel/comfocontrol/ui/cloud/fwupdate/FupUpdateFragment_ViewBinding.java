/*
 * Binds the update fragment's fourteen view fields from its inflated layout and nulls them again
 * on unbind. The constructor first lets the base binding handle the inherited views, then looks
 * each id up as a required view of the stated type; a missing or mistyped view fails with the
 * quoted field name in the message. unbind may run once: it clears target, nulls every field and
 * then unbinds the base.
 */
package com.zenberel.comfocontrol.ui.cloud.fwupdate;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.ui.common.detail.SubDetailFragment_ViewBinding;

public class FupUpdateFragment_ViewBinding extends SubDetailFragment_ViewBinding {
    /**
     * Set by the constructor and nulled by unbind; null marks the bindings as already cleared.
     */
    public FupUpdateFragment target;

    @UiThread
    public FupUpdateFragment_ViewBinding(FupUpdateFragment target, View source) {
        // The base binding runs first, so inherited views are bound before this class's fields.
        super(target, source);

        this.target = target;

        // Each lookup throws if its id is absent, so the layout must contain all fourteen views.
        target.fwupdateArticlename = Utils.findRequiredViewAsType(source, R.id.fwupdate_articlename, "field 'fwupdateArticlename'", TextView.class);
        target.bootloaderStatetitle = Utils.findRequiredViewAsType(source, R.id.bootloader_statetitle, "field 'bootloaderStatetitle'", TextView.class);
        target.bootloaderStatevalue = Utils.findRequiredViewAsType(source, R.id.bootloader_statevalue, "field 'bootloaderStatevalue'", TextView.class);
        target.bootloaderSerialtitle = Utils.findRequiredViewAsType(source, R.id.bootloader_serialtitle, "field 'bootloaderSerialtitle'", TextView.class);
        target.bootloaderSerialvalue = Utils.findRequiredViewAsType(source, R.id.bootloader_serialvalue, "field 'bootloaderSerialvalue'", TextView.class);
        target.bootloaderHwversiontitle = Utils.findRequiredViewAsType(source, R.id.bootloader_hwversiontitle, "field 'bootloaderHwversiontitle'", TextView.class);
        target.bootloaderHwversionvalue = Utils.findRequiredViewAsType(source, R.id.bootloader_hwversionvalue, "field 'bootloaderHwversionvalue'", TextView.class);
        target.bootloaderCurrentversiontitle = Utils.findRequiredViewAsType(source, R.id.bootloader_currentversiontitle, "field 'bootloaderCurrentversiontitle'", TextView.class);
        target.bootloaderCurrentversionvalue = Utils.findRequiredViewAsType(source, R.id.bootloader_currentversionvalue, "field 'bootloaderCurrentversionvalue'", TextView.class);
        target.bootloaderNewversiontitle = Utils.findRequiredViewAsType(source, R.id.bootloader_newversiontitle, "field 'bootloaderNewversiontitle'", TextView.class);
        target.bootloaderNewversionvalue = Utils.findRequiredViewAsType(source, R.id.bootloader_newversionvalue, "field 'bootloaderNewversionvalue'", TextView.class);
        target.fupUpdateButton = Utils.findRequiredViewAsType(source, R.id.fup_updateButton, "field 'fupUpdateButton'", Button.class);
        target.fupEraseButton = Utils.findRequiredViewAsType(source, R.id.fup_eraseButton, "field 'fupEraseButton'", Button.class);
        target.fupResetButton = Utils.findRequiredViewAsType(source, R.id.fup_resetButton, "field 'fupResetButton'", Button.class);
    }

    @Override
    public final void unbind() {
        FupUpdateFragment target = this.target;

        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        // Nulling the fields drops the fragment's references to the old view hierarchy.
        target.fwupdateArticlename = null;
        target.bootloaderStatetitle = null;
        target.bootloaderStatevalue = null;
        target.bootloaderSerialtitle = null;
        target.bootloaderSerialvalue = null;
        target.bootloaderHwversiontitle = null;
        target.bootloaderHwversionvalue = null;
        target.bootloaderCurrentversiontitle = null;
        target.bootloaderCurrentversionvalue = null;
        target.bootloaderNewversiontitle = null;
        target.bootloaderNewversionvalue = null;
        target.fupUpdateButton = null;
        target.fupEraseButton = null;
        target.fupResetButton = null;

        // The base class's fields are released last, after this class's own.
        super.unbind();
    }
}
