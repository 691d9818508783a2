/*
 * Builds a dialog that first lists muscle groups and, once one is tapped, lists the exercises in
 * it, which the user can search, filter, pick or edit. Each instance owns one MessageDialog and
 * one RecyclerView, which swaps between a group adapter built once and an exercise adapter rebuilt
 * on every showGroup call. resetToGroups and showGroup switch between the two modes and set the
 * header buttons, filter panel, action tiles and back button to match, while the fields
 * muscleGroup and unassigned record which mode is current. Search, back handling and the add and
 * more listeners in this package all read those fields. Static helpers open the dialog in pick,
 * dated or preselected form, and others open group, exercise and bulk editors and delete
 * confirmations that write inside Realm transactions.
 */
package app.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ExerciseListAdapter;
import app.adapter.MuscleGroupAdapter;
import app.billing.BillingHelper;
import app.core.DbManager;
import app.data.ExerciseRepository;
import app.enums.SortOrder;
import app.sets.editor.FilterPanel;
import app.sets.editor.FormDialog;
import app.sets.editor.MessageDialog;
import app.util.AppUtils;
import app.util.MultiSelectField;
import app.util.ViewHelpers;

import com.kg.app.calmeria.App;
import com.kg.app.calmeria.R;
import com.kg.app.calmeria.db.model.Exercise;
import com.kg.app.calmeria.db.model.MuscleGroup;
import com.kg.app.calmeria.db.model.TranslatableString;
import com.kg.app.calmeria.views.ColorSeekBar;
import com.kg.app.calmeria.views.RecyclerViewEmptySupport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joda.time.LocalDate;

import com.afollestad.materialdialogs.MaterialDialog;

public class ExerciseDialog {

    private Activity activity;
    /**
     * When true, any change to the exercise selection is reported at once and closes the dialog,
     * and neither the unassigned tile nor the Done button is added.
     */
    private boolean pickMode;
    /**
     * Governs the add and more buttons, editing in the exercise list, and the action row in the
     * group adapter.
     */
    private boolean showAddButton;
    /**
     * True while the list shows exercises with no group. It is passed to the repository filter,
     * and it makes back return to the groups even though muscleGroup is null.
     */
    private boolean unassigned = false;

    private String title;
    private String subtitle;
    private LocalDate date;

    /**
     * Passed together with date to both adapters.
     */
    private AppUtils.ListProvider dayExercises;
    private SelectionCallback selectionCallback;

    private View searchContainer;
    private ViewGroup actionsContainer;
    private EditText searchInput;
    private ImageButton searchToggle;
    private ImageButton backButton;
    private ImageButton addMenuButton;
    private ImageButton moreMenuButton;
    private View titleView;
    private MessageDialog dialog;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerViewEmptySupport list;
    private MuscleGroupAdapter groupAdapter;
    /**
     * Replaced on every showGroup call and null only before the first one. It is package-private
     * so the more menu can read its selection.
     */
    ExerciseListAdapter exerciseAdapter;
    /**
     * Null both in the group list and in unassigned mode; the two are told apart by the unassigned
     * flag.
     */
    MuscleGroup muscleGroup;
    /**
     * Used only for the search debounce. Every keystroke calls removeCallbacksAndMessages(null) on
     * it, which would also cancel anything else posted here.
     */
    private Handler handler = new Handler();

    public FilterPanel filterPanel;

    public interface SelectionCallback {
        /**
         * Every call in this file passes null for extra.
         */
        void onExercisesSelected(List<Exercise> selected, String extra);
    }

    public interface ExerciseCallback {
        void onExerciseSelected(Exercise exercise);
    }

    public interface DatedSelectionCallback {
        void onExercisesSelectedWithDate(List<Exercise> selected, String extra, LocalDate date);
    }

