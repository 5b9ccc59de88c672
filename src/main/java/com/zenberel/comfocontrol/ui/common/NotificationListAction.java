package com.zenberel.comfocontrol.ui.common;

/**
 * A tag a tab page hands to its pager's listener to ask for another tab.
 */
public final class NotificationListAction {
    public final int tab;

    public NotificationListAction(int tab) {
        this.tab = tab;
    }

    public final int getTab() {
        return tab;
    }
}
