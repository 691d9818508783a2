/*
 * Fills a Spinner with the stored measures, followed by one trailing entry whose id is null. Every
 * selection runs the listener first; picking the trailing entry then moves the spinner back to
 * position 0. The adapter draws real measures in the main text colour and the trailing entry in
 * the create colour. In the drop-down only, it also shows the latest recorded value of any measure
 * that has records.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import app.core.DbManager;
import app.data.MeasureRepository;

import com.kg.app.calmeria.App;
import com.kg.app.calmeria.R;
import com.kg.app.calmeria.db.model.Measure;
import com.kg.app.calmeria.db.model.TranslatableString;

import java.util.ArrayList;
import java.util.List;

public class MeasureSpinner {
    private Spinner spinner;
    private MeasureSpinner.MeasureAdapter adapter;
    /**
     * Mirrors the adapter contents: the stored measures, then the null-id entry at the last index.
     */
    private ArrayList<Measure> items;
    private AppUtils.VoidAction listener;

    public MeasureSpinner(Activity activity, Spinner spinner, AppUtils.VoidAction listener) {
        this.spinner = spinner;
        this.listener = listener;
        adapter = new MeasureSpinner.MeasureAdapter(activity, new ArrayList<Measure>());
        spinner.setAdapter(adapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int selectedItemPosition, long selectedId) {
                // The listener runs before the reset, so while it runs the trailing entry is still
                // selected and getSelectedMeasure returns null.
                listener.run();

                // the last item is the "create" entry, it is never kept selected
                if (selectedItemPosition == items.size() - 1) {
                    // With no stored measures, the list holds only the trailing entry, so position
                    // 0 is that same entry.
                    spinner.setSelection(0);
                }
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        reloadItems();
    }

    public Measure getSelectedMeasure() {
        // Returns null for the null-id entry, otherwise the Measure at the selected position.
        if (items.get(spinner.getSelectedItemPosition()).getId() == null) return null;
        else return items.get(spinner.getSelectedItemPosition());
    }

    public Spinner getSpinner() {
        return spinner;
    }

    public void reloadItems() {
        App.log("updateItems");

        // Rebuilt from DbManager on each call, with the extra entry appended so that it is always
        // last.
        items = new ArrayList<Measure>(DbManager.getMeasures());

        items.add(new Measure(null, new TranslatableString(R.string.title_new_measure)));

        // The adapter keeps its own list, so it is cleared and refilled rather than given the new
        // items list.
        adapter.clear();
        adapter.addAll(items);
    }

    class MeasureAdapter extends ArrayAdapter {
        private final Context context;
        /**
         * This is the same list object the ArrayAdapter was built with, so the adapter's clear and
         * addAll change it too.
         */
        private final ArrayList items;

        public MeasureAdapter(Context context, ArrayList items1) {
            super(context, R.layout.spinner_measure_item, items1);
            this.context = context;
            this.items = items1;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return buildView(position, convertView, parent, true);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return buildView(position, convertView, parent, false);
        }

        /**
         * Reuses convertView when one is given, and keeps its two TextViews in a ViewHolder tag to
         * skip repeated findViewById calls.
         */
        private View buildView(int position, View convertView, ViewGroup parent, boolean showRecordValue) {
            Measure measure = (Measure) items.get(position);

            ViewHolder holder = null;
            if (convertView == null) {
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                convertView = inflater.inflate(R.layout.spinner_measure_item, parent, false);
                holder = new ViewHolder();
                holder.nameView = convertView.findViewById(R.id.measureName_TV);
                holder.valueView = convertView.findViewById(R.id.measureValue_TV);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.nameView.setText(measure.getName());
            // The value is hidden first because a recycled view may still be visible from an
            // earlier row.
            holder.valueView.setVisibility(View.GONE);

            if (measure.getId() == null) {
                holder.nameView.setTextColor(App.getAttrColor(context, R.attr.createItemTextColor));

                return convertView;
            }

            holder.nameView.setTextColor(App.getAttrColor(context, R.attr.mainTextColor));

            List records = MeasureRepository.getMeasureRecordsAscending(measure);

            // Only the drop-down shows values; the closed spinner shows just the name. The
            // ascending list is used only to test for records, and the value shown comes from
            // getLastMeasureRecord.
            if (showRecordValue && !records.isEmpty()) {
                holder.valueView.setText(AppUtils.formatDecimal(MeasureRepository.getLastMeasureRecord(measure).getVal()));
                holder.valueView.setVisibility(View.VISIBLE);
            }

            return convertView;
        }

        class ViewHolder {
            TextView nameView, valueView;
        }
    }
}
