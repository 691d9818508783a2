/*
 * Lists the sets of one exercise and shows each in two value columns chosen by the exercise type.
 * When editable, tapping a row opens a dialog driven by a SetEditor to add, edit, apply or delete
 * a set. Every write (save, delete, apply, drag move) runs inside a Realm transaction, and saves
 * and deletes report back through OnSetChangedListener. Static helpers prefill sets from an
 * earlier exercise according to the app's auto-fill settings. The static highlightPending flag and
 * highlightedExerciseId are shared across instances; while the flag is set, binding the
 * highlighted set of the matching exercise calls ViewHelpers.performDelayedTap on its row.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.kg.app.calmeria.App;
import com.kg.app.calmeria.R;
import com.kg.app.calmeria.activities.CalcsActivity;
import com.kg.app.calmeria.db.model.Band;
import com.kg.app.calmeria.db.model.Exercise;
import com.kg.app.calmeria.db.model.Set;
import com.kg.app.calmeria.views.BandView;

import app.core.DbManager;

import app.enums.CopyMode;
import app.enums.AutoFillMode;
import app.enums.SetType;

import java.util.List;

import app.util.AppUtils;
import app.util.ViewHelpers;
import app.util.SwipeCallback;

import app.exercise.model.ExerciseGroup;
import app.dialogs.ExerciseDayPagerDialog;
import app.sets.editor.SetEditor;

import org.joda.time.LocalDate;

public class SetsAdapter extends RecyclerView.Adapter<SetsAdapter.SetViewHolder> implements SwipeCallback.SwipeListener {

    /**
     * Package-visible so RemoveSetTransaction and ApplyWorkingSetTransaction can read the exercise
     * and its sets.
     */
    Exercise exercise = null;
    /**
     * Never read here except to pass it through unchanged to the listener.
     */
    boolean lastInGroup = false;
    OnSetChangedListener listener = null;
    /**
     * Static, so every adapter instance shares it. showSetDialog sets it; the constructor and set
     * removal clear it.
     */
    static boolean highlightPending = false;
    /**
     * Compared with the bound exercise's id; only sets of the exercise with this id are
     * auto-tapped while highlightPending is true.
     */
    public static String highlightedExerciseId = null;
    /**
     * Used to look up the previous exercise and, when it equals today, to show the marker on
     * highlighted sets.
     */
    private LocalDate date;
    private Activity activity;
    private boolean editable = false;
    /**
     * The value -1 selects no row; the row whose position matches gets the marker.
     */
    private int selectedPosition = -1;

    static class SetViewHolder extends RecyclerView.ViewHolder {
        View difficultyBar;
        TextView comment;
        BandView bands;
        View root;
        TextView value;
        TextView unit;
        TextView secondValue;
        TextView secondUnit;
        View marker;
        View highlight;

        SetViewHolder(View view) {
            super(view);
            root = view;
            comment = view.findViewById(R.id.comment);
            bands = view.findViewById(R.id.bands);
            value = view.findViewById(R.id.value);
            unit = view.findViewById(R.id.unit);
            secondValue = view.findViewById(R.id.secondValue);
            secondUnit = view.findViewById(R.id.secondUnit);
            highlight = view.findViewById(R.id.selectArea);
            marker = view.findViewById(R.id.marker);
            difficultyBar = view.findViewById(R.id.difficultyBar);
        }
    }

    public SetsAdapter(Activity activity, final Exercise exercise, boolean editable, LocalDate date, boolean lastInGroup, OnSetChangedListener listener) {
        super();
        this.activity = activity;
        this.exercise = exercise;
        this.editable = editable;
        this.date = date;
        this.lastInGroup = lastInGroup;
        this.listener = listener;
        this.selectedPosition = -1;
        // Because the flag is static, creating any adapter cancels a pending highlight left by
        // another instance.
        highlightPending = false;
    }

    /**
     * Заполняем сеты в упражнениях в соответствии с настройкой авто заполнения
     * предыдущими упражнениями
     *
     * @param exercises - все упражнения в списке
     * @param date - дата
     * @param programDate - дата программы
     */
    public static void autoFillExercises(List<Exercise> exercises, LocalDate date, LocalDate programDate) {
        for (Exercise exercise : exercises) {
            autoFillExercise(exercise, date, programDate);
            // Superset exercises are filled with the same dates, one level deep.
            for (Exercise supersetExercise : exercise.getSupersetExercises()) {
                autoFillExercise(supersetExercise, date, programDate);
            }
        }
    }

    private static void autoFillExercise(Exercise exercise, LocalDate date, LocalDate programDate) {
        // The exercise comment is cleared unless the settings keep comments.
        if (!DbManager.getSettings().isAutoFillOptionExerciseComments()) {
            exercise.setComment("");
        }

        // When difficulties are not kept, every set is reset to NONE with an empty comment. When
        // they are kept, the auto modes below may overwrite them from the previous exercise.
        if (!DbManager.getSettings().isAutoFillOptionSetDifficulties()) {
            for (int i = 0; i < exercise.getSets().size(); i++) {
                Set set = exercise.getSets().get(i);
                set.setDifficulty(SetType.NONE);
                set.setComment("");
            }
        }

        AutoFillMode mode;
        // A null programDate selects the mode from getAutoFillWeightsFromProgramMode; any other
        // value selects getAutoFillWeightsFromDayMode.
        if (programDate == null) {
            mode = DbManager.getSettings().getAutoFillWeightsFromProgramMode();
        } else {
            mode = DbManager.getSettings().getAutoFillWeightsFromDayMode();
        }
        if (mode == AutoFillMode.NOT_ADD_SETS) {
            // This mode drops every copied set, leaving the exercise empty.
            exercise.getSets().clear();
        } else {
            for (int i = 0;i < exercise.getSets().size();i++) {
                Set set = exercise.getSets().get(i);
                // Zeroes one value per type and keeps the other. WEIGHT_REPS and TIME_WEIGHT lose
                // the weight, TIME_DISTANCE loses the distance and TIME_REPS loses the reps.
                if (mode == AutoFillMode.EMPTY_WEIGHTS_COPY_REPS) {
                    switch (exercise.getExerciseType()) {
                        case WEIGHT_REPS:
                            set.setWeight(0);
                            break;
                        case TIME_DISTANCE:
                            set.setDistance(0);
                            break;
                        case TIME_WEIGHT:
                            set.setWeight(0);
                            break;
                        case TIME_REPS:
                            set.setReps(0);
                            break;
                    }
                } else if (mode == AutoFillMode.AUTO_WEIGHTS_COPY_REPS || mode == AutoFillMode.AUTO_WEIGHTS_AUTO_REPS) {
                    // Looked up again for each set; with no previous exercise the set is left as
                    // it is.
                    ExerciseGroup prevExerciseGroup = exercise.getPrevExercise(date);
                    Exercise prevExercise = prevExerciseGroup == null ? null : prevExerciseGroup.getLastExercise();
                    if (prevExercise != null) {
                        // The index is clamped, so extra sets reuse the previous exercise's last
                        // set. If it had 3 sets and this one has 5, sets 3 and 4 both copy its set
                        // 2; an empty previous exercise yields a blank Set.
                        Set prevSet = copySetAt(prevExercise, i);
                        if (DbManager.getSettings().isAutoFillOptionSetDifficulties()) {
                            set.setDifficulty(prevSet.getDifficulty());
                            set.setComment(prevSet.getComment());
                        }
                        // Both auto modes copy the weight or distance and its unit. Only
                        // AUTO_WEIGHTS_AUTO_REPS also copies reps for WEIGHT_REPS or the time for
                        // the timed types. TIME_REPS copies reps in both modes.
                        switch (exercise.getExerciseType()) {
                            case WEIGHT_REPS:
                                set.setWeight(prevSet.getWeight());
                                set.setWeightUnit(prevSet.getWeightUnit());
                                if (mode == AutoFillMode.AUTO_WEIGHTS_AUTO_REPS) {
                                    set.setReps(prevSet.getReps());
                                }
                                break;
                            case TIME_DISTANCE:
                                if (mode == AutoFillMode.AUTO_WEIGHTS_AUTO_REPS) {
                                    set.setTimeSeconds(prevSet.getTimeSeconds());
                                }
                                set.setDistance(prevSet.getDistance());
                                set.setDistanceUnit(prevSet.getDistanceUnit());
                                break;
                            case TIME_WEIGHT:
                                if (mode == AutoFillMode.AUTO_WEIGHTS_AUTO_REPS) {
                                    set.setTimeSeconds(prevSet.getTimeSeconds());
                                }
                                set.setWeight(prevSet.getWeight());
                                set.setWeightUnit(prevSet.getWeightUnit());
                                break;
                            case TIME_REPS:
                                if (mode == AutoFillMode.AUTO_WEIGHTS_AUTO_REPS) {
                                    set.setTimeSeconds(prevSet.getTimeSeconds());
                                }
                                set.setReps(prevSet.getReps());
                                break;
                        }
                    }
                }
            }
        }
    }


    /**
     * Builds the set that prefills the dialog or is saved directly at the given position. A
     * position at or past the end counts as new: with 3 sets, position 3 is new.
     */
    private static Set createAutoFilledSet(Exercise exercise, LocalDate date, int position) {
        Set set = new Set();
        boolean isNew = position > exercise.getSets().size() - 1;
        App.log("getAutoFilledSet " + exercise.getName() + " " + (position + 1) + " " + exercise.getSets().size() + " new:" + isNew);
        // Outside COPY_PREV_RELATED, a new position copies the set just before it. When that index
        // is invalid (position 0 with no sets), get throws and the last set of the previous
        // exercise is used, or a blank Set if there is none.
        if (!DbManager.getSettings().getAutoFillCopySetMode().equals(CopyMode.COPY_PREV_RELATED) && isNew) {
            try {
                return new Set(exercise.getSets().get(position - 1));
            } catch (Exception e) {
                ExerciseGroup prevExerciseGroup = exercise.getPrevExercise(date);
                Exercise prevExercise = prevExerciseGroup == null ? null : prevExerciseGroup.getLastExercise();
                if (prevExercise != null && !prevExercise.getSets().isEmpty()) {
                    return new Set(prevExercise.getSets().get(prevExercise.getSets().size() - 1));
                } else {
                    return set;
                }
            }
        }
        // For COPY_PREV_RELATED or an existing position, the previous exercise's set at the same
        // index is tried first. If it has too few sets, get throws and this exercise's set at
        // position-1 (at least 0) is copied: position 4 with 3 earlier sets copies the current set
        // 3.
        int copyPos = Math.max(0, position - 1);
        ExerciseGroup prevExerciseGroup = exercise.getPrevExercise(date);
        Exercise prevExercise = prevExerciseGroup == null ? null : prevExerciseGroup.getLastExercise();
        if (prevExercise != null) {
            if (!prevExercise.getSets().isEmpty()) {
                try {
                    set = new Set(prevExercise.getSets().get(position));
                } catch (Exception e) {
                    set = new Set(exercise.getSets().get(copyPos));
                }
            }
        } else {
            // With no previous exercise, the current set at copyPos is copied, or a blank Set is
            // returned when there are none.
            if (!exercise.getSets().isEmpty()) {
                set = new Set(exercise.getSets().get(copyPos));
            }
        }
        return set;
    }

    /**
     * Copies the set at position, clamped to the list's range: position 7 in a 3-set exercise
     * copies index 2 and -1 copies index 0. An empty exercise gives a blank Set.
     */
    private static Set copySetAt(Exercise exercise, int position) {
        if (exercise.getSets().isEmpty()) {
            return new Set();
        } else {
            if (position < 0) position = 0;
            if (position > exercise.getSets().size() - 1) position = exercise.getSets().size() - 1;
        }
        return new Set(exercise.getSets().get(position));
    }

    private void bindSet(SetViewHolder holder, int position) {
        Set set = exercise.getSets().get(position);
        // Bands start hidden; bindWeight shows them again only for weight types whose set has
        // bands.
        holder.bands.setVisibility(View.GONE);
        if (!editable) holder.highlight.setBackground(null);
        // mutate() gives this row its own drawable state, so tinting it does not recolour other
        // rows that share the same background.
        holder.difficultyBar.getBackground().mutate().setColorFilter(set.getDifficulty().getColor(activity), PorterDuff.Mode.MULTIPLY);
        holder.comment.setText(set.getComment());
        // The comment background is tinted with the difficulty colour adjusted by -0.1 lightness;
        // warm-up comments are drawn at half opacity.
        holder.comment.getBackground().mutate().setColorFilter(AppUtils.adjustLightness(set.getDifficulty().getColor(activity), -0.1f), PorterDuff.Mode.MULTIPLY);
        holder.comment.setAlpha(set.getDifficulty().equals(SetType.WARM_UP) ? 0.5f : 1f);
        // A visible comment replaces the difficulty bar. Without a comment, the bar shows only for
        // difficulties other than NONE and WARM_UP.
        if (set.getComment().isEmpty()) {
            holder.comment.setVisibility(View.GONE);
            holder.difficultyBar.setVisibility(set.getDifficulty().equals(SetType.NONE) || set.getDifficulty().equals(SetType.WARM_UP) ? View.GONE : View.VISIBLE);
        } else {
            holder.comment.setVisibility(View.VISIBLE);
            holder.difficultyBar.setVisibility(View.GONE);
        }
        // The marker shows for the selected position, or in editable lists for a highlighted set
        // when the adapter's date is today.
        holder.marker.setVisibility(selectedPosition == position || (editable && set.isHighlighted() && LocalDate.now().equals(date)) ? View.VISIBLE : View.GONE);
        switch (exercise.getExerciseType()) {
            case WEIGHT_REPS:
                bindWeight(activity, set, holder.value, holder.unit, holder.bands);
                bindReps(activity, set, holder.secondValue, holder.secondUnit);
                break;
            case TIME_DISTANCE:
                bindTime(activity, set, holder.value, holder.unit);
                bindDistance(activity, set, holder.secondValue, holder.secondUnit);
                break;
            case TIME_WEIGHT:
                bindTime(activity, set, holder.value, holder.unit);
                bindWeight(activity, set, holder.secondValue, holder.secondUnit, holder.bands);
                break;
            case TIME_REPS:
                bindTime(activity, set, holder.value, holder.unit);
                bindReps(activity, set, holder.secondValue, holder.secondUnit);
                break;
        }
        // Runs after the type binders because they set the text colours themselves; warm-up values
        // are then overridden to gray.
        if (set.getDifficulty().equals(SetType.WARM_UP)) {
            holder.value.setTextColor(App.getAttrColor(activity, R.attr.colorGray));
            holder.secondValue.setTextColor(App.getAttrColor(activity, R.attr.colorGray));
        }
        if (editable) {
            // The index is looked up at tap time, not captured at bind time, so it stays right
            // after drag moves.
            holder.root.setOnClickListener(view1 -> showSetDialog(view1, set, exercise.getSets().indexOf(set), true));
        }
        // Fires on every bind while the flag is set, not only the first.
        if (highlightPending) {
            if (exercise.getId().equals(highlightedExerciseId)) {
                if (set.isHighlighted()) {
                    ViewHelpers.performDelayedTap(holder.root);
                }
            }
        }
    }

    /**
     * A position past the end inserts a new set; otherwise the set at that index is replaced.
     * Inside the transaction, the saved set becomes the only highlighted one and its comment is
     * added to the hints. The listener is told whether the set is new.
     */
    private void saveSet(Set _set, int position) {
        final Set set = _set;
        // Computed before the transaction, since the list size changes inside it.
        boolean isNew = position > exercise.getSets().size() - 1;
        DbManager.getRealm().executeTransaction(realm -> {
            // Runs before the set is added, so the new set ends up the only highlighted one even
            // though it is not yet in the list.
            highlightOnly(set);
            // An edit becomes a remove followed by an insert at the same index.
            if (!isNew) exercise.getSets().remove(position);
            exercise.getSets().add(position, set);
            DbManager.getSettings().addHint(set.getComment(), DbManager.getSettings().getExerciseCommentHints());
            DbManager.saveData(realm);
            if (listener != null) {
                listener.onSetChanged(exercise, position, false, false, isNew, lastInGroup, false);
            }
        });
    }

    /**
     * Clears the flag on every set in the list, then sets it on the given one.
     */
    private void highlightOnly(Set _set) {
        for (Set s : exercise.getSets()) {
            s.setHighlighted(false);
        }
        _set.setHighlighted(true);
    }

    public void showSetDialog(View view, Set _set, int position, boolean editable) {
        // Set before anything else, so later binds auto-tap the highlighted row of the matching
        // exercise.
        highlightPending = true;
        // This parameter shadows the field. When false, no dialog opens and an auto-filled set is
        // saved straight away at position.
        if (!editable) {
            saveSet(createAutoFilledSet(exercise, date, position), position);
            return;
        }
        final Set set = _set;
        boolean isNew = _set == null;
        String title = App.getStr(R.string.set_caption);
        // Titles count from 1: position 2 of 5 existing sets reads as the caption plus "3 of 5"; a
        // new set omits the total.
        title += (position + 1);
        if (!isNew) title += " " + App.getStr(R.string.of) + " " + exercise.getSets().size();

        View dialogContent = activity.getLayoutInflater().inflate(R.layout.dialog_timer, null);

        // Built for both cases; SetEditor receives it alongside the target, which is the set
        // itself when editing.
        Set autoFilledSet = createAutoFilledSet(exercise, date, position);
        Set targetSet = isNew ? autoFilledSet : set;

        ((TextView) dialogContent.findViewById(R.id.caption)).setText(title);
        ((TextView) dialogContent.findViewById(R.id.subcaption)).setText(exercise.getName());
        TextView subcaption2 = dialogContent.findViewById(R.id.subcaption2);
        subcaption2.setVisibility(isNew ? View.GONE : View.VISIBLE);
        // New sets hide the date line, since the auto-filled set's time is not meaningful to show.
        subcaption2.setText(AppUtils.formatDateTime(targetSet.getDateTime(), false));

        final SetEditor setEditor = new SetEditor(activity, dialogContent, targetSet, autoFilledSet, exercise.getExerciseType());

        // Copies the editor's values into the current diary and opens CalcsActivity; the dialog is
        // left open.
        dialogContent.findViewById(R.id.apply).setOnClickListener(view1 -> {
            DbManager.getRealm().executeTransaction(new ApplyWorkingSetTransaction(this, setEditor));
            activity.startActivity(new Intent(activity, CalcsActivity.class));
        });

        View prevExercise = dialogContent.findViewById(R.id.prevExercise);
        ExerciseGroup prevExerciseGroup = exercise.getPrevExercise(date);
        if (prevExerciseGroup == null) {
            prevExercise.setVisibility(View.GONE);
        } else {
            prevExercise.setVisibility(View.VISIBLE);
            // Opens a pager on the previous group's date, starting at this set's position.
            prevExercise.setOnClickListener(view12 -> {
                if (prevExerciseGroup != null) {
                    ExerciseDayPagerDialog dialog = new ExerciseDayPagerDialog(activity, exercise, position, prevExerciseGroup.getDate(), null);
                    dialog.show();
                }
            });
        }

        // On dismissal the originating view is handed to ViewHelpers.performDelayedTap.
        MaterialDialog dialog = new MaterialDialog.Builder(activity).customView(dialogContent, false)
                .dismissListener(materialDialog -> ViewHelpers.performDelayedTap(view)).build();

        ViewHelpers.styleDialog(dialog);

        Button save = dialogContent.findViewById(R.id.save);
        save.setText(isNew ? App.getStr(R.string.btn_add) : App.getStr(R.string.btn_save));
        // Builds the set from the editor's current inputs, saves it at this position, then closes.
        save.setOnClickListener(view1 -> {
            saveSet(setEditor.buildSet(), position);
            dialog.dismiss();
        });

        dialogContent.findViewById(R.id.cancel).setOnClickListener(view1 -> dialog.dismiss());

        Button delete = dialogContent.findViewById(R.id.delete);
        delete.setVisibility(isNew ? View.GONE : View.VISIBLE);
        // A second tap within two seconds confirms the deletion
        delete.setOnClickListener(view1 -> {
            // The first tap changes the label to the confirm text in the accent colour; the
            // handler below restores it after 2000 ms. A tap while the confirm text shows closes
            // the dialog and removes the set captured when the dialog opened, at its original
            // position.
            if (delete.getText().equals(App.getStr(R.string.btn_sure))) {
                dialog.dismiss();
                Set removedSet = set;
                int removedPosition = position;
                DbManager.getRealm().executeTransaction(new RemoveSetTransaction(this, removedSet, removedPosition));
            } else {
                delete.setText(App.getStr(R.string.btn_sure));
                delete.setTextColor(App.getResColor(R.color.colorAccent));
                new Handler().postDelayed(() -> {
                    delete.setText(R.string.btn_delete);
                    delete.setTextColor(App.getAttrColor(activity, R.attr.colorText));
                }, 2000);
            }
        });

        // SetEditor may run this callback to save and close without the save button being pressed;
        // when it does so is decided by SetEditor.
        setEditor.watchChanges(new AppUtils.VoidAction() {
            @Override
            public void run() {
                saveSet(setEditor.buildSet(), position);
                dialog.dismiss();
            }
        });

        // The keyboard is forced open and the editor's input focused before the dialog is shown.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setEditor.focusInput();
        dialog.show();
    }

    @Override
    public void onSwiped(final int position) {

    }

    @Override
    public boolean onMove(final int fromPosition, final int toPosition) {
        // Moves the set inside a transaction and saves; unlike saves and deletes, moves do not
        // notify the listener.
        DbManager.getRealm().executeTransaction(realm -> {
            Set set = exercise.getSets().remove(fromPosition);
            exercise.getSets().add(toPosition, set);
            DbManager.saveData(realm);
        });
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    /**
     * A set with bands shows the band view in place of the number and unit.
     */
    private static void bindWeight(Activity activity, Set set, TextView value, TextView unit, BandView bandView) {
        List<Band> bands = set.getBands();
        if (!bands.isEmpty()) {
            value.setVisibility(View.GONE);
            unit.setVisibility(View.GONE);
            bandView.setVisibility(View.VISIBLE);
            bandView.setBands(bands);
        } else {
            value.setVisibility(View.VISIBLE);
            unit.setVisibility(View.VISIBLE);
            bandView.setVisibility(View.GONE);

            // A zero weight shows "-" in gray instead of "0".
            value.setText(set.getWeight() == 0f ? "-" : AppUtils.formatDecimal(set.getWeight()));
            unit.setText(set.getWeightUnit().toString());
            value.setTextColor(App.getAttrColor(activity, set.getWeight() == 0f ? R.attr.colorGray : R.attr.colorText));
        }
    }

    private static void bindReps(Activity activity, Set set, TextView value, TextView unit) {
        value.setText(set.getReps() == 0 ? "-" : String.valueOf(set.getReps()));
        unit.setText(R.string.exercise_reps);
        value.setTextColor(App.getAttrColor(activity, set.getReps() == 0 ? R.attr.colorGray : R.attr.colorText));
    }

    private static void bindTime(Activity activity, Set set, TextView value, TextView unit) {
        // Worked cases: 45 s shows "45" with the seconds unit, 120 s shows "2" with minutes, and
        // 135 s shows "2:15" with the unit hidden. Zero shows "-" with the seconds unit, because 0
        // is below 60.
        boolean timeIsSeconds = set.getTimeSeconds() < 60;
        boolean timeIsFullMinutes = set.getTimeSeconds() % 60 == 0;
        value.setText(
                set.getTimeSeconds() == 0 ? "-" : timeIsSeconds ? "" + set.getTimeSeconds() :
                        timeIsFullMinutes ? "" + set.getTimeSeconds() / 60 :
                                "" + set.getTimeSeconds() / 60 + ":" + AppUtils.twoDigits(set.getTimeSeconds() % 60));
        unit.setText(App.getStr(timeIsSeconds ? R.string.exercise_seconds : R.string.exercise_minutes));
        unit.setVisibility(timeIsSeconds || timeIsFullMinutes ? View.VISIBLE : View.GONE);
        value.setTextColor(App.getAttrColor(activity, set.getTimeSeconds() == 0 ? R.attr.colorGray : R.attr.colorText));
    }

    private static void bindDistance(Activity activity, Set set, TextView value, TextView unit) {
        // Zero distance shows "-" in gray, matching the weight and reps binders.
        value.setText(set.getDistance() == 0f ? "-" : AppUtils.formatDecimal(set.getDistance()));
        unit.setText(set.getDistanceUnit().toString());
        value.setTextColor(App.getAttrColor(activity, set.getDistance() == 0f ? R.attr.colorGray : R.attr.colorText));
    }

    public void bindItem(final SetViewHolder holder, int position) {
        bindSet(holder, position);
    }

    @Override
    public SetViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_set, parent, false);
        return new SetViewHolder(view);
    }

    public void setSelectedPosition(int pos) {
        this.selectedPosition = pos;
    }

    @Override
    public int getItemCount() {
        return exercise.getSets().size();
    }

    @Override
    public long getItemId(int i) {
        // The row position is used as the id.
        return i;
    }

    /**
     * In this file isComplete and rotate are always false. Saves pass isNew and removed=false;
     * deletions pass isNew=false and removed=true.
     */
    public interface OnSetChangedListener {
        void onSetChanged(Exercise exercise, int position, boolean isComplete, boolean rotate, boolean isNew, boolean lastInGroup, boolean removed);
    }

    @Override
    public void onBindViewHolder(SetViewHolder holder, int position) {
        bindItem(holder, position);
    }
}
