package com.kg.app.calmeria.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.kg.app.calmeria.R;
import com.kg.app.calmeria.db.model.Measure;
import com.kg.app.calmeria.db.model.MeasureRecord;

import java.util.List;

import app.data.MeasureRepository;
import app.util.AppUtils;
import app.util.ViewHelpers;
import base.BaseActivity;

/**
 * The photos of one measure's records, one at a time with the record's date and value; previous
 * and next step to the nearest older or newer record that has a photo. setMeasure chooses the
 * measure and the record (its index in the ascending list) before the screen starts.
 */
public class MeasurePhotoActivity extends BaseActivity {

    private static Measure measure;
    private static int startIndex;

    private List<MeasureRecord> records;
    private int index;

    public static void setMeasure(Measure measure, int index) {
        MeasurePhotoActivity.measure = measure;
        MeasurePhotoActivity.startIndex = index;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (measure == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_measure_photo);
        ViewHelpers.setupToolbar(this, measure.getName(), true, false);
        records = MeasureRepository.getMeasureRecordsAscending(measure);
        index = savedInstanceState != null ? savedInstanceState.getInt("index", startIndex) : startIndex;

        findViewById(R.id.photo_previous).setOnClickListener(v -> show(find(index, -1)));
        findViewById(R.id.photo_next).setOnClickListener(v -> show(find(index, 1)));
        show(index >= 0 && index < records.size() && records.get(index).getPhotoUri() != null ? index : find(-1, 1));
    }

    /** The nearest record with a photo from the given index in the given direction, or -1. */
    private int find(int from, int step) {
        for (int i = from + step; i >= 0 && i < records.size(); i += step) {
            if (records.get(i).getPhotoUri() != null) return i;
        }
        return -1;
    }

    private void show(int recordIndex) {
        if (recordIndex < 0) return;
        index = recordIndex;
        MeasureRecord record = records.get(index);
        AppUtils.loadImage(this, findViewById(R.id.photo_image), record.getPhotoUri(), 1024, R.drawable.ic_unknown);
        ((TextView) findViewById(R.id.photo_caption)).setText(
                AppUtils.formatDateWithDaysAgo(record.getLocalDate()) + " · " + AppUtils.formatDecimal(record.getVal()));
        findViewById(R.id.photo_previous).setVisibility(find(index, -1) < 0 ? View.INVISIBLE : View.VISIBLE);
        findViewById(R.id.photo_next).setVisibility(find(index, 1) < 0 ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("index", index);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
