/*
 * A bottom-menu click handler. Each kind highlights one tab among the given views and then clicks
 * the web page button with the matching label, keeping the native tabs and the page in step. Kinds
 * 0 to 3 map to CAT simulation, drilling, material and profile.
 */
package app.listeners;

import android.view.View;

import id.ralbenor.menujuasn.MainActivity;
import id.ralbenor.menujuasn.R;

import java.util.List;

public final class MenuNavListener implements View.OnClickListener {
    public final int kind;
    /**
     * The list passed to updateTabSelection together with the chosen tab id.
     */
    public final List views;
    public final MainActivity activity;

    public MenuNavListener(int type, MainActivity obj, List listeners) {
        this.kind = type;
        this.views = listeners;
        this.activity = obj;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        List tabIds = this.views;
        MainActivity activity = this.activity;
        switch (kind) {
            case 0:
                // The tab selection is updated before the web button is clicked, in every branch.
                MainActivity.updateTabSelection(R.id.nav_log, activity, tabIds);
                MainActivity.clickWebButton(activity, "Simulasi CAT");
                return;
            case 1:
                MainActivity.updateTabSelection(R.id.nav_slide, activity, tabIds);
                MainActivity.clickWebButton(activity, "Drilling");
                return;
            case 2:
                MainActivity.updateTabSelection(R.id.nav_menu, activity, tabIds);
                MainActivity.clickWebButton(activity, "Materi");
                return;
            case 3:
                MainActivity.updateTabSelection(R.id.nav_settings, activity, tabIds);
                MainActivity.clickWebButton(activity, "Profil");
                return;
            default:
                // Any kind outside 0 to 3, including a negative value, selects the home tab.
                MainActivity.updateTabSelection(R.id.nav_beranda, activity, tabIds);
                MainActivity.clickWebButton(activity, "Beranda");
                return;
        }
    }
}
