/*
 * Handles the add button of the program picker. Once the purchase check passes, it gives the
 * picker's selected exercises and the workout name to the caller's callback. When a day was given,
 * it then passes the workout and the day's date to the current diary and stores the program id,
 * all in one Realm transaction, before closing the dialog.
 */
package app.dialogs;

import android.app.Activity;
import android.app.Dialog;

import app.billing.BillingHelper;
import app.core.DbManager;
import app.data.DiaryRepository;
import app.sets.editor.MessageDialog;

import com.kg.app.calmeria.db.model.Day;

class Confirm implements MessageDialog.ButtonClickListener {
    private final Day day;
    private final Activity activity;
    private final ExerciseDialog.SelectionCallback selectCallback;
    final ProgramPickerDialog owner;

    Confirm(ProgramPickerDialog p, Activity a, ExerciseDialog.SelectionCallback c, Day d) {
        owner = p;
        activity = a;
        selectCallback = c;
        day = d;
    }

    @Override
    public void onClick(Dialog dialog) {
        // A failed check returns before anything is passed on, and the dialog stays open.
        if (!BillingHelper.ensurePurchased(activity, false)) {
            return;
        }
        selectCallback.onExercisesSelected(owner.exerciseAdapter.getSelectedExercises(), owner.workout.getName());

        // Remember the program/workout in diary
        if (day != null) {
            DbManager.getRealm().executeTransaction(r -> {
                DiaryRepository.getCurrentDiary().updateWorkoutDateLastIfNeeded(owner.workout, day.getLocalDate());
                DiaryRepository.getCurrentDiary().setLastProgramId(owner.program.getId());
                DbManager.saveData(r);
            });
        }
        dialog.dismiss();
    }
}
