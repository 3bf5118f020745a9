/*
 * Backs a single-choice list of SettingEntry values, each wrapped in a SelectableItem with its own
 * selected flag. getView inflates or reuses a row holding a text and a radio button, and the
 * settingType given to the constructor picks the binder. Types 0 and 1 fill the row from the item;
 * any other value leaves a reused row as it was. SettingEntry sorts by title using a Collator for
 * the default locale.
 */
package com.alvatix.premium.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import java.text.Collator;
import java.util.List;
import java.util.Locale;

import app.R;

public class SettingListAdapter extends BaseAdapter {

    private List<SelectableItem<SettingEntry>> items;

    @SettingType
    private int settingType;

    public SettingListAdapter(@SettingType int settingType, List<SelectableItem<SettingEntry>> items) {
        this.settingType = settingType;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getSetting(position);
    }

    public SelectableItem<SettingEntry> getSetting(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are reused: a new row stores its ViewHolder as its tag, and a recycled row reads it
        // back instead of looking up the views again.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.language_item, parent, false);
            holder = new ViewHolder();
            holder.textView = convertView.findViewById(R.id.text);
            holder.radioButton = convertView.findViewById(R.id.btnRadio);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SelectableItem<SettingEntry> setting = getSetting(position);

        switch (settingType) {
            case 0:
                bindSettingRow(holder, setting);
                break;
            case 1:
                bindSettingRowType1(holder, setting);
                break;
            // Other types leave the row's text and radio as the layout or a previous binding left
            // them.
            default:
                break;
        }
        return convertView;
    }

    private void bindSettingRow(ViewHolder viewHolder, SelectableItem<?> selectableItem) {
        viewHolder.textView.setText(((SettingEntry) selectableItem.value).getTitle());
        // The radio button is not clickable, so taps go to the row, and its checked state only
        // follows the item's selected flag when the row is rebound.
        viewHolder.radioButton.setClickable(false);
        viewHolder.radioButton.setChecked(selectableItem.selected);
    }

    private void bindSettingRowType1(ViewHolder viewHolder, SelectableItem<?> selectableItem) {
        viewHolder.textView.setText(((SettingEntry) selectableItem.value).getTitle());
        viewHolder.radioButton.setClickable(false);
        viewHolder.radioButton.setChecked(selectableItem.selected);
    }

    /**
     * Marks the int values used as setting types; getView handles only 0 and 1.
     */
    public @interface SettingType {
    }

    public static class SelectableItem<T> {
        public T value;
        /**
         * Mutable, so a caller can change the selection and the adapter shows it the next time the
         * row is bound.
         */
        public boolean selected;

        public SelectableItem(T value, boolean selected) {
            this.value = value;
            this.selected = selected;
        }
    }

    public static class SettingEntry implements Comparable {
        /**
         * Shared by all entries and created with the default locale when the class loads, so
         * titles sort by that locale's rules.
         */
        private static final Collator COLLATOR = Collator.getInstance();

        private String title;
        private String localeTag;

        private Locale locale;

        /**
         * Leaves locale null, so getLocale returns null for entries built this way.
         */
        public SettingEntry(String title, String localeTag) {
            this.title = title;
            this.localeTag = localeTag;
        }

        public SettingEntry(String title, Locale locale) {
            this.title = title;
            this.locale = locale;
            // For Locale("en", "US") the tag is "en_US"; a null locale gives an empty tag.
            this.localeTag = locale != null ? locale.toString() : "";
        }

        public String getTitle() {
            return title;
        }

        public String getLocaleTag() {
            return localeTag;
        }

        public Locale getLocale() {
            return locale;
        }

        public int compareByTitle(SettingEntry that) {
            return COLLATOR.compare(this.title, that.title);
        }

        @Override
        public int compareTo(Object o) {
            // Comparing with any object that is not a SettingEntry throws ClassCastException.
            return compareByTitle((SettingEntry) o);
        }
    }

    static class ViewHolder {
        public TextView textView;
        public RadioButton radioButton;

        /**
         * Private, yet the enclosing adapter can still create it, because Java lets an enclosing
         * class use a nested class's private members.
         */
        private ViewHolder() {
        }
    }
}
