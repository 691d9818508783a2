/*
 * Opens the auto-fill dialog on each tap, titled with the auto-fill hint, and hands it this
 * listener so the dialog can read fromDay to choose between the day and program mode settings.
 */
package app.util;

import android.app.Activity;
import android.view.View;

import com.kg.app.calmeria.App;
import com.kg.app.calmeria.R;

class AutoFillClickListener implements View.OnClickListener {

    final Activity activity;
    final boolean fromDay;

    AutoFillClickListener(Activity activity, boolean fromDay) {
        this.activity = activity;
        this.fromDay = fromDay;
    }

    @Override
    public void onClick(View v) {
        new AutoFillDialog(this, activity, R.layout.dialog_auto_fill, true, App.getStr(R.string.auto_fill_hint), App.getStr(R.string.button_save), null).show();
    }
}
