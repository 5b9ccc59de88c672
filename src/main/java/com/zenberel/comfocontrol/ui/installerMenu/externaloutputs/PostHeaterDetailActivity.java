/*
 * Detail activity for the post heater item. getDetailItem gives DetailActivity the POSTHEATER
 * descriptor, which supplies the screen's fragment, title and row.
 */
package com.zenberel.comfocontrol.ui.installerMenu.externaloutputs;

import com.zenberel.comfocontrol.ui.common.DetailActivity;

import tabs.TabDescriptor;

public class PostHeaterDetailActivity extends DetailActivity {

    public final ExternalOutputsListFragment.ExternalOutputItem option = ExternalOutputsListFragment.ExternalOutputItem.POSTHEATER;

    @Override
    public final TabDescriptor getDetailItem() {
        return option;
    }
}
