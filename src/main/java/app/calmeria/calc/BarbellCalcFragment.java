/*
 * Barbell plate calculator screen: from a typed target weight, it subtracts the first enabled bar,
 * halves the rest for each side, and shows the plates one side needs, drawn as sized, tinted
 * shapes. Bars and plates come from the database, filtered to the current weight unit. A
 * single-choice group holds the bars and a multi-choice group the plates, and their selections are
 * written back as each part's enabled flag. Each edit to the input or to a selection goes through
 * refreshResults, which posts the calculation through CalcsActivity.postCalc and saves the target
 * as the diary's working weight. Parts are added, edited and removed through a form dialog, after
 * which both groups are rebuilt.
 */
package app.calmeria.calc;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.kg.app.calmeria.App;
import com.kg.app.calmeria.activities.CalcsActivity;
import com.kg.app.calmeria.db.model.BarbellPart;
import com.kg.app.calmeria.db.model.Diary;
import com.kg.app.calmeria.views.ColorSeekBar;

import app.core.DbManager;
import app.data.BarbellPartRepository;
import app.data.DiaryRepository;
import app.enums.WeightUnit;
import app.sets.editor.FormDialog;
import app.sets.editor.SelectionGroup;
import app.sets.editor.StepperControls;
import app.util.AppUtils;
import app.util.SeekBarScale;
import app.util.ViewHelpers;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

public class BarbellCalcFragment extends Fragment {

    View rootView;

    /**
     * Hold the bar choices, the plate choices and the computed plates for one side; each is
     * emptied before it is filled again, so rebuilding never stacks duplicate views.
     */
    FlowLayout barsLayout;
    FlowLayout platesLayout;
    FlowLayout resultLayout;

    /**
     * Hidden in initViews and made visible only after a calculation that found at least one
     * enabled bar and one enabled plate.
     */
    ViewGroup plateContainer;
    EditText weightInput;
    TextView totalText;
    TextView hintText;

    /**
     * Replaced by new instances on every refreshPlateLists call; the shared change listener reads
     * their current selections to set each part's enabled flag.
     */
    SelectionGroup singleBarView;
    SelectionGroup multiplePlatesView;

    /**
     * Passed to CalcsActivity.postCalc along with plateContainer every time the results are
     * recalculated.
     */
    Handler handler = new Handler();

    /**
     * Implemented inline in refreshPlateLists and handed to SelectionGroup.bindItems; each
     * implementation opens the edit dialog for the clicked part.
     */
    public interface PartClickListener {
        void onPartClick(BarbellPart part);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent view, then filled by initViews before the fragment returns it.
        rootView = inflater.inflate(2131558491, null);
        initViews();
        return rootView;
    }

    /**
     * The weight input starts from the diary's stored working weight, which refreshResults keeps
     * updating, so the calculator reopens with the last target used.
     */
    private void initViews() {
        plateContainer = rootView.findViewById(2131362284);
        weightInput = rootView.findViewById(2131362129);
        totalText = rootView.findViewById(2131362792);
        hintText = rootView.findViewById(2131362791);
        barsLayout = rootView.findViewById(2131362154);
        platesLayout = rootView.findViewById(2131362157);
        resultLayout = rootView.findViewById(2131362159);

        plateContainer.setVisibility(View.GONE);
        Diary diary = DiaryRepository.getCurrentDiary();
        weightInput.setText(AppUtils.formatDecimal(diary.getWorkingWeight()));
        // Attached after the text is set, so filling the field from the diary does not go through
        // this action; later edits recalculate.
        ViewHelpers.addTextChangeAction(weightInput, () -> refreshResults());

        new StepperControls(
                getActivity(),
                rootView.findViewById(2131362280),
                weightInput,
                false, null
        );

        // The groups are built first, and the explicit recalculation after them shows a result for
        // the starting weight.
        refreshPlateLists();
        refreshResults();
    }

