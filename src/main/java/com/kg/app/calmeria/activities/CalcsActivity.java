package com.kg.app.calmeria.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.kg.app.calmeria.App;
import com.kg.app.calmeria.R;

import app.calmeria.calc.BarbellCalcFragment;
import app.calmeria.calc.CalorieCalcFragment;
import app.calmeria.calc.RepsCalcFragment;
import app.core.DbManager;
import app.util.ViewHelpers;
import base.BaseActivity;

/**
 * The calculators in tabs: reps, barbell plates and calories. The chosen tab is kept in the
 * settings (calcHomeIndex) and opens again next time. The reps and barbell calculators start from
 * the diary's working weight and reps, which the set editor's "apply" writes before opening this
 * screen.
 */
public class CalcsActivity extends BaseActivity {

    /** Input is calculated once typing has paused this long. */
    private static final long CALC_DELAY_MS = 300;

    private static final int[] TAB_IDS = {R.id.calc_tab_reps, R.id.calc_tab_barbell, R.id.calc_tab_calories};

    /**
     * Runs a calculator's calculation on the handler's thread after a short pause. A newer request
     * for the same results view replaces one still waiting, so typing recalculates once.
     */
    public static void postCalc(Handler handler, View resultsView, Runnable calc) {
        handler.removeCallbacksAndMessages(resultsView);
        handler.postAtTime(calc, resultsView, SystemClock.uptimeMillis() + CALC_DELAY_MS);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calcs);
        ViewHelpers.setupToolbar(this, App.getStr(R.string.title_calcs), true, false);

        for (int i = 0; i < TAB_IDS.length; i++) {
            final int index = i;
            findViewById(TAB_IDS[i]).setOnClickListener(v -> selectTab(index));
        }
        int index = DbManager.getSettings().getCalcHomeIndex();
        selectTab(index >= 0 && index < TAB_IDS.length ? index : 0);
    }

    private void selectTab(int index) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            TextView tab = findViewById(TAB_IDS[i]);
            tab.setSelected(i == index);
            tab.setAlpha(i == index ? 1f : 0.5f);
        }
        Fragment fragment = index == 0 ? new RepsCalcFragment() : index == 1 ? new BarbellCalcFragment() : new CalorieCalcFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.calc_container, fragment).commit();

        if (DbManager.getSettings().getCalcHomeIndex() != index) {
            DbManager.getRealm().executeTransaction(realm -> {
                DbManager.getSettings().setCalcHomeIndex(index);
                DbManager.saveData(realm);
            });
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
