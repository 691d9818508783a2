/*
 * Builds the input panel for editing one exercise set. Two sub-layouts are inflated and bound
 * according to ExerciseType (weight with reps, time with distance, time with weight, time with
 * reps), and the constructor fills them from set. findField looks up ids across both sub-layouts,
 * and buildSet reads everything back into a new Set with difficulty, trimmed comment and bands.
 * Weight comes from the typed field or, in bands mode, from the summed band weights in BandList.
 * Difference badges compare the current value against lastSet and recompute on every edit. When
 * the set's main value is zero and lastSet has a non-zero value in the same unit, that value is
 * prefilled.
 */
package app.sets.editor;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.kg.app.calmeria.App;
import com.kg.app.calmeria.R;
import com.kg.app.calmeria.db.model.Band;
import com.kg.app.calmeria.db.model.Set;

import app.core.DbManager;
import app.enums.ExerciseType;
import app.enums.DistanceUnit;
import app.enums.SetType;
import app.enums.WeightUnit;
import app.util.AppUtils;
import app.util.ViewHelpers;

import java.util.ArrayList;

public class SetEditor {

    private BandList bandList;
    private EditText commentField;
    private View commentLabel, firstView, secondView;
    private Set lastSet, set;
    Context context;
    WeightUnit weightUnit;
    private ExerciseType typeMode;
    DistanceUnit distanceUnit;
    private boolean prefilled, isBandsMode;
    private ImageButton bandsButton;
    private SelectionGroup selectionGroup;

    /**
     * Searches firstView first, then secondView, and returns null when neither has the id. It can
     * be used only after the constructor has inflated both views.
     */
    View findField(int id) {
        View v = firstView.findViewById(id);
        if (v != null) return v;

        return secondView.findViewById(id);
    }

    /**
     * Example: selected bands weighing 5 and 10 give 15, in whatever units their getWeight values
     * use.
     */
    float sumBandWeights() {
        float bp = 0;
        for (Band b : bandList.getSelectedBands())
            bp += b.getWeight();

        return bp;
    }

    float getTotalWeight() {
        if (isBandsMode)
            return sumBandWeights();
        else
            return readWeightField();
    }

    float readWeightField() {
        EditText w = (EditText) findField(R.id.field_weight);
        String s = w.getText().toString();
        return AppUtils.parseFloatOrZero(s);
    }

