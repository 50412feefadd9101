/*
 * Builds the settings tab: a list of rows, each with an icon and a title sized from ScreenMetrics,
 * and one dialog per row. The constructor stores the context, the host view and the NewsView
 * callback in static fields. It also creates the five dialogs and attaches
 * SettingItemClickListener, which reads those static dialogs directly. saveSettings closes all
 * dialogs, copies changed profile values into FieldKeys.profileKeys and hands an intent to the
 * NewsView. The constructor must run before rows are drawn or saveSettings is called.
 */
package com.priderex.android.missq.shell.measure;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.priderex.android.missq.news.NewsView;
import com.priderex.android.missq.regcode.FieldKeys;
import com.priderex.android.missq.shell.dialog.LicenseDialog;
import com.priderex.android.missq.shell.dialog.RecordDialog;
import com.priderex.android.missq.shell.dialog.SensitivityDialog;
import com.priderex.android.missq.shell.dialog.SuggestionDialog;
import com.priderex.android.missq.shell.dialog.UserInfoDialog;
import com.priderex.android.util.Prefs;
import com.priderex.android.util.ScreenMetrics;
import com.priderex.android.util.ViewUtils;
import com.priderex.missq.R;

public final class SettingPage {
    /**
     * Each construction overwrites these statics, so every listener and adapter sees the context
     * and views of the latest instance.
     */
    private static ListView listView = null;
    private static View rootView = null;
    private static Context context = null;
    private static NewsView callback = null;

    /**
     * tabTitles and tabIcons are parallel arrays: row i shows title i with icon i. Both arrays
     * must keep the same length, and the click listener's switch depends on this order.
     */
    static final int tabTitles[] = { R.string.tab_userinfo_setting, R.string.tab_license_setting, R.string.tab_record_setting,
            R.string.tab_sensor_setting, R.string.tab_suggestion };
    private static final int tabIcons[] =  { R.drawable.set_userinfo, R.drawable.set_license, R.drawable.set_record, R.drawable.set_sensitivity,
            R.drawable.set_suggestion };

    static UserInfoDialog userInfoDialog = null;
    static LicenseDialog licenseDialog = null;
    static RecordDialog recordDialog = null;
    static SensitivityDialog sensitivityDialog = null;
    static SuggestionDialog suggestionDialog = null;
    /**
     * Set when the user info or license dialog is opened, and cleared at the end of saveSettings
     * once the intent is handed off.
     */
    static boolean userInfoChanged = false;

    AdapterView.OnItemClickListener itemClickListener = new SettingItemClickListener(this);

    /**
     * Row adapter over parallel arrays of title and icon ids. The row count is the length of the
     * title array, and each row's id is its position.
     */
    final class SettingItemAdapter extends BaseAdapter {
        private final int titles[];
        private final int icons[];

        public SettingItemAdapter(int titles[], int icons[]) {
            this.titles = titles;
            this.icons = icons;
        }

        @Override
        public final int getCount() {
            return titles.length;
        }

        @Override
        public final Object getItem(int pos) {
            // No item object backs a row, so callers get null and must work from the position.
            return null;
        }

        @Override
        public final long getItemId(int pos) {
            return pos;
        }

        @Override
        public final View getView(int pos, View view, ViewGroup parent) {
            // Rows are inflated from the application context, which requires the static context
            // set by the constructor.
            final LayoutInflater inflater = LayoutInflater.from(context.getApplicationContext());
            View viewItem = inflateItem(inflater, parent);
            // When inflation fails for lack of memory, viewItem is null and the row is returned as
            // null without styling.
            if (viewItem != null) {
                ViewUtils.setMargins(viewItem.findViewById(R.id.image), 0, ScreenMetrics.getItemMargin(),
                        ScreenMetrics.getItemMargin(), ScreenMetrics.getItemMargin());
                ViewUtils.setMargins(viewItem.findViewById(R.id.arrow), 0, 0, ScreenMetrics.getItemMargin(),
                        ScreenMetrics.getItemMargin());
                ViewUtils.setSize(viewItem.findViewById(R.id.image).getLayoutParams(), ScreenMetrics.getIconSize(),
                        ScreenMetrics.getIconSize());
                ((TextView)viewItem.findViewById(R.id.name)).setHeight(ScreenMetrics.getItemHeight());
                ((TextView)viewItem.findViewById(R.id.name)).setMinimumHeight(ScreenMetrics.getItemHeight());
                ((TextView)viewItem.findViewById(R.id.name)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenMetrics.getItemTextSize());
                ((TextView)viewItem.findViewById(R.id.name)).setMaxWidth(ScreenMetrics.getItemTextMaxWidth());
                ((TextView)viewItem.findViewById(R.id.name)).setText(titles[pos]);
                // Rows whose title is the local-life string are drawn with grey text.
                if (titles[pos] == R.string.tab_locallife_setting)
                    ((TextView)viewItem.findViewById(R.id.name)).setTextColor(context.getResources().getColor(R.color.grey));
                viewItem.findViewById(R.id.image).setBackgroundResource(icons[pos]);
            }

            return viewItem;
        }

