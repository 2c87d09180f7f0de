/*
 * Selects the tab that the page named through setActivePage, on the UI thread.
 */
package nav;

import id.ralbenor.menujuasn.MainActivity;

import java.util.List;

public final class PageNavTask implements Runnable {
    public final int tabId;
    public final MainActivity activity;
    public final List tabs;

    public PageNavTask(int tabId, MainActivity activity, List tabs) {
        this.tabId = tabId;
        this.activity = activity;
        this.tabs = tabs;
    }

    @Override
    public final void run() {
        MainActivity.updateTabSelection(tabId, activity, tabs);
    }
}
