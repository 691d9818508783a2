/*
 * Shows and edits the dated values recorded for one measure. onCreate wires the add button and
 * builds the spinner through setupSpinner. A spinner selection calls reload, which reads the
 * selected measure's records oldest first, feeds them to the line chart and gives a new adapter
 * the chart and reload as a callback. showRecordEditor is static, so other screens can open the
 * same form; each save or delete runs in a Realm transaction with DbManager.saveData and then
 * calls its onDone, which here is reload. showMeasures opens the measure picker, and when it
 * closes setupSpinner builds or refreshes the spinner.
 */
package com.kg.app.calmeria.activities;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.mikephil.charting.charts.LineChart;
import com.kg.app.calmeria.App;
import com.kg.app.calmeria.R;
import com.kg.app.calmeria.db.model.Measure;
import com.kg.app.calmeria.db.model.MeasureRecord;
import com.kg.app.calmeria.views.RecyclerViewEmptySupport;

import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.List;

import app.adapter.MeasureRecordAdapter;
import app.core.DbManager;
import app.data.MeasureRepository;
import app.dialogs.ImagePickerDialog;
import app.dialogs.MeasureDialogs;
import app.exercise.model.ExerciseStat;
import app.sets.editor.FormDialog;
import app.util.AppUtils;
import app.util.ChartUtils;
import app.util.MeasureSpinner;
import app.util.ViewHelpers;
import base.BaseActivity;

/**
 * The records of one measure of the current diary: the measure is picked in a spinner (its last
 * entry opens the list of measures), its values are charted and listed newest first, and records
 * are added and edited in showRecordEditor. With no measures yet the list of measures opens first.
 */
public class MeasureRecordsActivity extends BaseActivity {

    /**
     * Stays null until at least one measure exists; selectedMeasure and the spinner callback both
     * check for that.
     */
    private MeasureSpinner measureSpinner;
    private LineChart chart;
    private RecyclerViewEmptySupport list;

    /**
     * Adds a record of the measure (record null) or edits the given one, then runs onDone.
     *
     * @param date the date of a new record; null is today
     */
    public static void showRecordEditor(Activity activity, Measure measure, MeasureRecord record, LocalDate date, AppUtils.VoidAction onDone) {
        // A null record means adding: the Add label is used and no Delete button is offered.
        boolean isNew = record == null;
        new FormDialog(activity, R.layout.activity_measure_record_editor, true, measure.getName(),
                App.getStr(isNew ? R.string.button_add : R.string.button_save),
                isNew ? null : App.getStr(R.string.button_delete)) {

            EditText valueInput;
            EditText commentInput;
            DatePicker datePicker;
            ImageView photoView;
            Uri photoUri;

            // Returns null to accept the form or the error text to show; only text that
            // Float.parseFloat accepts passes, so an empty field or "1,5" is refused.
            @Override
            public String validate() {
                try {
                    Float.parseFloat(valueInput.getText().toString());
                    return null;
                } catch (NumberFormatException e) {
                    return App.getStr(R.string.error_measure_value);
                }
            }

            @Override
            public void bindViews(View view, MaterialDialog.Builder builder) {
                valueInput = view.findViewById(R.id.record_value);
                commentInput = view.findViewById(R.id.record_comment);
                datePicker = view.findViewById(R.id.record_date);
                photoView = view.findViewById(R.id.record_photo);

                // A new record shows the given date or today; an edited one shows its own stored
                // date.
                LocalDate shownDate = isNew ? (date != null ? date : LocalDate.now()) : record.getLocalDate();
                // DatePicker months run 0 to 11 while Joda's run 1 to 12, so March (3) is passed
                // as 2; onSave adds the 1 back.
                datePicker.updateDate(shownDate.getYear(), shownDate.getMonthOfYear() - 1, shownDate.getDayOfMonth());
                if (!isNew) {
                    valueInput.setText(AppUtils.formatDecimal(record.getVal()));
                    commentInput.setText(record.getComment());
                }
                // For a new record this also sets photoUri to null, so the record is saved without
                // a photo unless one is picked.
                setPhoto(isNew ? null : record.getPhotoUri());
                // Here this is the dialog, so the picked image goes through setPhoto and is kept
                // for onSave.
                photoView.setOnClickListener(v -> new ImagePickerDialog(activity, null, false, false, false, this::setPhoto));
                ViewHelpers.focusAndShowKeyboard(activity, valueInput);
            }

            // Keeps the uri for onSave and shows it in photoView through AppUtils.loadImage.
            private void setPhoto(Uri uri) {
                photoUri = uri;
                AppUtils.loadImage(activity, photoView, uri, 256, R.drawable.ic_unknown);
            }

            @Override
            public void onDelete(View view) {
                // The removal and saveData share one transaction, and onDone runs only after it,
                // so reload reads the list without the record.
                DbManager.getRealm().executeTransaction(realm -> {
                    MeasureRepository.removeMeasureRecord(record);
                    DbManager.saveData(realm);
                });
                onDone.run();
                dismiss();
            }

            @Override
            public void onSave(View view) {
                // Rebuilt from the picker with the month plus one, matching the conversion in
                // bindViews.
                LocalDate day = new LocalDate(datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth());
                // A new MeasureRecord is built for edits too; the comment is trimmed and the photo
                // is whatever setPhoto last stored.
                MeasureRecord saved = new MeasureRecord(measure.getId(), AppUtils.parseFloatOrZero(valueInput.getText().toString()),
                        commentInput.getText().toString().trim(), day.toDate(), photoUri);
                // Realm cancels the whole transaction on an exception, so the old record's removal
                // and the new one's insert are kept together or not at all.
                DbManager.getRealm().executeTransaction(realm -> {
                    // An edited record is replaced by the new values.
                    if (!isNew) MeasureRepository.removeMeasureRecord(record);
                    MeasureRepository.addMeasureRecord(saved);
                    DbManager.saveData(realm);
                });
                onDone.run();
            }
        }.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_measure_records);
        ViewHelpers.setupToolbar(this, App.getStr(R.string.title_measures), true, false);

