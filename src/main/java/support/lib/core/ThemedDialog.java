/*
 * An AlertDialog whose content is built from views appended to one vertical layout, including a
 * list of items that reports clicks through a DialogInterface listener. Each instance is recorded
 * with its context in a static registry and removed when it is dismissed. dismissForContext uses
 * that registry to close every dialog still registered for one context. DialogBuilder creates and
 * configures instances through these setters.
 */
package support.lib.core;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import lib.core.views.EasyView;

public class ThemedDialog extends AlertDialog implements DialogInterface.OnDismissListener, AdapterView.OnItemClickListener {
    /**
     * Keys are dialogs and values are the contexts they were created with; the map is shared by
     * all instances.
     */
    protected static ConcurrentHashMap dialogRegistry = new ConcurrentHashMap();
    private int style = 0;
    private DialogInterface.OnClickListener clickListener = null;
    private LinearLayout contentLayout = null;
    /**
     * When true, an item click calls the listener and dismisses the dialog; when false, the click
     * only moves the selection.
     */
    private boolean dismissOnClick = true;
    private int selectedIndex = -1;
    boolean locked = false;
    /**
     * View classes for item text and radio buttons; setTextClass and setRadioClass replace them.
     */
    Class textClass = TextView.class;
    Class radioClass = RadioButton.class;

    protected ThemedDialog(Context context) {
        super(context);
        registerDialog(context);
    }

    /**
     * The dialog registers itself as its own dismiss listener. A caller that replaces it through
     * setOnDismissListener stops onDismiss from removing the registry entry.
     */
    private void registerDialog(Context context) {
        dialogRegistry.put(this, context);
        setOnDismissListener(this);
    }

    public void lock() {
        this.locked = true;
    }

    /**
     * Contexts are compared by identity, so a different context object never matches, even if it
     * is equal.
     */
    public static void dismissForContext(Context context) {
        // Only the entries of the given context are removed; other contexts keep theirs for their
        // own call. ConcurrentHashMap allows removal while iterating.
        for (Map.Entry entry : (Set<Map.Entry>) dialogRegistry.entrySet()) {
            // A dialog that is already hidden is not dismissed again, but the next line still
            // removes it.
            if (entry.getValue() == context && ((Dialog) entry.getKey()).isShowing()) {
                ((Dialog) entry.getKey()).dismiss();
            }
            if (entry.getValue() == context) dialogRegistry.remove(entry.getKey());
        }
    }

    public ThemedDialog setWindowAnimations(int animationStyle) {
        // Writes the animation style straight into the window's attribute object.
        getWindow().getAttributes().windowAnimations = animationStyle;
        return this;
    }

    /**
     * Only stored here; getStyle returns it for other code.
     */
    public ThemedDialog setStyle(int style) {
        this.style = style;
        return this;
    }

    public int getStyle() {
        return this.style;
    }

    /**
     * Created once, vertical, with padding 10, and set as the dialog's view. Later content is
     * appended to it.
     */
    private void ensureContentLayout() {
        if (this.contentLayout == null) {
            this.contentLayout = (LinearLayout) new EasyView(getContext(), LinearLayout.class).padding(10).v();
            this.contentLayout.setOrientation(LinearLayout.VERTICAL);
            setView(this.contentLayout);
        }
    }

    /**
     * Appends after any earlier content, including item lists.
     */
    public void addContentView(View view) {
        ensureContentLayout();
        this.contentLayout.addView(view);
    }

    public void setTextClass(Class cls) {
        this.textClass = cls;
    }

    public void setRadioClass(Class cls) {
        this.radioClass = cls;
    }

    /**
     * selectedIndex is the preselected index, -1 for none. It is passed to the adapter and stored.
     */
    public void setItems(String[] items, int selectedIndex, DialogInterface.OnClickListener onClickListener) {
        // Each call adds another ListView and replaces the click listener, so a second call leaves
        // two lists that both report to the newest listener.
        ensureContentLayout();
        ListView listView = new ListView(getContext());
        listView.setAdapter(new DialogListAdapter(this, getContext(), items, selectedIndex));
        listView.setOnItemClickListener(this);
        this.clickListener = onClickListener;
        this.contentLayout.addView(listView);
        this.selectedIndex = selectedIndex;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        dialogRegistry.remove(dialogInterface);
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // The listener receives the clicked position as its which argument before the dialog is
        // dismissed.
        if (this.dismissOnClick) {
            if (this.clickListener != null) {
                this.clickListener.onClick(this, position);
            }
            dismiss();
        } else if (adapterView != null && adapterView.getAdapter() != null && (adapterView.getAdapter() instanceof DialogListAdapter)) {
            // Both the stored index and the adapter's selection move to the clicked row.
            this.selectedIndex = position;
            ((DialogListAdapter) adapterView.getAdapter()).setSelectedIndex(position);
        }
    }
}
