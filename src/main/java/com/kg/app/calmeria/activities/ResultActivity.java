/*
 * Opens the workout result of one diary day. show puts the day's date into the intent as
 * milliseconds; onCreate turns it back into a LocalDate, looks the Day up, hosts ResultFragment
 * and keeps the Day for getDay.
 */
package com.kg.app.calmeria.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.kg.app.calmeria.App;
import com.kg.app.calmeria.R;
import com.kg.app.calmeria.db.model.Day;

import org.joda.time.LocalDate;

import app.calmeria.calc.ResultFragment;
import app.data.DayRepository;
import app.util.ViewHelpers;
import base.BaseActivity;

/** The workout result of one day of the current diary (ResultFragment). */
public class ResultActivity extends BaseActivity {

    private static final String EXTRA_DATE_LONG = "EXTRA_DATE_LONG";

    private Day day;

    public static void show(Activity activity, Day day) {
        Intent intent = new Intent(activity, ResultActivity.class);
        // Only the date travels in the intent; the Day itself is looked up again in onCreate.
        intent.putExtra(EXTRA_DATE_LONG, day.getLocalDate().toDate().getTime());
        activity.startActivity(intent);
    }

    public Day getDay() {
        return day;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra falls back to the current time, that is, today's day.
        day = DayRepository.getDayByDate(new LocalDate(getIntent().getLongExtra(EXTRA_DATE_LONG, System.currentTimeMillis())));
        // With no day for that date the screen closes before any layout is set.
        if (day == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_result);
        ViewHelpers.setupToolbar(this, App.getStr(R.string.title_result), true, false);
        // After a recreation the fragment manager restores the fragment itself, so it is added
        // only on a first start.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.result_container, new ResultFragment()).commit();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
