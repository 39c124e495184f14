/*
 * A fluent wrapper that builds a ThemedDialog, turning string and string-array resource ids into
 * text through the stored context before passing them on. The constructor creates the dialog,
 * which also registers it in ThemedDialog's registry. Every setter changes that one instance and
 * returns the builder, and getDialog hands the dialog out without showing it.
 */
package support.lib.core;

import android.content.Context;
import android.content.DialogInterface;

public class DialogBuilder {
    private ThemedDialog dialog = null;
    private Context context = null;

    public DialogBuilder(Context context) {
        this.context = context;
        this.dialog = new ThemedDialog(this.context);
    }

    /**
     * Resource ids are resolved at once, so an unknown id throws here rather than when the dialog
     * is shown.
     */
    public DialogBuilder setMessage(int messageRes) {
        this.dialog.setMessage(this.context.getString(messageRes));
        return this;
    }

    public DialogBuilder lock() {
        this.dialog.lock();
        return this;
    }

    public DialogBuilder setWindowAnimations(int animationStyle) {
        this.dialog.setWindowAnimations(animationStyle);
        return this;
    }

    public DialogBuilder setStyle(int style) {
        this.dialog.setStyle(style);
        return this;
    }

    /**
     * Loads the array through the context's resources and forwards it to setItems with the same
     * index and listener.
     */
    public DialogBuilder setItemsRes(int itemsRes, int selectedIndex, DialogInterface.OnClickListener onClickListener) {
        return setItems(this.context.getResources().getStringArray(itemsRes), selectedIndex, onClickListener);
    }

    public DialogBuilder setItems(String[] items, int selectedIndex, DialogInterface.OnClickListener onClickListener) {
        this.dialog.setItems(items, selectedIndex, onClickListener);
        return this;
    }

    public DialogBuilder setNeutralButton(int textRes, DialogInterface.OnClickListener onClickListener) {
        setButton(DialogInterface.BUTTON_NEUTRAL, textRes, onClickListener);
        return this;
    }

    public DialogBuilder setNegativeButton(int textRes, DialogInterface.OnClickListener onClickListener) {
        setButton(DialogInterface.BUTTON_NEGATIVE, textRes, onClickListener);
        return this;
    }

    public DialogBuilder setPositiveButton(int textRes, DialogInterface.OnClickListener onClickListener) {
        setButton(DialogInterface.BUTTON_POSITIVE, textRes, onClickListener);
        return this;
    }

    /**
     * Shared by the three button setters, which differ only in the DialogInterface button
     * constant.
     */
    private void setButton(int whichButton, int textRes, DialogInterface.OnClickListener onClickListener) {
        this.dialog.setButton(whichButton, this.context.getString(textRes), onClickListener);
    }

    /**
     * Returns the same instance on every call; the caller is responsible for showing it.
     */
    public ThemedDialog getDialog() {
        return this.dialog;
    }
}
