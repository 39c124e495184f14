package support.lib.core;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Fluent builder around a single ThemedDialog. The dialog is created, and so registered, in the
 * constructor, even if it is never shown. getDialog returns it; nothing here shows it.
 */
public class DialogBuilder {
    private ThemedDialog dialog = null;
    private Context context = null;

    public DialogBuilder(Context context) {
        this.context = context;
        this.dialog = new ThemedDialog(this.context);
    }

    /**
     * Int arguments are resource ids, resolved with the builder's context.
     */
    public DialogBuilder setMessage(int i) {
        this.dialog.setMessage(this.context.getString(i));
        return this;
    }

    public DialogBuilder lock() {
        this.dialog.lock();
        return this;
    }

    public DialogBuilder setWindowAnimations(int i) {
        this.dialog.setWindowAnimations(i);
        return this;
    }

    public DialogBuilder setStyle(int i) {
        this.dialog.setStyle(i);
        return this;
    }

    public DialogBuilder setItemsRes(int i, int i2, DialogInterface.OnClickListener onClickListener) {
        return setItems(this.context.getResources().getStringArray(i), i2, onClickListener);
    }

    public DialogBuilder setItems(String[] strArr, int i, DialogInterface.OnClickListener onClickListener) {
        this.dialog.setItems(strArr, i, onClickListener);
        return this;
    }

    public DialogBuilder setNeutralButton(int i, DialogInterface.OnClickListener onClickListener) {
        setButton(DialogInterface.BUTTON_NEUTRAL, i, onClickListener);
        return this;
    }

    public DialogBuilder setNegativeButton(int i, DialogInterface.OnClickListener onClickListener) {
        setButton(DialogInterface.BUTTON_NEGATIVE, i, onClickListener);
        return this;
    }

    public DialogBuilder setPositiveButton(int i, DialogInterface.OnClickListener onClickListener) {
        setButton(DialogInterface.BUTTON_POSITIVE, i, onClickListener);
        return this;
    }

    private void setButton(int i, int i2, DialogInterface.OnClickListener onClickListener) {
        this.dialog.setButton(i, this.context.getString(i2), onClickListener);
    }

    public ThemedDialog getDialog() {
        return this.dialog;
    }
}
