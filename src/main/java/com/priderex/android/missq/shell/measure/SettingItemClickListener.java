/*
 * Opens the settings dialog for a tapped list row. All five settings dialogs are first closed or
 * dismissed, and then the dialog that matches the row position is shown. Any exception thrown
 * while switching dialogs is swallowed.
 */
package com.priderex.android.missq.shell.measure;

import android.view.View;
import android.widget.AdapterView;

final class SettingItemClickListener implements AdapterView.OnItemClickListener {
    final SettingPage owner;

    SettingItemClickListener(SettingPage settingPage) {
        owner = settingPage;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        // Positions outside the five tab titles are ignored.
        if (position >= 0 && position < SettingPage.tabTitles.length) {
            view.setSelected(true);

            try {
                SettingPage.userInfoDialog.close();
                SettingPage.licenseDialog.close();
                SettingPage.recordDialog.dismiss();
                SettingPage.sensitivityDialog.dismiss();
                SettingPage.suggestionDialog.dismiss();
                switch (position) {
                    case 0 :
                        SettingPage.userInfoDialog.show();
                        // Opening the user info or license dialog sets userInfoChanged. The next
                        // saveSettings call then copies the stored profile fields and calls
                        // openDetail.
                        SettingPage.userInfoChanged = true;
                        break;
                    case 1 :
                        SettingPage.licenseDialog.show();
                        SettingPage.userInfoChanged = true;
                        break;
                    case 2 :
                        SettingPage.recordDialog.show();
                        break;
                    case 3 :
                        SettingPage.sensitivityDialog.show();
                        break;
                    case 4 :
                        SettingPage.suggestionDialog.show();
                        break;
                }
            } catch (Exception e) {
            }
        }
    }
}