    /**
     * Wires a difference badge to a field and returns its refresh action, so a unit change can
     * rerun it. newValue calls buildSet, so every refresh reads all fields again. A zero
     * difference shows a gray "no change" text without an icon when showZeroDiff holds, and hides
     * the badge otherwise. The badge is also hidden when either value is zero or less. Example:
     * new 62.5 against old 60 gives d = 2.5, shown as green "2.5" with an up arrow.
     */
    AppUtils.VoidAction bindDifference(EditText text, View panel, BooleanSupplier showZeroDiff, FloatSupplier newValue, FloatSupplier oldValue) {
        TextView diff = panel.findViewById(R.id.text);
        ImageView icon = panel.findViewById(R.id.icon);
        View colored = panel.findViewById(R.id.background);

        AppUtils.VoidAction onChange = () -> {
            float d = newValue.get() - oldValue.get();

            if (showZeroDiff.get() && d == 0) {
                int gray = App.getResColor(R.color.neutral);
                diff.setTextColor(gray);
                diff.setText(App.getStr(R.string.no_change).toUpperCase());
                icon.setImageTintList(ColorStateList.valueOf(gray));
                icon.setVisibility(View.GONE);
                colored.setBackgroundTintList(ColorStateList.valueOf(gray));
                panel.setVisibility(View.VISIBLE);
            } else if (d == 0 || newValue.get() <= 0 || oldValue.get() <= 0) {
                panel.setVisibility(View.GONE);
            } else {
                int color = App.getResColor(d > 0 ? R.color.green : R.color.red);

                diff.setTextColor(color);
                diff.setText(AppUtils.formatDecimal(Math.abs(d)));
                icon.setImageTintList(ColorStateList.valueOf(color));
                icon.setVisibility(View.VISIBLE);
                icon.setImageDrawable(App.getDrawableRes(d > 0 ? R.drawable.ic_arrow_up : R.drawable.ic_arrow_down));
                colored.setBackgroundTintList(ColorStateList.valueOf(color));
                panel.setVisibility(View.VISIBLE);
            }
        };
        // Runs once at bind time, so the badge is correct before any typing; after that, the
        // TextWatcher reruns it on every edit.
        onChange.run();

        text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                onChange.run();
            }
        });

        return onChange;
    }

    /**
     * The field is filled before bindDifference adds its watcher, so that first fill does not
     * trigger a refresh. Both sides are read with getDistanceInUnit(distanceUnit), so they are
     * compared in the unit now chosen.
     */
    void bindDistanceView(View view) {
        EditText dist = view.findViewById(R.id.field_dist);
        TextView u = view.findViewById(R.id.distance_unit);

        setDistance(set.getDistance());
        distanceUnit = set.getDistanceUnit();
        u.setText(distanceUnit.toString());

        AppUtils.VoidAction onChange = bindDifference(dist, view.findViewById(R.id.difference),
                () -> prefilled && typeMode == ExerciseType.TIME_DISTANCE,
                () -> buildSet().getDistanceInUnit(distanceUnit),
                () -> lastSet.getDistanceInUnit(distanceUnit));

        new StepperControls(context, view.findViewById(R.id.spinners_H), dist, false, null);
        View unitField = view.findViewById(R.id.distance_unit_field);

        unitField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewHelpers.showDistanceUnitMenu(context, v, distanceUnit, new ViewHelpers.ItemCallback() {
                    @Override
                    public void onSelected(Object item, int position) {
                        onDistanceSelected((DistanceUnit)item, position);
                    }

                    public void onDistanceSelected(DistanceUnit item, int pos) {
                        // Changing the unit relabels the field and reruns the comparison; the
                        // typed number itself is kept.
                        distanceUnit = item;

                        u.setText(distanceUnit.toString());
                        onChange.run();
                    }
                });
            }
        });
    }

    /**
     * The badge shows "no change" only in TIME_REPS, where reps are the prefilled value; the
     * refresh action is not kept because reps have no unit.
     */
    void bindRepsView(View view) {
        EditText reps = view.findViewById(R.id.field_reps);

        setReps(set.getReps());
        bindDifference(reps, view.findViewById(R.id.difference),
                () -> prefilled && typeMode == ExerciseType.TIME_REPS,
                () -> buildSet().getReps(),
                () -> lastSet.getReps());

        new StepperControls(context, view.findViewById(R.id.spinners_H2), reps, false, null);
    }

    /**
     * Time gets no difference badge; it is only filled from the set and given stepper controls.
     */
    void bindTimeView(View view) {
        setTime(set.getTimeSeconds());
        new StepperControls(context, view.findViewById(R.id.spinners_V_2), view, null);
    }

    void clearBands() {
        bandList.setSelection(new ArrayList<>());
    }

    /**
     * Order matters here: bandList must exist before setWeight, because the difference refresh
     * calls buildSet, and buildSet reads bandList through getTotalWeight and getSelectedBands.
     */
    void bindWeightView(View view) {

        EditText weight = view.findViewById(R.id.field_weight);
        TextView u = view.findViewById(R.id.unit);
        ViewGroup bfields = view.findViewById(R.id.extra_set_fields);
        ViewGroup bands = view.findViewById(R.id.bands_available_container);

        weightUnit = set.getWeightUnit();

        bandList = new BandList(context, bands.findViewById(R.id.list), view.findViewById(R.id.empty));
        bandList.reload(new ArrayList<>(), weightUnit);


        setWeight(set.getWeight());

        AppUtils.VoidAction onChange = bindDifference(weight, view.findViewById(R.id.difference),
                () -> prefilled && (typeMode == ExerciseType.WEIGHT_REPS || typeMode == ExerciseType.TIME_WEIGHT),
                () -> buildSet().getWeightInUnit(weightUnit),
                () -> lastSet.getWeightInUnit(weightUnit));

        new StepperControls(context, view.findViewById(R.id.spinners_H3), weight, true, null);

        // Any change in band selection overwrites the typed weight with getTotalWeight, which is
        // the band sum in bands mode.
        bandList.setChangeListener(() -> setWeight(getTotalWeight()));

        // Swaps the extra weight fields for the band list and tints the bands button neutral while
        // bands mode is on.
        AppUtils.VoidAction selectActiveWeightModeButton = () -> {
            if (isBandsMode) {
                bfields.setVisibility(View.GONE);
                bands.setVisibility(View.VISIBLE);

                bandsButton.getDrawable().mutate().setColorFilter(App.getResColor(R.color.neutral), PorterDuff.Mode.SRC_ATOP);
            } else {
                bfields.setVisibility(View.VISIBLE);
                bands.setVisibility(View.GONE);

                bandsButton.getDrawable().mutate().clearColorFilter();
            }
        };

        // In bands mode a unit change reloads the band list with an empty selection, so the
        // selected bands are dropped. Both sides of the comparison are then re-read in the new
        // unit.
        AppUtils.VoidAction onUnitChange = () -> {

            String unit = weightUnit.toString();
            u.setText(unit);

            if (isBandsMode)
                bandList.reload(new ArrayList<>(), weightUnit);

            onChange.run();
        };
        // Run once so the unit label matches the set's unit from the start.
        onUnitChange.run();

        selectActiveWeightModeButton.run();
        // The set's own bands are loaded only after the initial empty reloads, so they end up as
        // the shown selection.
        bandList.reload(set.getBands(), weightUnit);

        // Toggling the mode does not recalculate the weight field; it only switches which inputs
        // are visible.
        bandsButton.setOnClickListener(v -> {
            isBandsMode = !isBandsMode;
            selectActiveWeightModeButton.run();

            if(isBandsMode)
                App.showMessage(App.getStr(R.string.bands_added_hint), App.MessageType.DEFAULT);
        });

        view.findViewById(R.id.unit_field).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewHelpers.showWeightUnitMenu(context, v, weightUnit, (item, pos) -> {
                    weightUnit = (WeightUnit) item;
                    onUnitChange.run();
                });
            }
        });
    }

    /**
     * Used by the prefill, so the copied weight stands as typed weight and no bands stay selected.
     */
    void setWeightAndClear(float weight) {
        setWeight(weight); clearBands();
    }

    void setDistance(float distance) {
        ((EditText)findField(R.id.field_dist)).setText(AppUtils.formatDecimal(distance));
    }

    void setWeight(float weight) {
        ((EditText)findField(R.id.field_weight)).setText(AppUtils.formatDecimal(weight));
    }

    void setReps(int reps) {
        ((EditText)findField(R.id.field_reps)).setText(reps + "");
    }

    /**
     * Splits total seconds into two fields. Example: 125 becomes minutes 2 and seconds 5.
     */
    void setTime(int time) {
        ((EditText)findField(R.id.field_min)).setText(AppUtils.twoDigits(time / 60));
        ((EditText)findField(R.id.field_sec)).setText(AppUtils.twoDigits(time % 60));
    }

    public void focusInput() {
        EditText e = null;
        switch (typeMode) {
            // In bands mode the weight comes from the bands, so focus goes to reps; the time modes
            // focus the minutes field.
            case WEIGHT_REPS: e = (EditText) findField(isBandsMode ? R.id.field_reps : R.id.field_weight); break;
            case TIME_DISTANCE: e = (EditText) findField(R.id.field_min); break;
            case TIME_WEIGHT: e = (EditText) findField(R.id.field_min); break;
            case TIME_REPS: e = (EditText) findField(R.id.field_min); break;
        }

        ViewHelpers.focusAndShowKeyboard(context, e);
    }

    float readDistance() {
        EditText dist = (EditText) findField(R.id.field_dist);
        String s = dist.getText().toString();
        return AppUtils.parseFloatOrZero(s);
    }

    int readReps() {
        EditText rep = (EditText) findField(R.id.field_reps);
        String s = rep.getText().toString();
        return AppUtils.parseIntOrZero(s);
    }

    interface FloatSupplier { float get(); }
    interface BooleanSupplier { boolean get(); }

    /**
     * bandsButton and isBandsMode are set before the switch because bindWeightView uses both. The
     * comment and the difficulty selection are set up before the bind calls as well, because
     * buildSet, which the difference badges call, reads them.
     */
    public SetEditor(Context context, View view, Set set, Set lastSet, ExerciseType typeMode) {
        this.context = context;
        this.set = set;
        this.lastSet = lastSet;
        this.typeMode = typeMode;

        commentField = view.findViewById(R.id.field_comment);
        commentLabel = view.findViewById(R.id.add_comment_label);

        commentField.setText(set.getComment());
        // When the set has no comment, only the tappable label shows; tapping it reveals the field
        // and opens the keyboard.
        commentLabel.setVisibility(set.getComment().isEmpty() ? View.VISIBLE : View.GONE);
        commentField.setVisibility(set.getComment().isEmpty() ? View.GONE : View.VISIBLE);

        commentLabel.setOnClickListener(v -> {
            commentLabel.setVisibility(View.GONE);
            commentField.setVisibility(View.VISIBLE);
            ViewHelpers.focusAndShowKeyboard(context, commentField);
        });

        ViewHelpers.bindHintPopup(context, commentField, DbManager.getSettings().getExerciseCommentHints(), null);

        selectionGroup = new SelectionGroup(context, view.findViewById(R.id.type_select), SetType.values(false), SelectionGroup.SelectionMode.SINGLE_EMPTY);

        selectionGroup.updateStyle(context);
        selectionGroup.selectItem(set.getDifficulty());

        bandsButton = view.findViewById(R.id.set_bands);

        isBandsMode = !set.getBands().isEmpty();
        // The bands button is shown only for exercise types that have a weight.
        bandsButton.setVisibility(typeMode.hasWeight ? View.VISIBLE : View.GONE);

        ViewGroup book = view.findViewById(R.id.layout_book);
        book.removeAllViews();

        switch (typeMode) {
            case WEIGHT_REPS:
                firstView = LayoutInflater.from(context).inflate(R.layout.item_set, null);
                secondView = LayoutInflater.from(context).inflate(R.layout.item_set_reps, null);
                bindWeightView(firstView);
                bindRepsView(secondView);
                break;
            case TIME_DISTANCE:
                firstView = LayoutInflater.from(context).inflate(R.layout.item_set_time, null);
                secondView = LayoutInflater.from(context).inflate(R.layout.item_set_distance, null);
                bindTimeView(firstView);
                bindDistanceView(secondView);
                break;
            case TIME_WEIGHT:
                firstView = LayoutInflater.from(context).inflate(R.layout.item_set_time, null);
                secondView = LayoutInflater.from(context).inflate(R.layout.item_set, null);
                bindTimeView(firstView);
                bindWeightView(secondView);
                break;
            case TIME_REPS:
                firstView = LayoutInflater.from(context).inflate(R.layout.item_set_time, null);
                secondView = LayoutInflater.from(context).inflate(R.layout.item_set_reps, null);
                bindTimeView(firstView);
                bindRepsView(secondView);
                break;
        }

        book.addView(firstView);
        book.addView(secondView);

        // Picks the value each mode prefills (weight, distance, weight, reps) and checks the units
        // match. Reps have no unit, so TIME_REPS always counts as the same unit.
        float val = 0, lval = 0;
        boolean sameUnit = false;

        switch (typeMode) {
            case WEIGHT_REPS:
                val = set.getWeight();
                lval = lastSet.getWeight();
                sameUnit = set.getWeightUnit().equals(lastSet.getWeightUnit());
                break;
            case TIME_DISTANCE:
                val = set.getDistance();
                lval = lastSet.getDistance();
                sameUnit = set.getDistanceUnit().equals(lastSet.getDistanceUnit());
                break;
            case TIME_WEIGHT:
                val = set.getWeight();
                lval = lastSet.getWeight();
                sameUnit = set.getWeightUnit().equals(lastSet.getWeightUnit());
                break;
            case TIME_REPS:
                val = set.getReps();
                lval = lastSet.getReps();
                sameUnit = true;
                break;
        }

        // Prefill the empty value from the last set when both use the same unit
        if (val != 0 || lval == 0 || !sameUnit) return;

        // prefilled is set before the setters below, so the refresh each setter triggers through
        // its TextWatcher already shows "no change". Example: weight 0 kg with a last set of 60 kg
        // fills in 60; a last set in a different weight unit leaves the field as it is.
        prefilled = true;

        switch (typeMode) {
            case WEIGHT_REPS: setWeightAndClear(lval); break;
            case TIME_DISTANCE: setDistance(lval); break;
            case TIME_WEIGHT: setWeightAndClear(lval); break;
            // The reps value was held as a float and is cast back; for example 12.0 becomes 12.
            case TIME_REPS: setReps((int)lval); break;
        }
    }

    /**
     * Attaches the submit action to the second field of each mode and to the comment field.
     */
    public void watchChanges(AppUtils.VoidAction onChange) {
        EditText e = null;
        switch (typeMode) {
            case WEIGHT_REPS: e = (EditText) findField(R.id.field_reps); break;
            case TIME_DISTANCE: e = (EditText) findField(R.id.field_dist); break;
            case TIME_WEIGHT: e = (EditText) findField(R.id.field_weight); break;
            case TIME_REPS: e = (EditText) findField(R.id.field_reps); break;
        }
        ViewHelpers.setSubmitAction(e, onChange);
        ViewHelpers.setSubmitAction(commentField, onChange);
    }

    int readTime() {
        EditText m = (EditText) findField(R.id.field_min);
        EditText s = (EditText) findField(R.id.field_sec);

        // Example: "2" and "5" give 2 * 60 + 5 = 125. The seconds are not capped, so "1" and "75"
        // give 135.
        int i = AppUtils.parseIntOrZero(m.getText().toString()) * 60;
        return i + AppUtils.parseIntOrZero(s.getText().toString());
    }

    public Set buildSet() {
        Set s = null;

        switch (typeMode) {
            case WEIGHT_REPS: s = new Set(getTotalWeight(), readReps(), weightUnit); break;
            case TIME_DISTANCE: s = new Set(readTime(), readDistance(), distanceUnit); break;
            case TIME_WEIGHT: s = new Set(readTime(), getTotalWeight(), weightUnit); break;
            case TIME_REPS: s = new Set(readTime(), readReps()); break;
        }
        // The selection group allows an empty choice, which is stored as SetType.NONE.
        final SetType typeValue = (SetType) selectionGroup.getSelectedItem();
        s.setDifficulty(typeValue == null ? SetType.NONE : typeValue);
        s.setComment(commentField.getText().toString().trim());
        // Bands are saved only in bands mode; otherwise the set gets an empty band list, even if
        // bands were picked earlier.
        s.setBands(isBandsMode ? bandList.getSelectedBands() : new ArrayList<>());

        return s;
    }
}