        chart = findViewById(R.id.measure_chart);
        list = findViewById(R.id.measure_records_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setEmptyView(findViewById(R.id.measure_records_empty), false);

        // With no measure selected (no spinner yet, or nothing picked) the add button opens the
        // measure picker instead of the editor.
        findViewById(R.id.measure_record_add).setOnClickListener(v -> {
            Measure measure = selectedMeasure();
            if (measure == null) showMeasures();
            else showRecordEditor(this, measure, null, null, this::reload);
        });

        // The spinner reports its first selection once laid out, and that loads the records.
        setupSpinner();
        // A diary with no measures goes straight to the picker; setupSpinner has then returned
        // without building a spinner.
        if (DbManager.getMeasures().isEmpty()) showMeasures();
    }

    /** The spinner is made once there are measures to pick; later it reloads them. */
    private void setupSpinner() {
        // Reached again after the picker closes: the measures may have changed, so the items and
        // the shown records are refreshed.
        if (measureSpinner != null) {
            measureSpinner.reloadItems();
            reload();
            return;
        }
        // Still no measures: the spinner stays null and the add button keeps opening the picker.
        if (DbManager.getMeasures().isEmpty()) return;
        measureSpinner = new MeasureSpinner(this, findViewById(R.id.measure_spinner), () -> {
            // Skips a callback that arrives before the constructor has returned and the field is
            // assigned.
            if (measureSpinner == null) return;
            // The spinner's last entry is no measure: it opens the list of measures.
            if (measureSpinner.getSelectedMeasure() == null) {
                showMeasures();
            } else {
                reload();
            }
        });
    }

    private Measure selectedMeasure() {
        // A negative position means nothing is selected, which is handled like having no spinner.
        if (measureSpinner == null || measureSpinner.getSpinner().getSelectedItemPosition() < 0) return null;
        return measureSpinner.getSelectedMeasure();
    }

    private void showMeasures() {
        MeasureDialogs.showMeasurePicker(this, this::setupSpinner);
    }

    private void reload() {
        Measure measure = selectedMeasure();
        // The records arrive oldest first, so the chart gets its points in date order, each as an
        // ExerciseStat of value and date.
        List<ExerciseStat> values = new ArrayList<>();
        if (measure != null) {
            for (MeasureRecord record : MeasureRepository.getMeasureRecordsAscending(measure)) {
                values.add(new ExerciseStat(record.getVal(), record.getLocalDate()));
            }
        }
        // The chart is hidden rather than drawn empty when no measure is selected or it has no
        // records.
        chart.setVisibility(values.isEmpty() ? View.GONE : View.VISIBLE);
        if (!values.isEmpty()) ChartUtils.setupLineChart(chart, values, true, false, 0);
        // A new adapter is built on every reload with the current measure, which may be null, and
        // is given the chart and reload as well.
        list.setAdapter(new MeasureRecordAdapter(this, measure, chart, this::reload));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up only finishes, going back to whichever screen started this one.
        finish();
        return true;
    }
}