    /**
     * Inflates the layout, wires the header controls, adds the action tiles and always ends by
     * showing the group list. A non-null selectedExercise then opens that exercise's group with
     * its target muscles selected in the filter; otherwise showSearch opens the search field. Each
     * null action argument leaves out its tile.
     */
    private ExerciseDialog(Activity act, String title, String subtitle, boolean showAddButton, boolean pickMode,
                           boolean showSearch, Exercise selectedExercise, LocalDate date, AppUtils.ListProvider dayExercises,
                           SelectionCallback callback, AppUtils.VoidAction addFromProgramAction, AppUtils.VoidAction addFromDiaryAction,
                           AppUtils.VoidAction addSeparatorAction) {

        this.activity = act;
        this.pickMode = pickMode;
        this.showAddButton = showAddButton;
        this.date = date;
        this.dayExercises = dayExercises;
        this.selectionCallback = callback;
        this.title = title;
        this.subtitle = subtitle;

        View view = activity.getLayoutInflater().inflate(R.layout.dialog_with_list, null);

        // Header views
        searchContainer = view.findViewById(R.id.searchContainer);
        actionsContainer = view.findViewById(R.id.actionsContainer);

        searchInput = view.findViewById(R.id.searchText);
        searchToggle = view.findViewById(R.id.searchToggle);
        backButton = view.findViewById(R.id.backButton);

        // Enable smooth layout transitions
        ViewGroup headerGroup = view.findViewById(R.id.mainHeaderGroup);
        // The CHANGING type also animates the header when its buttons change size or visibility,
        // not only when views are added or removed.
        headerGroup.getLayoutTransition().enableTransitionType(
                android.animation.LayoutTransition.CHANGING
        );

        addMenuButton = view.findViewById(R.id.addMenuButton);
        moreMenuButton = view.findViewById(R.id.moreMenuButton);
        list = view.findViewById(R.id.list);

        // Header text
        titleView = view.findViewById(R.id.header);
        // The view returned by bindHeaderText for the title is registered as the list's empty
        // view.
        list.setEmptyView(ViewHelpers.bindHeaderText(titleView, App.getStr(R.string.muscle_groups)), false);

        // Hide the keyboard once the list is scrolled down, show it again at the top
        list.setOnScrollChangeListener(
                (View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) -> {
                    // This reacts only while the search field is shown and the vertical scroll has
                    // actually changed.
                    if (searchInput.getVisibility() == View.VISIBLE && scrollY != oldScrollY) {
                        int scrollYLocal = list.computeVerticalScrollOffset();
                        // A scroll offset above 500 hides the keyboard and an offset of exactly 0
                        // shows it again. For example, at an offset of 300 the keyboard is left as
                        // it is.
                        if (scrollYLocal > 500) {
                            setKeyboardVisible(false);
                        } else if (scrollYLocal == 0) {
                            setKeyboardVisible(true);
                        }
                    }
                }
        );

        // When the filter changes, the list is refreshed from the current group, search text and
        // filter selection. The existing adapter receives the new list instead of being rebuilt,
        // the footer buttons are refreshed, and the list scrolls to the top.
        filterPanel = new FilterPanel(activity, view.findViewById(R.id.filterContainer),
                view.findViewById(R.id.filter), false, () -> {
            updateSelectionTitle();

            // exerciseAdapter is null until the first showGroup call. While the group list is
            // shown, it still holds the last exercise adapter.
            if (exerciseAdapter != null) {
                List<Exercise> filtered = ExerciseRepository.filterExercises(muscleGroup, searchInput.getText().toString(),
                        filterPanel.getSelectedMuscles(), filterPanel.getSelectedTypes(),
                        filterPanel.isFavouriteSelected(), unassigned);
                exerciseAdapter.setExercises(filtered);
                exerciseAdapter.runFooterCallback();
                layoutManager.scrollToPosition(0);
            }
        });

        dialog = new MessageDialog(activity, view);

        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        list.setLayoutManager(layoutManager);

        // Built once from the groups read here and reused by every resetToGroups call. Tapping a
        // group calls showGroup.
        groupAdapter = new MuscleGroupAdapter(activity, DbManager.getMuscleGroups(), dayExercises, this::showGroup);
        groupAdapter.setDate(date);
        groupAdapter.setShowActions(showAddButton);

        // Setup search
        ViewHelpers.addTextChangeAction(searchInput, () -> {
            // Each keystroke cancels the pending reload and dims the list. The reload runs 500 ms
            // after the last change, so typing three letters within that time triggers one reload.
            // With no group open it calls showGroup(null), which switches into the exercise list.
            handler.removeCallbacksAndMessages(null);
            list.setAlpha(0.5f);
            handler.postDelayed(() -> {
                showGroup(muscleGroup);
                list.setAlpha(1f);
            }, 500);
        });

        // Search toggle button
        searchToggle.setOnClickListener(v -> {
            // The toggle flips search based on the input's current visibility, so the button acts
            // as both open and close.
            if (searchInput.getVisibility() != View.VISIBLE) {
                setSearchVisible(true);
            } else {
                setSearchVisible(false);
            }
        });

        // Back button
        backButton.setOnClickListener(v -> handleBack());

        // Add menu button
        addMenuButton.setOnClickListener(new AddMenuClickListener(this, act));

        // More menu button
        moreMenuButton.setOnClickListener(new MoreMenuClickListener(this, act));

        // Setup action buttons dynamically
        actionsContainer.removeAllViews();

        // Tiles are added in the order program, diary, unassigned, separator. Each one appears
        // only when its action is non-null, and the unassigned tile only outside pick mode.
        if (addFromProgramAction != null) {
            actionsContainer.addView(
                    createActionItem(App.getStr(R.string.report_usage), R.drawable.ic_text_info,
                            R.color.fg_sec,
                            () -> {
                                // The dialog closes 150 ms after the action has run; the separator
                                // action below uses 50 ms.
                                addFromProgramAction.run();
                                // Close dialog after action
                                new Handler().postDelayed(() -> dialog.dismiss(), 150);
                            }));
        }

        if (addFromDiaryAction != null) {
            actionsContainer.addView(
                    createActionItem(App.getStr(R.string.muscle_map), R.drawable.ic_meta_muscle_map,
                            R.color.control_active,
                            () -> {
                                addFromDiaryAction.run();
                                // Close dialog after action
                                new Handler().postDelayed(() -> dialog.dismiss(), 150);
                            }));
        }

        if (!pickMode) {
            actionsContainer.addView(
                    createActionItem(App.getStr(R.string.unassigned_exercises),
                            R.drawable.ic_column_exercise_group, R.color.fg_ter,
                            () -> {
                                // The flag is set before showGroup(null) so that the repository
                                // filter and the body text both take unassigned mode.
                                unassigned = true;
                                showGroup(null);
                            }));
        }

        if (addSeparatorAction != null) {
            actionsContainer.addView(
                    createActionItem(App.getStr(R.string.action_return),
                            R.drawable.ic_title_return, R.color.control_outline,
                            () -> {
                                addSeparatorAction.run();
                                // Close dialog after action
                                new Handler().postDelayed(() -> dialog.dismiss(), 50);
                            }));
        }

        // The Done button exists only outside pick mode and only when instant add is off. It is
        // registered hidden here, and resetToGroups hides it again.
        if (!pickMode && !DbManager.getSettings().isInstantAddExercise()) {
            dialog.showPrimaryButton(App.getStr(R.string.positive_done), false, d -> {
                // If ensurePurchased returns false, nothing is reported and the dialog stays open.
                if (!BillingHelper.ensurePurchased(act, false)) return;
                selectionCallback.onExercisesSelected(exerciseAdapter.getSelectedExercises(), null);
                d.dismiss();
            });
            dialog.getPrimaryButton().setVisibility(View.GONE);
        }

        dialog.showSecondaryButton(true, null);
        // The system back key goes through handleBack, so it steps out of search and then out of a
        // group before it closes the dialog.
        ViewHelpers.setBackKeyAction(dialog, this::handleBack);

        // Show the muscle group list first
        resetToGroups();

        // showGroup runs after resetToGroups, and the target muscles are selected only after
        // showGroup has passed the group to the filter panel.
        if (selectedExercise != null) {
            showGroup(selectedExercise.getMuscleGroup());
            filterPanel.selectMuscles(selectedExercise.getTargetMuscles());
        } else if (showSearch) {
            // A zero delay still defers opening search to a later pass of the message loop. By
            // then the static helpers have already called show() on the new dialog.
            new Handler().postDelayed(() -> setSearchVisible(true), 0);
        }
    }

