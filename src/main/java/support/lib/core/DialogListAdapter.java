/*
 * Turns a string array into list rows for a ThemedDialog, building each row fresh through EasyView
 * from the dialog's textClass and radioClass. The dialog's locked flag chooses between plain text
 * rows and radio rows, and selectedIndex decides which radio is checked. setSelectedIndex moves
 * the check and redraws the list through notifyDataSetChanged.
 */
package support.lib.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import lib.core.views.EasyView;

/**
 * Rows of a ThemedDialog's item list, built from the dialog's row classes when shown. A locked
 * dialog is a plain menu (text rows); otherwise each row is a radio button, checked for the
 * selected index, beside its text.
 */
class DialogListAdapter extends BaseAdapter {
    private final ThemedDialog dialog;
    private final Context context;
    private final String[] items;
    /**
     * Any int is accepted; a value outside 0..length-1 leaves every radio unchecked.
     */
    private int selectedIndex;

    DialogListAdapter(ThemedDialog dialog, Context context, String[] items, int selectedIndex) {
        this.dialog = dialog;
        this.context = context;
        this.items = items;
        this.selectedIndex = selectedIndex;
    }

    void setSelectedIndex(int index) {
        this.selectedIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items.length;
    }

    @Override
    public Object getItem(int position) {
        return this.items[position];
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id stays meaningful only while the array is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call builds a new row; the cast requires textClass to
        // produce a TextView.
        TextView text = (TextView) new EasyView(this.context, this.dialog.textClass).padding(10).v();
        text.setText(this.items[position]);
        text.setTextSize(18);
        if (this.dialog.locked) {
            return text;
        }
        LinearLayout row = new LinearLayout(this.context);
        row.setGravity(android.view.Gravity.CENTER_VERTICAL);
        // radioClass must produce a CompoundButton, or this cast throws.
        CompoundButton radio = (CompoundButton) new EasyView(this.context, this.dialog.radioClass).v();
        // The checked state is recomputed on every bind, which is why setSelectedIndex plus
        // notifyDataSetChanged is enough to move the check.
        radio.setChecked(position == this.selectedIndex);
        // the list row takes the click, not the button
        radio.setClickable(false);
        radio.setFocusable(false);
        row.addView(radio);
        row.addView(text);
        return row;
    }
}
