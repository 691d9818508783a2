package app.sets.editor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.kg.app.calmeria.App;

import app.util.ViewHelpers;

/**
 * A form in a material dialog. The layout is inflated and shown as the dialog's custom view;
 * bindViews fills it once the dialog exists, so getDialog() works there. The positive button runs
 * validate(): a non-null answer is shown as an error and the dialog stays open, otherwise onSave
 * runs and the dialog closes. The neutral button shows only when its text is non-null and runs
 * onDelete, which closes the dialog itself when it needs to.
 */
public class FormDialog {

    private final Context context;
    private final int layoutRes;
    private final boolean wrapInScrollView;
    private final String title;
    private final String positiveText;
    private final String neutralText;
    private MaterialDialog dialog;

    public FormDialog(Context context, int layoutRes, boolean wrapInScrollView, String title, String positiveText, String neutralText) {
        this.context = context;
        this.layoutRes = layoutRes;
        this.wrapInScrollView = wrapInScrollView;
        this.title = title;
        this.positiveText = positiveText;
        this.neutralText = neutralText;
    }

    /** Error text for the form's input, or null when it may be saved. */
    public String validate() {
        return null;
    }

    public void bindViews(View view, MaterialDialog.Builder builder) {
    }

    /** Neutral button. */
    public void onDelete(View view) {
    }

    /** Positive button, after validate() has passed. */
    public void onSave(View view) {
    }

    /** A title that replaces the constructor's; null keeps it. */
    public String getTitle() {
        return null;
    }

    /** A neutral text that replaces the constructor's; null keeps it. */
    public String getNeutralText() {
        return null;
    }

    public MaterialDialog getDialog() {
        return dialog;
    }

    public void show() {
        View view = LayoutInflater.from(context).inflate(layoutRes, null);
        String titleText = getTitle() != null ? getTitle() : title;
        String neutral = getNeutralText() != null ? getNeutralText() : neutralText;

        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .customView(view, wrapInScrollView)
                .positiveText(positiveText)
                .autoDismiss(false)
                .onPositive((d, which) -> {
                    String error = validate();
                    if (error != null) {
                        App.showMessage(error, App.MessageType.ERROR);
                        return;
                    }
                    onSave(view);
                    dismiss();
                })
                .onNeutral((d, which) -> onDelete(view));
        if (titleText != null) builder.title(titleText);
        if (neutral != null) builder.neutralText(neutral);

        dialog = builder.build();
        bindViews(view, builder);
        ViewHelpers.styleDialog(dialog);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }
}
