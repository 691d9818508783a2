/*
 * Dialog form that edits the auto-fill preferences: which set-filling mode to use, and whether set
 * difficulties, exercise comments and the day comment are included. bindViews loads the current
 * settings into a radio group and three checkboxes, and the listener's fromDay flag picks the day
 * or program mode setting. onSave hands the dialog to SaveAutoFillTransaction, which reads the
 * same widgets back inside a Realm write. selectedWeightsMode maps the checked radio back to an
 * AutoFillMode for that transaction.
 */
package app.util;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.core.DbManager;
import app.enums.AutoFillMode;
import app.sets.editor.FormDialog;
import com.afollestad.materialdialogs.MaterialDialog;
import com.kg.app.calmeria.App;
import com.kg.app.calmeria.R;

class AutoFillDialog extends FormDialog {

    /**
     * Source of the fromDay flag. It is read both here when loading and by SaveAutoFillTransaction
     * when storing, so one dialog instance loads and saves the same setting.
     */
    final AutoFillClickListener listener;
    RadioGroup weightsRadioGroup;
    RadioButton copyWeightsRadio;
    CheckBox difficultyCheckBox;
    CheckBox commentsCheckBox;
    CheckBox dayCommentCheckBox;

    AutoFillDialog(AutoFillClickListener listener, Context context, int layoutItemId, boolean isNeutralVisible, String title, String positiveLabel, String neutralLabel) {
        super(context, layoutItemId, isNeutralVisible, title, positiveLabel, neutralLabel);
        this.listener = listener;
    }

    @Override
    public String getNeutralText() {
        return null;
    }

    @Override
    public void bindViews(View formView, MaterialDialog.Builder dialogBuilder) {
        this.weightsRadioGroup = formView.findViewById(R.id.weightsRadioGroup);
        this.copyWeightsRadio = formView.findViewById(R.id.auto_weight_copy_weight_copy_reps_radio);
        this.difficultyCheckBox = formView.findViewById(R.id.difficultyCheckBox);
        this.commentsCheckBox = formView.findViewById(R.id.commentsCheckBox);
        this.dayCommentCheckBox = formView.findViewById(R.id.dayCommentCheckBox);

        formView.findViewById(R.id.inputHintView).setOnClickListener(view -> App.showLongMessage(App.getStr(R.string.auto_fill_hint1), App.MessageType.DEFAULT));

        // Preselects the radio that matches the stored mode, so a stored AUTO_WEIGHTS_COPY_REPS
        // checks auto_weight_copy_reps_radio. A value with no case leaves the group as it was
        // inflated.
        switch (listener.fromDay ? DbManager.getSettings().getAutoFillWeightsFromDayMode() :
                DbManager.getSettings().getAutoFillWeightsFromProgramMode()) {
            case NOT_ADD_SETS: weightsRadioGroup.check(R.id.dont_add_sets_radio); break;
            case EMPTY_WEIGHTS_COPY_REPS: weightsRadioGroup.check(R.id.copy_reps_radio); break;
            case COPY_WEIGHTS_COPY_REPS: weightsRadioGroup.check(R.id.auto_weight_copy_weight_copy_reps_radio); break;
            case AUTO_WEIGHTS_COPY_REPS: weightsRadioGroup.check(R.id.auto_weight_copy_reps_radio); break;
            case AUTO_WEIGHTS_AUTO_REPS: weightsRadioGroup.check(R.id.auto_weight_auto_reps_radio); break;
        }

        // The three option flags are shared by both contexts; only the weights mode has separate
        // day and program settings.
        difficultyCheckBox.setChecked(DbManager.getSettings().isAutoFillOptionSetDifficulties());
        commentsCheckBox.setChecked(DbManager.getSettings().isAutoFillOptionExerciseComments());
        dayCommentCheckBox.setChecked(DbManager.getSettings().isAutoFillOptionDayComment());

        // Outside the day context the day-comment option and the copy-weights choice are hidden,
        // so the user picks among the four remaining modes.
        if(!listener.fromDay) {
            dayCommentCheckBox.setVisibility(View.GONE);
            copyWeightsRadio.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSave(View formView) {
        // Runs the save as a synchronous Realm transaction, which commits when execute returns
        // normally and cancels the write if it throws.
        DbManager.getRealm().executeTransaction(new SaveAutoFillTransaction(this));
    }

    /**
     * Must stay in step with the switch in bindViews. If nothing is checked, the result falls
     * back to EMPTY_WEIGHTS_COPY_REPS.
     */
    final AutoFillMode selectedWeightsMode() {
        int checkedId = weightsRadioGroup.getCheckedRadioButtonId();
        if (checkedId == R.id.dont_add_sets_radio) {
            return AutoFillMode.NOT_ADD_SETS;
        } else if (checkedId == R.id.copy_reps_radio) {
            return AutoFillMode.EMPTY_WEIGHTS_COPY_REPS;
        } else if (checkedId == R.id.auto_weight_copy_weight_copy_reps_radio) {
            return AutoFillMode.COPY_WEIGHTS_COPY_REPS;
        } else if (checkedId == R.id.auto_weight_copy_reps_radio) {
            return AutoFillMode.AUTO_WEIGHTS_COPY_REPS;
        } else if (checkedId == R.id.auto_weight_auto_reps_radio) {
            return AutoFillMode.AUTO_WEIGHTS_AUTO_REPS;
        } else {
            return AutoFillMode.EMPTY_WEIGHTS_COPY_REPS;
        }
    }

}