    /**
     * Rebuilds both choice groups from the database and wires clicks to the edit dialog and
     * selection changes to the enabled flags.
     */
    private void refreshPlateLists() {
        // All parts of the current unit, enabled or not, so that a deselected part stays on screen
        // and can be picked again.
        List<BarbellPart> bars = loadParts(true, false);
        List<BarbellPart> plates = loadParts(false, false);

        // Single
        barsLayout.removeAllViews();
        singleBarView = new SelectionGroup(
                getActivity(),
                barsLayout,
                bars,
                SelectionGroup.SelectionMode.SINGLE
        );
        // Clicking a bar opens its edit dialog; after a save or delete, the callback rebuilds both
        // groups so the change shows up.
        singleBarView.bindItems(getActivity(), bars, new PartClickListener() {
            @Override
            public void onPartClick(BarbellPart part) {
                showPartDialog(part, true, new AppUtils.VoidAction() {
                    @Override
                    public void run() {
                        refreshPlateLists();
                    }
                });
            }
        });

        // Multi
        platesLayout.removeAllViews();
        multiplePlatesView = new SelectionGroup(
                getActivity(),
                platesLayout,
                plates,
                SelectionGroup.SelectionMode.MULTIPLE
        );
        multiplePlatesView.bindItems(getActivity(), plates, new PartClickListener() {
            @Override
            public void onPartClick(BarbellPart part) {
                showPartDialog(part, false, new AppUtils.VoidAction() {
                    @Override
                    public void run() {
                        refreshPlateLists();
                    }
                });
            }
        });

        // Shared by both groups: any selection change rewrites the enabled flag of every listed
        // bar and plate in one transaction, true exactly when its group currently selects it, then
        // recalculates.
        AppUtils.VoidAction changed = new AppUtils.VoidAction() {

            @Override
            public void run() {
                DbManager.getRealm().executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        for (BarbellPart part : bars) {
                            part.setEnabled(
                                    singleBarView.getSelectedItems().contains(part)
                            );
                        }
                        for (BarbellPart part : plates) {
                            part.setEnabled(
                                    multiplePlatesView.getSelectedItems().contains(part)
                            );
                        }
                        DbManager.saveData(realm);
                    }
                });
                refreshResults();
            }
        };
        singleBarView.setChangeListener(changed);
        multiplePlatesView.setChangeListener(changed);

        // Recalculating here makes a rebuild after adding, editing or deleting a part show in the
        // result at once.
        refreshResults();
    }

    /**
     * Posts the calculation through CalcsActivity.postCalc instead of running it at once. The
     * posted block loads the enabled parts from the database when it runs, so it uses the state at
     * that moment rather than at the time of the call.
     */
    private void refreshResults() {
        CalcsActivity.postCalc(
                handler,  plateContainer,
                () -> {
                    if (!isAdded()) return; // the calculator was left before the pause ended
                    App.log("CALC 2");
                    List<BarbellPart> bars = loadParts(true, true);
                    List<BarbellPart> plates = loadParts(false, true);

                    // With no enabled bar or no enabled plate there is nothing to compute, so only
                    // the hint shows and the container keeps its current visibility.
                    if (bars.isEmpty() || plates.isEmpty()) {
                        showResult(null);
                        return;
                    }
                    float targetWeight = AppUtils.parseFloatOrZero(weightInput.getText().toString());
                    // Each side carries half of what is left after the first enabled bar in sorted
                    // order: a target of 100 with a 20 bar leaves 80, so 40 per side.
                    float remainingWeight = targetWeight - bars.get(0).getWeight();
                    float sidesWeight = remainingWeight / 2;
                    // A target below the bar weight gives a negative side weight and so a null
                    // result, shown as the hint.
                    List<BarbellPart> result = computePlates(plates, sidesWeight);
                    showResult(result);
                    Diary diary = DiaryRepository.getCurrentDiary();
                    // Reached only when both lists are non-empty. The target is stored as the
                    // diary's working weight on each such run, and initViews reads that value as
                    // the next starting weight.
                    DbManager.getRealm().executeTransaction(new WorkingWeightTransaction(this, diary, targetWeight));
                    plateContainer.setVisibility(View.VISIBLE);
                });
    }

    /**
     * Chooses the plates for one side. It returns null for a negative weight or one that is not a
     * multiple of 0.25, and an empty list for 0. Otherwise it returns a greedy result or a
     * fewest-plates result: when both succeed with the same count the greedy list wins, else the
     * shorter list; when one fails the other is returned, which may itself be null.
     */
    static List<BarbellPart> computePlates(List<BarbellPart> plates, float targetWeight) {
        if (targetWeight < 0) {
            return null;
        }
        if (targetWeight == 0) {
            return new ArrayList<>();
        }
        // 12.5 passes, since it is 50 quarters; 12.3 fails here before either search runs.
        if (!isQuarterMultiple(targetWeight)) {
            return null;
        }

        // Example: with plates listed as 20, 15 and a side of 30, the greedy search takes 20,
        // leaves 10 that 15 cannot fill, and returns null, while the fewest-plates search finds 15
        // + 15, which is returned.
        List<BarbellPart> greedy = computeGreedyPlates(plates, targetWeight);
        List<BarbellPart> minimal = computeFewestPlates(plates, targetWeight);

        if (greedy == null) {
            return minimal;
        }
        if (minimal == null) {
            return greedy;
        }
        // With plates 20, 15, 10 and a side of 30, greedy gives 20 + 10 and the fewest-plates
        // search also needs two, so the greedy list, which follows the list order, is kept.
        if (greedy.size() == minimal.size()) {
            return greedy;
        }
        return minimal;

    }

    /**
     * Multiplies by 4 and checks that the result has no fraction: 2.5 gives 10.0 and passes, while
     * 2.3 gives about 9.2 and fails. The comparison is on float values, so only a value whose
     * four-times form lands exactly on a whole number passes.
     */
    static boolean isQuarterMultiple(float value) {
        float scaled = value * 4;
        return scaled == Math.round(scaled);
    }

    // Fewest plates summing exactly to the target, counted in quarter units.
    static List<BarbellPart> computeFewestPlates(
            List<BarbellPart> parts,
            float targetWeight
    ) {
        // Checked again here because the method can be called directly; a target that is not a
        // quarter multiple has no whole number of units.
        if (!isQuarterMultiple(targetWeight)) {
            return null;
        }

        // Works in integer quarter units, so 12.5 becomes 50 and a 2.5 plate becomes 10; because
        // only quarter multiples get this far, the truncating cast in quarterUnits loses nothing.
        int targetQuarters = quarterUnits(targetWeight);

        // Plates that are not whole quarters are left out, because they cannot be counted in
        // quarter units, and so are plates of 0 or less.
        List<BarbellPart> exact = new ArrayList<>();
        for (BarbellPart part : parts) {
            if (part.getWeight() > 0 && isQuarterMultiple(part.getWeight())) {
                exact.add(part);
            }
        }

        BarbellPart[] coins = exact.toArray(new BarbellPart[exact.size()]);
        int n = coins.length;

        // dp[w] is the fewest plates summing to w quarters, and choice[w] is the index in coins of
        // the last plate used to reach that count, or -1 while w is unreachable. Both arrays grow
        // with the target: a side of 100 needs 401 entries each.
        int[] dp = new int[targetQuarters + 1];
        int[] choice = new int[targetQuarters + 1];

        dp[0] = 0;
        choice[0] = -1;

        for (int i = 1; i <= targetQuarters; i++) {
            // The unreachable marker is kept one below Integer.MAX_VALUE so that adding 1 during
            // the comparison cannot overflow into a negative count.
            dp[i] = Integer.MAX_VALUE - 1;
            choice[i] = -1;
        }

        // Each plate may be used any number of times, because w runs upward and dp[w - plate] may
        // already include the same plate. With plates of 5 and 10 (20 and 40 units) and a target
        // of 20 (80 units), dp[80] first becomes 4 from four 5s, then 2 from dp[40] = 1 using a
        // 10.
        for (int i = 0; i < n; i++) {

            for (int w = 1; w <= targetQuarters; w++) {

                if (w >= quarterUnits(coins[i].getWeight())) {

                    if (dp[w] > dp[w - quarterUnits(coins[i].getWeight())] + 1) {
                        dp[w] = dp[w - quarterUnits(coins[i].getWeight())] + 1;
                        choice[w] = i;
                    }
                }
            }
        }
        // A target with no exact combination leaves choice at -1. choice[0] is also -1, so a
        // target of 0 gets null here; computePlates answers 0 before calling.
        if (choice[targetQuarters] == -1) {
            return null;
        }

        List<BarbellPart> result = new ArrayList<>();

        int rem = targetQuarters;

        // Walks back from the target: each step takes the plate recorded for the remaining units
        // and subtracts its size, inserting at the front. For 80 units made of two 10s, it takes a
        // 10 at 80, then another at 40, and stops at 0.
        while (rem > 0) {

            result.add(0, coins[choice[rem]]);

            rem -= quarterUnits(coins[choice[rem]].getWeight());
        }

        return result;
    }

    /**
     * Truncates toward zero instead of rounding, so it is exact only for quarter multiples: 2.5
     * gives 10, and 2.6 gives 10 as well.
     */
    static int quarterUnits(float weight) {
        return (int)(weight * 4);
    }

    /**
     * Walks the plates in the given order, taking each one as many times as it still fits, and
     * returns the taken list only if nothing is left over. It does not sort, so the result depends
     * on the order loadParts produced. Example: 40 with plates 20, 10 takes 20 twice and never
     * uses the 10.
     */
    static List<BarbellPart> computeGreedyPlates(
            List<BarbellPart> plates,
            float targetWeight
    ) {
        float remaining = targetWeight;

        List<BarbellPart> result = new ArrayList<>();

        // A plate of 0 or less would never bring remaining down, so it is skipped.
        for (BarbellPart part : plates) {
            // The weight > 0 test also keeps the loop from running forever on a zero-weight plate.
            while (part.getWeight() > 0 && remaining - part.getWeight() >= 0) {
                remaining -= part.getWeight();
                result.add(part);
            }
        }
        // An exact float comparison, so any leftover, however small, turns the result into null.
        if (remaining == 0) {
            return result;
        }
        return null;
    }

    /**
     * Draws one plate into a view holding a weight label and a plate shape. The text size is 36
     * times the part's size, and the plate's width and height are 100dp times the size, so a size
     * of 0.5 gives a 50dp square and text size 18. Used for the result row and for the dialog's
     * live preview.
     */
    private void bindPlateView(View view, BarbellPart part) {
        TextView weightLabel = view.findViewById(2131362787);

        weightLabel.setText(
                AppUtils.formatDecimal(part.getWeight())
        );
        weightLabel.setTextSize(part.getSize() * 36);
        weightLabel.setTextColor(
                App.getResColor(2131099728)
        );

        View plate = view.findViewById(2131362275);

        // mutate() gives this view its own drawable state, so the tint does not carry over to
        // other views that share the same background.
        plate.getBackground()
                .mutate()
                .setColorFilter(
                        part.getColor(getActivity()),
                        PorterDuff.Mode.MULTIPLY
                );

        plate.getLayoutParams().height =
                (int)(AppUtils.dpToPx(100) * part.getSize());

        plate.getLayoutParams().width =
                (int)(AppUtils.dpToPx(100) * part.getSize());

        // Applies the width and height written straight into the existing layout params.
        plate.requestLayout();
    }

    /**
     * Opens the add or edit form for a bar or a plate, where a null part means a new one. The
     * title and button labels depend on isBar and isNew, and the last label is null for a new
     * part. callback runs after a save or delete; both callers pass refreshPlateLists.
     */
    private void showPartDialog(
            BarbellPart part,
            boolean isBar,
            AppUtils.VoidAction callback
    ) {
        boolean isNew = part == null;

        String title;

        if (isBar) {

            title = isNew ?
                    App.getStr(2131951696) :
                    App.getStr(2131951697);

        } else {

            title = isNew ?
                    App.getStr(2131951698) :
                    App.getStr(2131951699);
        }

        new FormDialog(
                getActivity(),
                2131558471,
                false,
                title,
                isNew ?
                        App.getStr(2131951650) :
                        App.getStr(2131952351),
                isNew ?
                        null :
                        App.getStr(2131951801)
        ) {

            // Form widgets looked up in bindViews and read later by buildPart, updatePreview and
            // validate.
            EditText weightEdit;

            ColorSeekBar colorBar;

            SeekBarScale scaleBar;

            ViewGroup sizeContainer;


            @Override
            public void bindViews(
                    View view,
                    com.afollestad.materialdialogs.MaterialDialog.Builder builder
            ) {

                weightEdit = view
                        .findViewById(2131362129);

                colorBar = view
                        .findViewById(2131362034);

                scaleBar = new SeekBarScale(
                        view.findViewById(2131362619),
                        3,
                        10,
                        0.1f
                );

                sizeContainer = view
                        .findViewById(2131362281);

                View unitContainer = view
                        .findViewById(2131362238);

                unitContainer.setVisibility(View.VISIBLE);

                TextView unitLabel = view
                        .findViewById(2131362802);

                // Shows one of two strings, chosen by whether the settings unit equals KG, in
                // upper case.
                unitLabel.setText(
                        App.getStr(
                                DbManager
                                        .getSettings()
                                        .getUnits()
                                        .getWeightUnit()
                                        .equals(
                                                WeightUnit.KG
                                        )
                                        ? 2131952463
                                        : 2131952465
                        )
                                .toUpperCase()
                );

                // Bars keep no color or size in this form, so those controls and the preview area
                // are hidden.
                if (isBar) {

                    colorBar.setVisibility(View.GONE);

                    scaleBar
                            .getSeekBar()
                            .setVisibility(
                                    View.GONE
                            );

                    sizeContainer
                            .setVisibility(
                                    View.GONE
                            );
                }

                // The preview redraws on every color change, but for size only when the user lets
                // go of the seek bar.
                colorBar.setOnColorChangeListener(

                        new ColorSeekBar.OnColorChangeListener() {

                            @Override
                            public void onColorChange(
                                    int c,
                                    int mode,
                                    int action
                            ) {

                                updatePreview();

                            }
                        }
                );

                scaleBar.getSeekBar()
                        .setOnSeekBarChangeListener(

                                new SeekBar.OnSeekBarChangeListener() {

                                    @Override
                                    public void onProgressChanged(
                                            SeekBar seekBar,
                                            int progress,
                                            boolean fromUser
                                    ) {}


                                    @Override
                                    public void onStartTrackingTouch(
                                            SeekBar seekBar
                                    ) {}


                                    @Override
                                    public void onStopTrackingTouch(
                                            SeekBar seekBar
                                    ) {

                                        updatePreview();

                                    }
                                }
                        );


                // An existing part fills the form with its stored values; a new part starts from
                // the form's defaults.
                if (!isNew) {

                    weightEdit.setText(
                            AppUtils.formatDecimal(
                                    part.getWeight()
                            )
                    );

                    colorBar.setColor(
                            part.getColor(
                                    BarbellCalcFragment.this.getActivity()
                            )
                    );

                    scaleBar.setScaledValue(
                            part.getSize()
                    );
                }

                ViewHelpers.focusAndShowKeyboard(BarbellCalcFragment.this.getActivity(), weightEdit);
            }


            // Builds an unsaved part from the current form values and draws it into sizeContainer
            // as a preview.
            private void updatePreview() {

                bindPlateView(
                        sizeContainer,
                        buildPart()
                );

            }


            // For a new part, creates one with a random id in the settings unit; a bar gets no
            // color or size. For an existing part, copies it and overwrites the weight, plus the
            // color and size for a plate, so its other fields keep their stored values.
            private BarbellPart buildPart() {

                if (part == null) {

                    return isBar ?

                            new BarbellPart(

                                    AppUtils.randomId(),

                                    AppUtils.parseFloatOrZero(
                                            weightEdit
                                                    .getText()
                                                    .toString()
                                    ),

                                    DbManager
                                            .getSettings()
                                            .getUnits()
                                            .getWeightUnit()

                            )

                            :

                            new BarbellPart(

                                    AppUtils.randomId(),

                                    AppUtils.parseFloatOrZero(
                                            weightEdit
                                                    .getText()
                                                    .toString()
                                    ),

                                    DbManager
                                            .getSettings()
                                            .getUnits()
                                            .getWeightUnit(),

                                    colorBar
                                            .getColor(),

                                    scaleBar
                                            .getScaledValue()

                            );
                }

                BarbellPart updated =
                        new BarbellPart(part);

                if (isBar) {

                    updated.setWeight(
                            AppUtils.parseFloatOrZero(
                                    weightEdit
                                            .getText()
                                            .toString()
                            )
                    );

                    return updated;
                }

                updated.setWeight(
                        AppUtils.parseFloatOrZero(
                                weightEdit
                                        .getText()
                                        .toString()
                        )
                );

                updated.setColor(
                        colorBar.getColor()
                );

                updated.setSize(
                        scaleBar.getScaledValue()
                );

                return updated;
            }


            // Returns null when the input is valid. Empty, non-numeric or non-positive input gets
            // the generic error, and non-quarter weights get their own message.
            @Override
            public String validate() {

                try {

                    float value =
                            Float.parseFloat(
                                    weightEdit
                                            .getText()
                                            .toString()
                            );

                    // Checked before the quarter test, so 0 and negatives get the generic message
                    // even when they are quarter multiples, such as -2.5.
                    if (value <= 0) return App.getStr(2131951952);

                    if (!isQuarterMultiple(value)) {

                        return App.getStr(
                                2131951834
                        );
                    }

                    return null;

                } catch (Exception e) {

                    return App.getStr(
                            2131951952
                    );
                }
            }


            // Removes the part inside a transaction, then rebuilds the groups through callback
            // before closing.
            @Override
            public void onDelete(View v) {

                DbManager.getRealm().executeTransaction(
                        new Realm.Transaction() {

                            @Override
                            public void execute(
                                    Realm realm
                            ) {

                                BarbellPartRepository
                                        .removeBarbellPart(
                                                part
                                        );

                                DbManager
                                        .saveData(realm);

                            }
                        }
                );

                callback.run();

                dismiss();

            }


            // Builds the part from the form inside the transaction and passes it to
            // addBarbellPart, then runs callback so both groups show the change.
            @Override
            public void onSave(View v) {

                DbManager.getRealm().executeTransaction(
                        new Realm.Transaction() {

                            @Override
                            public void execute(
                                    Realm realm
                            ) {

                                BarbellPartRepository
                                        .addBarbellPart(
                                                buildPart()
                                        );

                                DbManager
                                        .saveData(realm);

                            }
                        }
                );

                callback.run();

                dismiss();

            }


        }.show();
    }

    /**
     * A null list hides the total and the plate row and shows the hint with a fixed message.
     * Otherwise the total shows the first enabled bar's weight and unit, the hint is blank when no
     * plates are needed, and one view is drawn for each plate on a side.
     */
    private void showResult(List<BarbellPart> plates) {
        resultLayout.removeAllViews();

        if (plates == null) {
            totalText.setVisibility(View.GONE);
            hintText.setVisibility(View.VISIBLE);
            resultLayout.setVisibility(View.GONE);
            hintText.setText(2131951725);
            return;
        }

        totalText.setVisibility(View.VISIBLE);
        hintText.setVisibility(View.VISIBLE);
        resultLayout.setVisibility(View.VISIBLE);
        // Called with a list only after refreshResults has found an enabled bar, which bars.get(0)
        // relies on.
        List<BarbellPart> bars = loadParts(true, true);
        BarbellPart weightBar = bars.get(0);
        float barWeight = weightBar.getWeight();
        totalText.setText((AppUtils.formatDecimal(barWeight) + " " + weightBar.getWeightUnit().name.toString() + " " + App.getStr(2131951695)).toUpperCase());

        // An empty list means the target equals the bar weight exactly, for example 20 on a 20
        // bar.
        hintText.setText(plates.isEmpty() ? "" : App.getStr(2131951701));

        for (BarbellPart part : plates) {

            View view =
                    LayoutInflater.from(getActivity()).inflate(2131558527, null);

            bindPlateView(
                    view,
                    part
            );

            resultLayout.addView(view);

        }

    }


    /**
     * Returns parts of the settings weight unit only, matching isBar, and optionally only enabled
     * ones, sorted by BarbellPart's natural order. Parts stored in another unit never appear or
     * count.
     */
    private List<BarbellPart> loadParts(
            boolean isBar,
            boolean enabledOnly
    ) {

        List<BarbellPart> result =
                new ArrayList<>();

        for (BarbellPart part
                : DbManager.getBarbellParts()) {

            if (
                    !part
                            .getWeightUnit()
                            .equals(
                                    DbManager
                                            .getSettings()
                                            .getUnits()
                                            .getWeightUnit()
                            )
            ) {
                continue;
            }

            if (part.isBar() != isBar) {
                continue;
            }

            if (enabledOnly && !part.isEnabled()) {
                continue;
            }

            result.add(part);
        }

        Collections.sort(result);

        return result;
    }
}