        /**
         * Catches OutOfMemoryError so that a failed inflate returns null and does not throw
         * through the list.
         */
        private static View inflateItem(LayoutInflater inflater, ViewGroup parent) {
            View view = null;
            try {
                // attachToRoot is false because the ListView adds the row itself; passing parent
                // still lets its layout params apply.
                view = inflater.inflate(R.layout.setting_item_list, parent, false);
            } catch (OutOfMemoryError ex) {}

            return view;
        }
    }

    /**
     * fromContext must be a NewsView, since it is cast to one for the callback. fromView must
     * contain the list and the title bar views.
     */
    public SettingPage(Context fromContext, View fromView, int initWidth) {
        context = fromContext;
        callback = (NewsView) fromContext;
        rootView = fromView;

        listView = (ListView) fromView.findViewById(R.id.list);
        listView.setAdapter(new SettingItemAdapter(tabTitles, tabIcons));
        userInfoDialog = new UserInfoDialog(context);
        licenseDialog = new LicenseDialog(context);
        recordDialog = new RecordDialog(context);
        sensitivityDialog = new SensitivityDialog(context);
        suggestionDialog = new SuggestionDialog(context);

        ViewUtils.setSize(fromView.findViewById(R.id.tab_setting_bar_title).getLayoutParams(),
                ScreenMetrics.getTitleBarWidth(), ScreenMetrics.getTitleBarHeight());
        ((TextView)fromView.findViewById(R.id.tab_setting_lbl_title)).setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                ScreenMetrics.getTitleTextSize());

        // The listener is attached last, after all five dialogs exist, because any click touches
        // each of them at once.
        listView.setOnItemClickListener(itemClickListener);
    }

    /**
     * The method has no body, so the static context, views and dialogs stay referenced after it
     * returns.
     */
    public static void release() {
    }

    public final void saveSettings() {
        // All five dialogs are closed or dismissed before any preference is read. This requires
        // the constructor to have created them.
        userInfoDialog.close();
        licenseDialog.close();
        recordDialog.dismiss();
        sensitivityDialog.dismiss();
        suggestionDialog.dismiss();
        if (userInfoChanged) {
            String s = Prefs.getStringById(R.string.preference_userinfo_birth);
            // A stored value replaces its fixed slot only when it differs from the preference
            // default, so unset fields keep their current value. Birth goes to slot 1, email to 2,
            // chat to 6 and line to 7.
            if (!s.equals(Prefs.getDefaultValue()))
                FieldKeys.profileKeys.set(1, s);
            s = Prefs.getStringById(R.string.preference_userinfo_email);
            if (!s.equals(Prefs.getDefaultValue()))
                FieldKeys.profileKeys.set(2, s);
            s = Prefs.getStringById(R.string.preference_userinfo_chat);
            if (!s.equals(Prefs.getDefaultValue()))
                FieldKeys.profileKeys.set(6, s);
            s = Prefs.getStringById(R.string.preference_userinfo_line);
            if (!s.equals(Prefs.getDefaultValue()))
                FieldKeys.profileKeys.set(7, s);
            // Slot 8 becomes "1" only when the message setting reads the on label; in any other
            // case it is left unchanged, not cleared.
            if (Prefs.getStringById(R.string.preference_userinfo_msg_on).equals(context.getResources().getString(R.string.lbl_on)))
                FieldKeys.profileKeys.set(8, "1");

            // The intent carries the same string as its action and as one extra keyed by that
            // string, and it is passed to the NewsView's openDetail.
            Intent intent = new Intent();
            intent.setAction("http://www.skincare.example/cgi-bin/customerinfo.cgi?");
            intent.putExtra("http://www.skincare.example/cgi-bin/customerinfo.cgi?",
                    "http://www.skincare.example/cgi-bin/customerinfo.cgi?");
            callback.openDetail(intent);
            // The flag is cleared only after the hand-off, so an exception before this line leaves
            // it set for the next save.
            userInfoChanged = false;
        }
    }
}
