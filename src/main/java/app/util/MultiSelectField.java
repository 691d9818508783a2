/*
 * Turns a TextView into a chooser. A tap opens a Material dialog that lists the options:
 * multi-choice with OK and Cancel, or single-choice with Cancel only. An optional defaultValue is
 * placed first among the options. Choices are kept in selected as option objects, not as indexes.
 * Each change from the dialog, setValue or setValues rewrites the text and then runs the listener.
 * The text shows the choices joined by ", ", or emptyText when nothing is chosen.
 */
package app.util;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.kg.app.calmeria.R;

import java.util.ArrayList;
import java.util.List;

public class MultiSelectField {
    private TextView textView;
    private List options;
    private Object defaultValue;
    private AppUtils.VoidAction listener;
    private String emptyText;
    /**
     * Replaced rather than changed in place on each update, so a reference taken earlier keeps the
     * old choices.
     */
    public List selected;

    public MultiSelectField(Context context, TextView textView, List options, Object defaultValue, final String title, boolean canSelectMultiple, AppUtils.VoidAction listener) {
        this.textView = textView;
        this.emptyText = title;
        this.defaultValue = defaultValue;
        this.listener = listener;

        this.options = new ArrayList<>();
        // The default value takes index 0, which shifts every given option up by one.
        if (defaultValue != null) this.options.add(defaultValue);
        this.options.addAll(options);

        selected = new ArrayList<>();
        updateText();

        // The dialog title falls back to the default value's text when no title is given.
        final String dialogTitle = emptyText != null ? emptyText : this.defaultValue.toString();

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (canSelectMultiple) {
                    // The current choices are turned back into indexes to preselect them; a chosen
                    // object not found in options gives -1.
                    List<Integer> _selected = new ArrayList<>();
                    for (Object obj : selected) {
                        _selected.add(MultiSelectField.this.options.indexOf(obj));
                    }

                    ViewHelpers.styleDialog(new com.afollestad.materialdialogs.MaterialDialog.Builder(context)
                        .title(dialogTitle)
                        .items(MultiSelectField.this.options)
                        .itemsCallbackMultiChoice(_selected.toArray(new Integer[_selected.size()]), (dialog, integers, sequences) -> {
                            selected = new ArrayList<>();

                            // Example: with options [Any, A, B] and indexes 0 and 2 checked,
                            // selected becomes [Any, B].
                            for (int i : integers) {
                                selected.add(MultiSelectField.this.options.get(i));
                            }

                            updateText();
                            if (MultiSelectField.this.listener != null) MultiSelectField.this.listener.run();

                            return true;
                        })
                        .positiveText(R.string.button_ok)
                        .negativeText(R.string.button_cancel)
                        .show()
                    );
                } else {
                    // Gives -1 when nothing is chosen yet, which passes no preselected row to the
                    // single-choice list.
                    int selectedIndex = selected.isEmpty() ? -1 : MultiSelectField.this.options.indexOf(selected.get(0));

                    ViewHelpers.styleDialog(new com.afollestad.materialdialogs.MaterialDialog.Builder(context)
                            .title(dialogTitle)
                            .items(MultiSelectField.this.options)
                            .itemsCallbackSingleChoice(selectedIndex, (dialog, itemView, which, text) -> {
                                selected = new ArrayList<>();
                                // A single choice replaces the whole list with one item.
                                selected.add(MultiSelectField.this.options.get(which));
                                updateText();
                                if (MultiSelectField.this.listener != null) MultiSelectField.this.listener.run();

                                return true;
                            })
                            .negativeText(R.string.button_cancel)
                            .show()
                    );
                }
            }
        });
    }

    private void updateText() {
        if (selected.isEmpty())
            this.textView.setText(emptyText);
        else {
            String str = "";

            for (Object o : selected) {
                // Example: [A, B] builds "A, B, ", and cutting the last two characters gives "A,
                // B".
                str += o + ", ";
            }

            str = str.substring(0, str.length() - 2);
            this.textView.setText(str);
        }

        // The field is hidden when there are no options at all, counting the default value.
        this.textView.setVisibility(options.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public Object getSelectedValue() {
        // Uses an identity check, so only the exact default object counts as no selection; only
        // the first choice is ever returned.
        if (selected.isEmpty() || selected.get(0) == defaultValue) return null;

        return selected.get(0);
    }

    public List getSelected() {
        return this.selected;
    }

    public View getView() {
        return textView;
    }

    public void setListener(AppUtils.VoidAction listener) {
        this.listener = listener;
    }

    /**
     * The value is stored as given, without checking it against options, and the listener runs
     * just as after a dialog choice.
     */
    public void setValue(Object _value) {
        selected = new ArrayList<>();
        selected.add(_value);

        updateText();
        if (this.listener != null) listener.run();
    }

    public void setValues(List values) {
        selected = new ArrayList<>();
        selected.addAll(values);

        updateText();
        if (this.listener != null) listener.run();
    }
}