    /**
     * Builds one action tile whose text, icon and indicator all use the same colour resource. A
     * width of 0 with column weight 1 lets tiles in the same grid row share its width equally.
     */
    private View createActionItem(String text, int iconRes, int colorFgRes, AppUtils.VoidAction action) {
        View actionView = LayoutInflater.from(activity).inflate(R.layout.dialog_action_item, null);

        // Configure GridLayout.LayoutParams
        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        params.width = 0; // 0 for equal weight distribution
        params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f); // weight = 1
        actionView.setLayoutParams(params);

        TextView textView = actionView.findViewById(R.id.action_text);
        textView.setText(text);
        textView.setTextColor(App.getResColor(colorFgRes));

        ImageView iconView = actionView.findViewById(R.id.action_icon);
        iconView.setImageDrawable(App.getDrawableRes(iconRes));
        iconView.setImageTintList(ColorStateList.valueOf(App.getResColor(colorFgRes)));

        // Use the same color for indicator
        View indicator = actionView.findViewById(R.id.action_indicator);
        indicator.setBackgroundTintList(ColorStateList.valueOf(App.getResColor(colorFgRes)));

        View button = actionView.findViewById(R.id.action_button);
        button.setOnClickListener(v -> action.run());

        return actionView;
    }

    /**
     * Back unwinds one level per press. For example, inside a group with search open, the first
     * press closes search and reloads the group, the second returns to the group list, and the
     * third dismisses the dialog.
     */
    private void handleBack() {
        if (searchInput.getVisibility() == View.VISIBLE) {
            setSearchVisible(false);
        } else if (muscleGroup != null || unassigned) {
            resetToGroups();
        } else {
            dialog.dismiss();
        }
    }

    /**
     * Switches to the exercise list for the given group, or for no group when it is null, and
     * rebuilds the exercise adapter from the repository filter each time.
     */
    final void showGroup(MuscleGroup group) {
        // The filter panel is told only about a different group; reloads of the same group, such
        // as search or bulk-edit refreshes, skip this call.
        if (muscleGroup != group) {
            filterPanel.setMuscleGroup(group);
        }
        muscleGroup = group;

        // Update title with selection count
        updateSelectionTitle();

        List<Exercise> exercises = ExerciseRepository.filterExercises(group, searchInput.getText().toString(),
                filterPanel.getSelectedMuscles(),
                filterPanel.getSelectedTypes(),
                filterPanel.isFavouriteSelected(),
                unassigned);
        exerciseAdapter = new ExerciseListAdapter(activity, exercises);
        exerciseAdapter.setDateInfo(dayExercises, date);
        exerciseAdapter.setEditEnabled(showAddButton);
        exerciseAdapter.setSyncDbOrder(true);
        // The footer callback sets the header buttons from pos. With add enabled and search
        // closed, pos 0 shows add and the search toggle, while pos 2 hides both and shows more.
        // With search open, only the toggle shows.
        exerciseAdapter.setFooterCallback(dialog, (pos) -> {
            // Show/hide buttons based on selection
            addMenuButton.setVisibility(showAddButton && searchInput.getVisibility() != View.VISIBLE && pos == 0 ? View.VISIBLE : View.GONE);
            searchToggle.setVisibility(searchInput.getVisibility() == View.VISIBLE || pos == 0 ? View.VISIBLE : View.GONE);
            moreMenuButton.setVisibility(showAddButton && searchInput.getVisibility() != View.VISIBLE && pos > 0 ? View.VISIBLE : View.GONE);
        });

        // In pick mode, the first change to the selection reports it and closes the dialog.
        if (pickMode) {
            exerciseAdapter.setChangeListener(() -> {
                selectionCallback.onExercisesSelected(exerciseAdapter.getSelectedExercises(), null);
                dialog.dismiss();
            });
        }

        // With instant add, each tapped exercise goes out alone as a one-element list and a
        // success message is shown. The dialog stays open for further taps.
        if (DbManager.getSettings().isInstantAddExercise() && !pickMode) {
            exerciseAdapter.setSelectListener(e -> {
                selectionCallback.onExercisesSelected(Collections.singletonList(e), null);
                App.showMessage(e.getName() + "\n" + App.getStr(R.string.log_history_title), App.MessageType.SUCCESS);
            });
        }

        // When the group is null and unassigned is false, as for a search started from the group
        // list, the body text keeps the title set by resetToGroups.
        if (group != null) {
            dialog.setBodyText(group.getName());
        } else if (unassigned) {
            dialog.setBodyText(App.getStr(R.string.unassigned_exercises_title));
        }

        backButton.setVisibility(View.VISIBLE);

        filterPanel.setVisible(true);

        // Drag and drop is always switched off first. It is enabled again only when search is
        // closed, sorting uses the user's own order and the list is not the unassigned view.
        list.clearAdapter();
        list.disableDragAndDrop();
        list.setAdapter(exerciseAdapter);
        if (searchInput.getVisibility() != View.VISIBLE && DbManager.getSettings().getExerciseSorting().equals(SortOrder.OWN_ORDER) && !unassigned) {
            list.refreshEmptyState();
            list.enableDragAndDrop();
        }
        if (exerciseAdapter != null) {
            // Running the footer callback once here sets the header buttons before the user
            // interacts with the new list.
            exerciseAdapter.runFooterCallback();
        }
        // The action tiles belong to the group list; resetToGroups shows them again.
        actionsContainer.setVisibility(View.GONE);
    }

    final void resetToGroups() {
        // Both mode fields are cleared first, so that back handling and the
        // filterPanel.setMuscleGroup call below see group-list mode.
        muscleGroup = null;
        unassigned = false;

        dialog.setBodyText(title);
        dialog.setHeaderText(subtitle);

        backButton.setVisibility(View.GONE);
        filterPanel.setVisible(false);

        // The Done button is hidden whenever the group list is shown.
        dialog.getPrimaryButton().setVisibility(View.GONE);

        list.clearAdapter();
        list.setAdapter(groupAdapter);
        list.refreshEmptyState();
        list.enableDragAndDrop();

        // In the group list, add follows showAddButton, the search toggle always shows and more is
        // always hidden.
        addMenuButton.setVisibility(showAddButton ? View.VISIBLE : View.GONE);
        searchToggle.setVisibility(View.VISIBLE);
        moreMenuButton.setVisibility(View.GONE);

        filterPanel.setMuscleGroup(muscleGroup);
        actionsContainer.setVisibility(View.VISIBLE);
    }

    private void setSearchVisible(boolean visible) {
        if (visible) {
            // Opening search hides the searchContainer row and then reloads through showGroup.
            // From the group list, that enters the exercise list with a null group.
            filterPanel.setVisible(true);
            searchToggle.setImageDrawable(App.getAttrDrawable(activity, R.attr.ic_action_close));
            searchInput.setVisibility(View.VISIBLE);
            setKeyboardVisible(true);
            searchContainer.setVisibility(View.GONE);
            showGroup(muscleGroup);
        } else {
            // The text is emptied before the pending debounced reloads are cleared, so no delayed
            // showGroup runs after search has closed. The alpha is reset because a cancelled
            // reload leaves the list dimmed at 0.5.
            searchInput.setText("");
            handler.removeCallbacksAndMessages(null);
            list.setAlpha(1f);
            // After search closes, the filter panel stays visible only inside a group.
            filterPanel.setVisible(muscleGroup != null);
            searchToggle.setImageDrawable(App.getAttrDrawable(activity, R.attr.button_search));
            searchInput.setVisibility(View.GONE);
            setKeyboardVisible(false);
            searchContainer.setVisibility(View.VISIBLE);

            // Closing search returns to the group list unless a group or the unassigned view was
            // open, in which case that list is reloaded without the search text.
            if (muscleGroup == null && !unassigned) {
                resetToGroups();
            } else {
                showGroup(muscleGroup);
            }
        }
    }

    private void setKeyboardVisible(boolean visible) {
        if (visible) {
            // The keyboard is shown 100 ms later on a new Handler. Because of that, clearing the
            // search handler does not cancel it.
            new Handler().postDelayed(() -> ViewHelpers.focusAndShowKeyboard(activity, searchInput), 100);
        } else {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        }
    }

    /**
     * Opens in pick mode with add hidden, starting in the group of selectedExercise. The exercise
     * must be non-null because its name goes into the subtitle.
     */
    public static void showForExercise(Activity activity, Exercise selectedExercise, SelectionCallback listener) {
        (new ExerciseDialog(activity, App.getStr(R.string.move_exercise),
                App.getStr(R.string.change_group) + " " +
                        selectedExercise.getName(),
                false, true, false, selectedExercise, null, null, listener,
                null, null, null))
                .show();
    }

    /**
     * Opens outside pick mode, so the selection goes out through the Done button or through
     * instant add. The date and dayExercises are passed on to the adapters.
     */
    public static void showWithDate(Activity activity, String title, boolean showAdd,
                                    boolean showSearch, LocalDate date, AppUtils.ListProvider dayExercises, SelectionCallback listener,
                                    AppUtils.VoidAction addFromProgramAction, AppUtils.VoidAction addFromDiaryAction, AppUtils.VoidAction addSeparatorAction) {
        (new ExerciseDialog(activity, title, null, showAdd, false, showSearch,
                null, date, dayExercises, listener, addFromProgramAction, addFromDiaryAction, addSeparatorAction))
                .show();
    }

    /**
     * Opens in pick mode in the group list with no date, no action tiles and add hidden.
     */
    public static void showPicker(Activity activity, String title, String subtitle, SelectionCallback listener) {
        (new ExerciseDialog(activity, title, subtitle, false, true, false, null,
                null, null,
                listener, null, null,null))
                .show();
    }

    /**
     * The deletion and the save happen in one synchronous Realm transaction. The callback receives
     * the removed exercise only after that transaction returns.
     */
    public static void confirmDeleteExercise(Context context, Exercise exercise, ExerciseCallback callback) {
        ViewHelpers.styleDialog(new MaterialDialog.Builder(context)
                .title(App.getStr(R.string.remove_exercise) + " '" + exercise.getName() + "'")
                .content(R.string.remove_exercise_header2)
                .positiveText(R.string.neutral_cancel)
                .negativeText(R.string.positive_confirm)
                .onPositive((dialog, action) -> {
                    DbManager.getRealm().executeTransaction(realm -> {
                        ExerciseRepository.removeExercise(exercise);
                        DbManager.saveData(realm);
                    });
                    callback.onExerciseSelected(exercise);
                }).show());
    }

    /**
     * Like confirmDeleteExercise, but it removes a group and then runs the plain action.
     */
    public static void confirmDeleteGroup(Context context, MuscleGroup group, AppUtils.VoidAction action) {
        ViewHelpers.styleDialog(new MaterialDialog.Builder(context)
                .title(App.getStr(R.string.remove_group2) + " '" + group.getName() + "'")
                .content(R.string.remove_exercise_desc)
                .positiveText(R.string.neutral_cancel)
                .negativeText(R.string.positive_confirm)
                .onPositive((dialog, which) -> {
                    DbManager.getRealm().executeTransaction(realm -> {
                        ExerciseRepository.removeMuscleGroup(group);
                        DbManager.saveData(realm);
                    });
                    action.run();
                }).show());
    }

    public static void showExerciseEditor(Activity activity, Exercise exercise, MuscleGroup group,
                                          boolean isMoving, ExerciseCallback callback) {

        // Moving counts as new, so a moved exercise gets the new-exercise title and the Done label
        // and has no neutral button. Only a plain edit gets Save and Cancel.
        boolean isNew = exercise == null || isMoving;
        (new ExerciseEditorDialog(activity, R.layout.dialog_exercise_editor, true, isNew ? App.getStr(R.string.new_exercise) : App.getStr(R.string.edit_exercise),
                isNew ? App.getStr(R.string.positive_done) : App.getStr(R.string.positive_save),
                isNew ? null : App.getStr(R.string.neutral_cancel), activity, isNew, exercise, callback, isMoving, group))
                .show();
    }

    /**
     * Opens a form for a new group when group is null, or for editing the given group.
     * changeCallback runs after a save or a confirmed delete.
     */
    public static void showGroupEditor(Activity activity, MuscleGroup group, AppUtils.VoidAction changeCallback) {

        boolean isNew = group == null;
        (new FormDialog(activity, R.layout.dialog_muscle_group_editor, true, isNew ? App.getStr(R.string.new_group) : App.getStr(R.string.edit_exercise_group),
                isNew ? App.getStr(R.string.positive_done) : App.getStr(R.string.positive_save),
                isNew ? null : App.getStr(R.string.neutral_cancel)) {

            EditText nameInput;
            ImageView exerciseImage;
            ColorSeekBar colorSeekBar;
            Uri imageUri;

            // SRC_ATOP tints only the visible pixels of the image with the colour chosen on the
            // seek bar.
            private void updateColorFilter() {
                exerciseImage.setColorFilter(colorSeekBar.getColor(), PorterDuff.Mode.SRC_ATOP);
            }

            @Override
            public String validate() {
                // Only an empty name is rejected; a name of spaces passes.
                if (nameInput.getText().toString().isEmpty()) {
                    return App.getStr(R.string.toast_empty);
                }
                return null;
            }

            @Override
            public void bindViews(View contentView, MaterialDialog.Builder dialog) {

                nameInput = contentView.findViewById(R.id.name);
                exerciseImage = contentView.findViewById(R.id.exerciseImage);
                colorSeekBar = contentView.findViewById(R.id.color);

                // An edit loads the group's name, image and colour. A new group starts with the
                // default group icon and the seek bar's own initial colour.
                if (!isNew) {
                    nameInput.setText(group.getName());
                    imageUri = group.getImgUri();
                    colorSeekBar.setColor(group.getColor());
                } else {
                    imageUri = App.getResourceUri(R.drawable.ic_muscle_group_default);
                }

                setImage(imageUri);
                updateColorFilter();

                // The picker hands the chosen URI to setImage, which also stores it for onSave.
                exerciseImage.setOnClickListener((l) -> {
                    new ImagePickerDialog(activity, ImagePickerDialog.getCategoryIconIds(), false, false, true,
                            this::setImage).show();
                });

                colorSeekBar.setOnColorChangeListener((color, color2, position) -> {
                    updateColorFilter();
                });
            }

            private void setImage(Uri uri) {
                imageUri = uri;
                AppUtils.loadImage(activity, exerciseImage, uri, 128, R.drawable.ic_muscle_group_default);
            }

            @Override
            public void onDelete(View view) {
                confirmDeleteGroup(activity, group, () -> {
                    changeCallback.run();
                    getDialog().dismiss();
                });
            }

            @Override
            public void onSave(View view) {
                // A new group gets a random id. An edited group is changed in place and passed to
                // addMuscleGroup again. In both cases changeCallback runs inside the transaction,
                // before saveData.
                DbManager.getRealm().executeTransaction((realm) -> {
                    if (isNew) {
                        ExerciseRepository.addMuscleGroup(new MuscleGroup(AppUtils.randomId(), imageUri, colorSeekBar.getColor(),
                                new TranslatableString(nameInput.getText().toString())));
                        changeCallback.run();
                    } else {
                        group.setName(nameInput.getText().toString());
                        group.setImgUri(imageUri);
                        group.setColor(colorSeekBar.getColor());
                        ExerciseRepository.addMuscleGroup(group);
                        changeCallback.run();
                    }
                    DbManager.saveData(realm);
                });
            }
        }).show();
    }


    /**
     * Returns without opening anything when the list is empty.
     */
    public static void showBulkEditor(Activity activity, List<Exercise> exercises, AppUtils.VoidAction changeCallback) {
        if (exercises.isEmpty()) return;

        // For three exercises this adds " (3)" to both the editor title and the delete title.
        String sizeTitle = " (" + exercises.size() + ")";

        (new FormDialog(activity, R.layout.dialog_bulk_editor, true,
                App.getStr(R.string.bulk_editor) + sizeTitle, App.getStr(R.string.dialog_save_message),
                App.getStr(R.string.neutral_cancel)) {

            MultiSelectField muscleGroupSelector;
            MultiSelectField muscleSelector;

            @Override
            public String validate() {
                return null;
            }

            @Override
            public void bindViews(View contentView, MaterialDialog.Builder dialog) {
                // Both selectors start from the first exercise's group and target muscles. When a
                // group choice completes, the muscle selector is rebuilt with that group's
                // muscles.
                muscleGroupSelector = new MultiSelectField(activity, contentView.findViewById(R.id.muscleGroup), DbManager.getMuscleGroups(), null, App.getStr(R.string.muscle_group),
                        false, () -> {
                    App.log("spinnerMG - done");
                    muscleSelector = new MultiSelectField(activity, contentView.findViewById(R.id.targetMuscle), ((MuscleGroup)muscleGroupSelector.getSelectedValue()).getMuscles(), null,
                            App.getStr(R.string.target_muscles), true,null);
                });
                muscleSelector = new MultiSelectField(activity, contentView.findViewById(R.id.targetMuscle), new ArrayList<>(), null,
                        App.getStr(R.string.target_muscles), true,null);

                muscleGroupSelector.setValue(exercises.get(0).getMuscleGroup());
                muscleSelector.setValues(exercises.get(0).getTargetMuscles());
            }

            @Override
            public void onSave(View view) {
                DbManager.getRealm().executeTransaction((realm) -> {

                    for (Exercise exercise : exercises) {
                        // Every exercise gets the same group and muscles on its dictionary
                        // instance, which is then saved through addExercise. changeCallback runs
                        // before saveData.
                        Exercise persistedExercise = exercise.getDictionaryInstance();

                        persistedExercise.setMuscleGroup((MuscleGroup) muscleGroupSelector.getSelectedValue());
                        persistedExercise.setTargetMuscles(muscleSelector.getSelected());

                        ExerciseRepository.addExercise(persistedExercise, true);
                    }
                    changeCallback.run();
                    DbManager.saveData(realm);
                });
            }

            @Override
            public void onDelete(View view) {
                ViewHelpers.styleDialog(new MaterialDialog.Builder(activity)
                        .title(App.getStr(R.string.bulk_delete) + sizeTitle)
                        .content(R.string.bulk_delete_message2)
                        .positiveText(R.string.neutral_cancel)
                        .negativeText(R.string.positive_confirm)
                        .onPositive((dialog, action) -> {
                            // All exercises are removed in one transaction. The editor is closed
                            // only after changeCallback has run.
                            DbManager.getRealm().executeTransaction(realm -> {
                                ExerciseRepository.removeExercises(exercises);
                                DbManager.saveData(realm);
                            });
                            changeCallback.run();
                            getDialog().dismiss();
                        }).show());
            }
        }).show();
    }

    // Header title with the selected filter count
    private void updateSelectionTitle() {
        // For example, two selected filters give the exercise-categories text followed by " (2)",
        // while zero gives the muscle-groups text.
        int selectedCount = filterPanel.getSelectedCount();
        String newTitle = selectedCount > 0 ?
                App.getStr(R.string.exercise_categories) + " (" + selectedCount + ")" : App.getStr(R.string.muscle_groups);

        ViewHelpers.bindHeaderText(titleView, newTitle);
    }

    public void show() {
        dialog.show();
    }
}
