/*
 * Wraps a Spinner over a list of options, with an optional default value placed first.
 * getSelectedValue maps the default to null, and the listener runs on each selection the Spinner
 * reports. selectValue picks the first option equal to the given value and leaves the selection
 * unchanged when none matches.
 */
package app.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

public class SingleSelectField {
    private Spinner spinner;
    private List options;
    private Object defaultValue;
    private AppUtils.VoidAction listener;



    public SingleSelectField(Context context, Spinner spinner, List options, Object _defaultValue, final AppUtils.VoidAction listener) {
        this.defaultValue = _defaultValue;
        this.spinner = spinner;
        this.listener = listener;

        this.options = new ArrayList<>();
        // The default takes index 0, which shifts the given options up by one.
        if (_defaultValue != null) this.options.add(_defaultValue);
        this.options.addAll(options);


        ArrayAdapter<Object> spinnerArrayAdapter = new ArrayAdapter<Object>(context, android.R.layout.simple_spinner_dropdown_item, this.options) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);

                // Only the closed spinner's view loses its left padding; drop-down rows come from
                // getDropDownView and keep the layout's padding.
                view.setPadding(0, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());

                return view;
            }
        };
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinnerArrayAdapter);

        this.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (SingleSelectField.this.listener != null) SingleSelectField.this.listener.run();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    public Object getSelectedValue() {
        Object sel = this.options.get(this.spinner.getSelectedItemPosition());

        // when default value is selected, return null
        return sel == this.defaultValue ? null : this.options.get(this.spinner.getSelectedItemPosition());
    }

    public void setListener(AppUtils.VoidAction listener) {
        this.listener = listener;
    }

    public void selectValue(Object _value) {
        for (int i = 0; i < options.size(); i++) {
            // Matching uses the option's equals, unlike the identity check in getSelectedValue.
            if (options.get(i).equals(_value)) {
                spinner.setSelection(i);
                break;
            }
        }
    }
}
