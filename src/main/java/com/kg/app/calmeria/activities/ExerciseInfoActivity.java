package com.kg.app.calmeria.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.kg.app.calmeria.App;
import com.kg.app.calmeria.R;
import com.kg.app.calmeria.db.model.Exercise;

import java.util.List;

import app.adapter.HistoryAdapter;
import app.calmeria.calc.ExerciseInfoFragment;
import app.data.ExerciseRepository;
import app.enums.StatParam;
import app.exercise.model.DiaryPeriod;
import app.exercise.model.ExerciseStat;
import app.sets.editor.ItemPicker;
import app.util.ChartUtils;
import app.util.ExerciseStats;
import app.util.ViewHelpers;
import base.BaseActivity;

/**
 * One exercise, opened by its dictionary instance id (EXTRA_ID): the info page (ExerciseInfoFragment)
 * and the statistics page over the period chosen in its period picker (a summary per statistic, the
 * chart of the first one and the history of days). EXTRA_OPEN_STATS opens on the statistics.
 */
public class ExerciseInfoActivity extends BaseActivity {

    private Exercise exercise;
    private boolean statsFilled;

    public Exercise getExercise() {
        return exercise;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        exercise = ExerciseRepository.getExerciseById(getIntent().getStringExtra("EXTRA_ID"));
        if (exercise == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_exercise_info);
        ViewHelpers.setupToolbar(this, exercise.getName(), true, false);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.exercise_info_container, new ExerciseInfoFragment()).commit();
        }

        findViewById(R.id.exercise_tab_info).setOnClickListener(v -> showStats(false));
        findViewById(R.id.exercise_tab_stats).setOnClickListener(v -> showStats(true));
        showStats(getIntent().getBooleanExtra("EXTRA_OPEN_STATS", false));
    }

    private void showStats(boolean stats) {
        findViewById(R.id.exercise_info_container).setVisibility(stats ? View.GONE : View.VISIBLE);
        findViewById(R.id.exercise_stats).setVisibility(stats ? View.VISIBLE : View.GONE);
        findViewById(R.id.exercise_tab_info).setAlpha(stats ? 0.5f : 1f);
        findViewById(R.id.exercise_tab_stats).setAlpha(stats ? 1f : 0.5f);
        if (stats && !statsFilled) {
            statsFilled = true;
            fillStats();
        }
    }

    /** The statistics of the period chosen in the period picker (ItemPicker), filled again on each change. */
    private void fillStats() {
        ItemPicker periods = new ItemPicker(this, findViewById(R.id.exercise_stats_period), null);
        periods.setChangeListener(() -> fillStats(periods.getCurrentItem()));
        fillStats(periods.getCurrentItem());
    }

    private void fillStats(DiaryPeriod period) {
        ExerciseStats stats = new ExerciseStats(exercise, period);

        ViewGroup summaries = findViewById(R.id.exercise_stats_summaries);
        summaries.removeAllViews();
        for (ExerciseStat stat : stats.getAllSummaries()) {
            summaries.addView(ViewHelpers.inflateExerciseItem(this, stat, exercise));
        }

        LineChart chart = findViewById(R.id.exercise_stats_chart);
        StatParam[] params = StatParam.getStatParamsForExercise(exercise, false);
        List<ExerciseStat> chartData = params.length == 0 ? null : stats.getChartData(params[0]);
        if (chartData == null || chartData.isEmpty()) {
            chart.setVisibility(View.GONE);
        } else {
            chart.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.exercise_stats_chart_title)).setText(params[0].toString());
            ChartUtils.setupLineChart(chart, chartData, true, false, 0);
        }

        RecyclerView history = findViewById(R.id.exercise_stats_history);
        history.setLayoutManager(new LinearLayoutManager(this));
        history.setNestedScrollingEnabled(false);
        history.setAdapter(new HistoryAdapter(this, exercise));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
