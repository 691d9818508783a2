/*
 * Static helpers that bind rows, headers, toolbars and dialogs, and show popups and hint balloons
 * across screens. Most binders look up views by id and fill them from model objects, hiding a view
 * when its text would be blank. Settings are read from DbManager, and hint counters are bumped
 * inside Realm transactions, so each hint that is shown lowers the odds of the next. The static
 * lastClickMillis is the one piece of shared mutable state; setupActionButtons uses it to throttle
 * taps. bindDayItemClick and setAutoFillVisible open this package's day comment and auto-fill
 * dialogs, and the dialog helpers pass their dialogs through styleDialog.
 */
package app.util;

import android.animation.Animator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.internal.MDButton;
import com.kg.app.calmeria.App;
import com.kg.app.calmeria.R;
import com.kg.app.calmeria.activities.ExerciseInfoActivity;
import com.kg.app.calmeria.db.model.Day;
import com.kg.app.calmeria.db.model.Diary;
import com.kg.app.calmeria.db.model.Exercise;
import com.kg.app.calmeria.db.model.Program;
import com.skydoves.balloon.Balloon;

import app.adapter.DayExerciseAdapter;
import app.core.DbManager;
import app.data.DiaryRepository;
import app.dialogs.ExerciseDayPagerDialog;
import app.enums.AppTheme;
import app.enums.DistanceUnit;
import app.enums.TrainingLevel;
import app.enums.WeightUnit;
import app.exercise.model.ExerciseStat;
import app.sets.editor.FormDialog;

import java.util.Date;
import java.util.List;
import java.util.Random;

public abstract class ViewHelpers {

    /**
     * Builds a standalone stat row. A non-null valueText is shown in place of the formatted value, and
     * the unit and date rows collapse when null. A tap opens the day pager only when a date is
     * set; otherwise it does nothing.
     */
    public static View inflateExerciseItem(Activity activity, ExerciseStat item, Exercise exercise) {
        LayoutInflater inflater = LayoutInflater.from(activity);

        // Inflating with a null parent drops the root's layout_ attributes, so the row's size
        // depends on where the caller adds it.
        View view = inflater.inflate(R.layout.exercise_list_item, null);
        TextView titleView = view.findViewById(R.id.titleView);
        TextView subtitleView = view.findViewById(R.id.subtitleView);
        TextView detailsView = view.findViewById(R.id.detailsView);
        TextView dateView = view.findViewById(R.id.dateView);
        View groupView = view.findViewById(R.id.groupLayout);

        titleView.setText(item.name.toUpperCase());
        subtitleView.setText(item.valueText != null ? item.valueText : AppUtils.formatDecimal(item.value));
        // A null unit hides the details line, and the text is still set, which clears any old
        // text.
        detailsView.setVisibility(item.unit != null ? View.VISIBLE : View.GONE);
        detailsView.setText(item.unit);
        groupView.setVisibility(View.GONE);

        if (item.date != null) {
            dateView.setText(AppUtils.formatDateOptionalToday(item.date, true,true));
        }
        dateView.setVisibility(item.date != null ? View.VISIBLE : View.GONE);

        view.setOnClickListener(vView -> {
            if (item.date != null) {
                new ExerciseDayPagerDialog(activity, exercise, -1, item.date, null).show();
            }
        });

        return view;
    }

    public static void setSubmitAction(EditText editText, AppUtils.VoidAction onSubmitAction) {
        // Forcing IME_ACTION_DONE makes the keyboard offer a Done key, which the listener below
        // treats as submit.
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only Done is consumed. Returning false for other actions leaves them to the
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    onSubmitAction.run();
                    return true;
                }
                return false;
            }
        });
    }

    public static void focusAndShowKeyboard(Context context, EditText editText) {
        // Posted to the view queue so the focus and keyboard requests run after the current work
        // on the UI thread, such as building a dialog. selectAll means the first keystroke
        // replaces the existing text.
        editText.post(() -> {
            editText.requestFocus();
            editText.selectAll();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // getSystemService may return null. In that case the field is still focused, but no
            // keyboard is requested.
            if (imm != null) {
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    public static void bindHintPopup(Context context, EditText editText,
                                     List<String> items, Dialog dialog) {
        // ADJUST_RESIZE makes the dialog window shrink above the soft keyboard instead of being
        // covered by it.
        if (dialog != null) {
            Window window = dialog.getWindow();
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        AppUtils.VoidAction showPopup = new AppUtils.VoidAction() {
            @Override
            public void run() {
                // The list is read at tap time, so hints added after binding appear in later
                // popups. An empty list shows nothing.
                if (!items.isEmpty()) {
                    showPopupMenu(context, editText, items.toArray(new String[0]), "",
                            "", new ItemCallback() {
                                @Override
                                public void onSelected(Object item, int position) {
                                    select((String) item, position);
                                }

                                public void select(String text, int position) {
                                    editText.setText(text);
                                    // Moving the cursor to the end lets the user keep typing after
                                    // the chosen hint.
                                    editText.setSelection(editText.getText().length());
                                }
                            });
                }
            }
        };

        // Only a tap opens the popup; typing or gaining focus in other ways does not.
        editText.setOnClickListener(v -> {
            App.log("ET POPUP SHOW onClick");
            showPopup.run();
        });
    }

    public static void setAutoFillVisible(Activity activity, View autoFillView, boolean visible, boolean fromDay) {
        autoFillView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!visible) return;
        autoFillView.setOnClickListener(new AutoFillClickListener(activity, fromDay));
    }

    public static void bindDayItemClick(Activity activity, DayExerciseAdapter.HeaderHolder holder, Day day) {
        // Stats are bound first. The tap listener opens the day comment dialog, whose save calls
        // bindDayStats again on this same holder.
        bindDayStats(activity, holder, day);
        holder.itemView.setOnClickListener(new DayCommentClickListener(activity, day, holder));
    }

    public static View bindHeaderText(View view, String text) {
        TextView textView = view.findViewById(R.id.headerTextView);
        textView.setText(text);
        textView.setTextColor(App.getAttrColor(view.getContext(), R.attr.actionColorToken));
        return view;
    }

    public static void bindExerciseItem(Activity activity, View view, Exercise exercise, boolean inSearchMode) {
        View cardView = view.findViewById(R.id.card_view);
        ImageView iconView = cardView.findViewById(R.id.iconView);
        // INVISIBLE rather than GONE keeps the star's space, so names line up whether or not the
        // star shows.
        view.findViewById(R.id.favImage).setVisibility(inSearchMode && exercise.isFavourite() ? View.VISIBLE : View.INVISIBLE);

        // The muscle group color is faded more on the light theme: alpha 0.12 there and 0.18
        // otherwise. It is applied with DARKEN, so only icon pixels lighter than the tint change.
        int color = AppUtils.withAlpha(exercise.getMuscleGroup().getColor(), DbManager.getSettings().getAppTheme() == AppTheme.LIGHT ? 0.12f : 0.18f);
        iconView.setColorFilter(color, PorterDuff.Mode.DARKEN);

        AppUtils.loadImage(activity, iconView, exercise.getImgUri(),
                96, R.drawable.ic_unknown);

        View nameStripView = cardView.findViewById(R.id.nameStripView);
        // The name strip uses a stronger tint of the same color: 0.25 on the light theme and 0.60
        // otherwise.
        nameStripView.setBackgroundTintList(ColorStateList.valueOf(AppUtils.withAlpha(exercise.getMuscleGroup().getColor(),
                DbManager.getSettings().getAppTheme() == AppTheme.LIGHT ? 0.25f : 0.60f)));

        view.setOnClickListener(vView -> showExerciseInfo(activity, exercise, false));
    }

    public static void setupActionButtons(Activity activity, View view, AppUtils.VoidAction firstAction,
                                          AppUtils.VoidAction secondAction, AppUtils.VoidAction thirdAction) {
        View buttonA = view.findViewById(R.id.buttonA);
        View buttonC = view.findViewById(R.id.buttonC);
        // With no third action, buttonC is removed from the layout, and index 2 below is skipped
        // anyway.
        buttonC.setVisibility(thirdAction == null ? View.GONE : View.VISIBLE);

        // Resetting here lets the first tap after each setup through at once. The field is static,
        // so every screen set up this way shares one throttle.
        lastClickMillis = 0;

        // ignores clicks while the view is faded out and clicks less than a second apart
        AppUtils.IndexConsumer listener = (index) -> {
            // Worked example: a tap at 5000 ms runs its action and stores 5000. A tap at 5600
            // fails the check, and a tap at 6000 passes because the gap is exactly 1000.
            if (view.getAlpha() == 1f && (new Date().getTime() - lastClickMillis) >= 1000) {
                lastClickMillis = new Date().getTime();
                switch (index) {
                    case 0: firstAction.run(); break;
                    case 1: secondAction.run(); break;
                    case 2: if (thirdAction != null) thirdAction.run(); break;
                }
            }
        };

        buttonA.setOnClickListener(vView -> { AppUtils.vibrate(); listener.accept(0); });
        // Returning true consumes the long press, so releasing delivers no click to buttonA and the
        // first action does not also run, however long the button is held.
        buttonA.setOnLongClickListener(vView -> { AppUtils.vibrate(); listener.accept(1); return true; });
        buttonC.setOnClickListener(vView -> { AppUtils.vibrate(); listener.accept(2); });

        // Each setup may also show the add-exercise balloon above buttonA, subject to the counter
        // odds in showHintWithDelay.
        showAddExerciseHint(activity, buttonA);
    }

    /**
     * Time in epoch milliseconds of the last accepted action tap, shared by every
     * setupActionButtons call.
     */
    private static long lastClickMillis;

    public static void bindTrainingLevel(TextView levelView, Program program) {
        TrainingLevel level = program.getTrainingLevel();
        // ANY hides the label. Any other level shows its name in upper case on a background tinted
        // with the level's color.
        levelView.setVisibility(level.equals(TrainingLevel.ANY) ? View.GONE : View.VISIBLE);
        levelView.setText(program.getTrainingLevel().toString().toUpperCase());
        // mutate gives this view its own drawable state, so the MULTIPLY filter does not recolor
        // other labels loaded from the same resource.
        Drawable background = levelView.getBackground().mutate();
        background.setColorFilter(program.getTrainingLevel().color, PorterDuff.Mode.MULTIPLY);
    }

    public static Toolbar createToolbar(AppCompatActivity activity, String title, boolean displayHomeAsUp) {
        return setupToolbar(activity, title, displayHomeAsUp, false);
    }

    public static Toolbar setupToolbar(AppCompatActivity activity, String title, boolean displayHomeAsUp, boolean showDiaryX) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The toolbar is made the support action bar first, so the action bar fetched below and
        // the title set below belong to it.
        activity.setSupportActionBar(toolbar);

        ActionBar actionBar = activity.getSupportActionBar();
        // Without displayHomeAsUp the home settings are left as they were, not turned off.
        if (actionBar != null && displayHomeAsUp) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        activity.setTitle(title);

        View diaryXView = toolbar.findViewById(R.id.diaryXView);
        // The badge is hidden first, so a later call without showDiaryX does not keep a badge
        // shown by an earlier call.
        if (diaryXView != null) diaryXView.setVisibility(View.GONE);

        if (showDiaryX) {
            // The badge is inflated and added only when the toolbar lacks one. Later calls find it
            // by id and rebind it, and bindDiaryBadge decides its final visibility.
            if (diaryXView == null) {
                diaryXView = LayoutInflater.from(activity).inflate(R.layout.view_diary_badge, null);
                toolbar.addView(diaryXView);
            }
            bindDiaryBadge(diaryXView);
        }

        return toolbar;
    }

    public static void bindDaysAgoLabel(Context context, View daysAgoView, int daysAgo, boolean ago) {
        TextView label = daysAgoView.findViewById(R.id.dateView);
        View currentView = daysAgoView.findViewById(R.id.currentView);
        // A negative count hides the whole label, zero shows only the present-day marker, and a
        // positive count shows the formatted count.
        if (daysAgo < 0) {
            daysAgoView.setVisibility(View.GONE);
        } else if (daysAgo == 0) {
            daysAgoView.setVisibility(View.VISIBLE);
            currentView.getBackground().setColorFilter(App.getResColor(R.color.present), PorterDuff.Mode.SRC_ATOP);
            currentView.setVisibility(View.VISIBLE);
            label.setVisibility(View.GONE);
        } else {
            daysAgoView.setVisibility(View.VISIBLE);
            currentView.setVisibility(View.GONE);
            label.setText(AppUtils.formatDayCount(daysAgo, ago));
            float alpha = 0.0f;
            // The thresholds run from widest to narrowest, so the last match wins. For example, 10
            // days gives 0.50 and 5 days gives 0.75 whatever the past-days bound is. 20 days gives
            // 0.25 within the bound and 0, which is invisible, outside it.
            if (daysAgo <= DbManager.getSettings().getPastDaysBound()) {
                alpha = 0.25f;
            }
            if (daysAgo <= 14) {
                alpha = 0.50f;
            }
            if (daysAgo <= 7) {
                alpha = 0.75f;
            }
            if (daysAgo <= 3) {
                alpha = 1.0f;
            }
            label.setAlpha(alpha);
            label.setVisibility(View.VISIBLE);
        }
    }
    
    public static void setBackKeyAction(Dialog dialog, AppUtils.VoidAction listener) {
        dialog.setOnKeyListener((DialogInterface arg0, int keyCode, KeyEvent event) -> {
            // Only the key-down of Back runs the listener and is consumed, so one press triggers
            // it once. The key-up and every other key return false.
            if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    listener.run();
                    return true;
                } else {
                    return false;
                }
            }
            return false;
        });
    }

    public static void addTextChangeAction(EditText editText, AppUtils.VoidAction action) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) { }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) { }
            @Override
            public void afterTextChanged(Editable editable) {
                // Fires after every change, including changes made by setText, so text set in code
                // also triggers the action.
                action.run();
            }
        });
    }

    public static void setTextOrHide(TextView textView, String text) {
        // Blank or whitespace-only text hides the view and leaves its old text in place.
        if (text.trim().isEmpty()) {
            textView.setVisibility(View.GONE);
            return;
        }
        textView.setText(text);
        textView.setVisibility(View.VISIBLE);
    }

    // hints ...

    public static void showAddExerciseHint(Activity activity, View addExerciseButtonView) {
        // Shown above the button with no offset. The stored count is cast to int for the odds
        // check.
        showHintWithDelay(activity, addExerciseButtonView, true, 0, App.getStr(R.string.hint_add_exercise),
                (int) DbManager.getSettings().getHintAddExercise(), () -> DbManager.getSettings().incrementHintCountAddExercise());
    }

    public static void showAutoFillHint(Activity activity, View targetView) {
        showHintWithDelay(activity, targetView, false, 0, App.getStr(R.string.auto_fill_hint),
                (int) DbManager.getSettings().getHintAutoFill(), () -> DbManager.getSettings().incrementHintCountAutoFill());
    }

    public static void showDistanceUnitMenu(Context context, View anchorView, DistanceUnit currentSelection, ItemCallback callback) {
        // Passing the current unit as currentSelection makes it the bold entry.
        showPopupMenu(context, anchorView, DistanceUnit.values(), currentSelection, "", callback);
    }

    public static void showPopupMenu(Context context, View anchorView, Object[] options, Object currentSelection, String prefix, ItemCallback callback) {
        PopupMenu menu = new PopupMenu(context, anchorView);
        // Each item id is its option's index, which the click listener uses to look the option
        // back up in the array.
        for (int i = 0; i < options.length; i++) {
            String title = prefix + options[i].toString();
            boolean active = options[i].equals(currentSelection);
            // The active option is wrapped in bold tags, and every title goes through
            // Html.fromHtml, so option text is read as HTML.
            CharSequence item = active ? Html.fromHtml("<b>" + title + "</b>") : Html.fromHtml(title);
            menu.getMenu().add(0, i,0, item);
        }
        menu.setOnMenuItemClickListener(item -> {
            callback.onSelected(options[item.getItemId()], item.getItemId());
            return true;
        });
        menu.show();
    }

    public static void showWeightUnitMenu(Context context, View anchorView, WeightUnit selectedEnum, ItemCallback callback) {
        showPopupMenu(context, anchorView, WeightUnit.values(), selectedEnum, "", callback);
    }

    public static void showDayCommentHint(Activity activity, View targetView) {
        // Shown below the target, offset 48 dp from it.
        showHintWithDelay(activity, targetView, false, 48, App.getStr(R.string.hint_day_comment),
                (int) DbManager.getSettings().getHintDayComment(), () -> DbManager.getSettings().incrementHintDayComment());
    }

    public static void showExerciseCommentDialog(Activity activity, Exercise exercise, AppUtils.StringConsumer onSubmitCallback) {
        // A separator gets the generic comment title and other exercises get their name. The clear
        // label is passed only when the exercise already has a comment.
        new FormDialog(activity, R.layout.dialog_exercise_comment, false,
                exercise.isSeparator() ? App.getStr(R.string.button_comment) : exercise.getName(),
                App.getStr(R.string.button_save), exercise.getComment().isEmpty() ? null : App.getStr(R.string.button_clear)) {

            EditText commentEditText;

            @Override
            public String getNeutralText() {
                return null;
            }

            @Override
            public void bindViews(View view, MaterialDialog.Builder builder) {
                commentEditText = view.findViewById(R.id.commentEditText);
                commentEditText.setText(exercise.getComment());

                focusAndShowKeyboard(activity, commentEditText);

                // Separators draw hints from the day comment list, and other exercises from the
                // exercise comment list.
                bindHintPopup(activity, commentEditText, exercise.isSeparator() ?
                        DbManager.getSettings().getDayCommentHints() : DbManager.getSettings().getExerciseCommentHints(),
                        getDialog());
            }

            @Override
            public void onDelete(View view) {
                // Clearing hands the callback an empty string and dismisses the dialog here.
                onSubmitCallback.accept("");
                getDialog().dismiss();
            }

            @Override
            public void onSave(View view) {
                // Saving hands over the trimmed text; the callback decides how to store it.
                onSubmitCallback.accept(commentEditText.getText().toString().trim());
            }
        }.show();
    }

    public static void showExerciseInfo(Activity activity, Exercise exercise, boolean openStats) {
        // The log calls getDictionaryInstance().getId(), so that instance must be set.
        App.log("showExerciseInfo id: " + exercise.getId() +
                ", dictionaryInstance.id: " + exercise.getDictionaryInstance().getId() +
                ", dictionaryInstanceId: " + exercise.getDictionaryInstanceId());

        AppUtils.VoidAction openAction = () -> {
            Intent intent = new Intent(activity, ExerciseInfoActivity.class);
            // The info screen is keyed by the dictionary instance id, not the exercise's own id.
            // An extra flag is added when stats should open first.
            intent.putExtra("EXTRA_ID", exercise.getDictionaryInstanceId());
            if (openStats) intent.putExtra("EXTRA_OPEN_STATS", true);
            activity.startActivity(intent);
        };

        // An exercise already in DbManager's exercise list opens at once. Otherwise a dialog
        // offers to add a copy, and ExerciseCopyTransaction runs openAction after adding it, still
        // inside the write.
        if (DbManager.getExercises().contains(exercise)) {
            openAction.run();
        } else {
            styleDialog(new MaterialDialog.Builder(activity)
                    .title(R.string.message_add_exercise)
                    .content(R.string.message_add_exercise_tip)
                    .positiveText(R.string.button_add)
                    .negativeText(R.string.button_close)
                    .onPositive((dialog, which) -> DbManager.getRealm().executeTransaction(new ExerciseCopyTransaction(exercise, openAction)))
                    .show()
            );
        }
    }

    public static void showHintWithDelay(Activity activity, View targetView, boolean above, int offsetDp, String message,
                                         int currentCount, AppUtils.VoidAction actionOnShow) {
        // The check runs 300 ms later, so a target hidden in the meantime gets no balloon. The
        // no-argument Handler posts to the calling thread's looper.
        new Handler().postDelayed(() -> {
            if (targetView.getVisibility() == View.VISIBLE &&
                    (App.isDebug() || (currentCount < 3 && new Random().nextInt(currentCount * currentCount + 1) == 0))) {
                showBalloon(activity, message, targetView, above, offsetDp);
                // The counter is bumped and saved in its own Realm transaction only when the
                // balloon shows, which lowers the odds next time.
                DbManager.getRealm().executeTransaction(realm -> { actionOnShow.run(); DbManager.saveData(realm); } );
            }
        }, 300);
    }

    public static void showProgramInfo(Activity activity, Program program) {
        View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_program_info, null);

        bindTrainingLevel(dialogView.findViewById(R.id.labelView), program);

        TextView descriptionView = dialogView.findViewById(R.id.descriptionView);
        if (program.getDescription().isEmpty()) {
            descriptionView.setVisibility(View.GONE);
        } else {
            descriptionView.setVisibility(View.VISIBLE);
            descriptionView.setText(program.getDescription());
        }

        ((TextView)dialogView.findViewById(R.id.descriptionView)).setText(program.getDescription());
        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(activity)
                .title(program.getName())
                .customView(dialogView, true)
                .positiveText(R.string.button_close)
                .positiveColorAttr(R.attr.programTintToken);

        // A program with a link gets a View button that opens it through AppUtils.openLink.
        if (program.getLink() != null) {
            dialogBuilder.neutralText(R.string.button_view)
                    .neutralColorRes(R.color.dialog_neutral)
                    .onNeutral((dialog, which) -> AppUtils.openLink(activity, program.getLink()));
        }

        // styleDialog here runs on a built dialog before show, while showExerciseInfo styles one
        // that is already shown.
        MaterialDialog dialog = styleDialog(dialogBuilder.build());
        dialog.show();
    }

    public static void showBalloon(Context context, String message, View anchorView, boolean above, int margin) {
        // The context is cast to AppCompatActivity to become the balloon's lifecycle owner, so
        // callers must pass such an activity.
        Balloon balloon = new Balloon.Builder(context)
                .setArrowPositionRules(com.skydoves.balloon.ArrowPositionRules.ALIGN_ANCHOR)
                .setWidth(Integer.MIN_VALUE)
                .setTextSize(16f)
                .setPadding(8)
                .setAlpha(1f)
                .setElevation(0)
                .setCornerRadius(10f)
                .setTextColor(App.getResColor(R.color.balloon_background))
                .setText(message)
                .setDismissWhenClicked(true)
                .setBackgroundColor(ContextCompat.getColor(context, R.color.balloon_stroke))
                .setBalloonAnimation(com.skydoves.balloon.BalloonAnimation.FADE)
                .setLifecycleOwner((AppCompatActivity) context)
                .build();

        // The margin is given in dp, converted to pixels and used as the vertical offset. above
        // selects showAlignTop, otherwise showAlignBottom.
        int px = (int) AppUtils.dpToPx(margin);
        if (above) balloon.showAlignTop(anchorView, 0, px);
        else balloon.showAlignBottom(anchorView, 0, px);
    }

    public static void performDelayedTap(View targetView) {
        // Simulates a press without a click. After 100 ms an ACTION_DOWN lands at the view's
        // center, and 700 ms later an ACTION_CANCEL ends the gesture; a cancelled gesture does not
        // fire the click listener.
        new Handler().postDelayed(() -> {
            if (targetView != null) {
                long eventTime = SystemClock.uptimeMillis();
                float[] location = new float[] { (float) (targetView.getWidth()) / 2, (float) (targetView.getHeight()) / 2 };
                MotionEvent downEvent = MotionEvent.obtain(eventTime, eventTime, MotionEvent.ACTION_DOWN, location[0], location[1], 0);
                targetView.dispatchTouchEvent(downEvent);
            }
            new Handler().postDelayed(() -> {
                if (targetView != null) {
                    long eventTime = SystemClock.uptimeMillis();
                    float[] location = new float[] { (float) (targetView.getWidth()) / 2, (float) (targetView.getHeight()) / 2 };
                    MotionEvent cancelEvent = MotionEvent.obtain(eventTime, eventTime, MotionEvent.ACTION_CANCEL, location[0], location[1], 0);
                    targetView.dispatchTouchEvent(cancelEvent);
                }
            }, 700);
        }, 100);
    }

    public static void bindDayStats(Activity activity, DayExerciseAdapter.HeaderHolder holder, Day dayItem) {
        // Each of the three lines is hidden when its text is blank after trimming, so a day
        // without stats, muscle groups or a comment takes no space for them.
        holder.statsView.setText(dayItem.getStatsText());
        holder.statsView.setVisibility(
                (holder.statsView.getText().toString().trim().isEmpty()) ? View.GONE : View.VISIBLE);
        holder.muscleGroupsView.setText(Html.fromHtml(dayItem.getMGsHtml(), Html.FROM_HTML_MODE_LEGACY));
        holder.muscleGroupsView.setVisibility(
                (holder.muscleGroupsView.getText().toString().trim().isEmpty()) ? View.GONE : View.VISIBLE);
        holder.commentView.setText(dayItem.getComment());
        holder.commentView.setVisibility(
                (!holder.commentView.getText().toString().trim().isEmpty()) ? View.VISIBLE : View.GONE);
    }

    public static void bindDiaryBadge(View diaryXView) {
        // The badge shows only when more than one diary exists. With one diary it is hidden, but
        // its letter and color are still bound.
        diaryXView.setVisibility(DiaryRepository.getDiaries().size() > 1 ? View.VISIBLE : View.GONE);
        TextView letterView = diaryXView.findViewById(R.id.titleView);
        Diary diary = DiaryRepository.getCurrentDiary();
        if (diary != null) {
            // Takes the first code point rather than the first char, so a name starting with a
            // character outside the basic plane keeps both halves of its surrogate pair.
            String cpName = new String(Character.toChars(diary.getName().toUpperCase().codePointAt(0)));
            letterView.setText(cpName);
            letterView.setTextColor(diary.getColor());
            letterView.getBackground().mutate(); // so that other drawables are not affected
            letterView.getBackground().setColorFilter(diary.getColor(), PorterDuff.Mode.SRC_ATOP);

            diaryXView.setOnClickListener(v ->
                App.showColoredToast(App.getStr(R.string.diary) + ": " + diary.getName(), diary.getColor()));
        }
    }

    public static void animateAlpha(View view, float alpha, int duration) {
        // The duration scales with how far the alpha moves: going from 1.0 to 0.25 with 400 ms
        // gives 300 ms, and a view already at the target gets 0 ms.
        duration = (int) (duration * Math.abs(alpha - view.getAlpha()));
        view.animate()
                .alpha(alpha)
                .setDuration(duration)
                .setListener(new Animator.AnimatorListener() { // replaces any listener set earlier
                    @Override public void onAnimationStart(Animator animator) { }
                    @Override public void onAnimationEnd(Animator animator) { }
                    @Override public void onAnimationCancel(Animator animator) { }
                    @Override public void onAnimationRepeat(Animator animator) { }
                })
                .start();
    }

    public static MaterialDialog styleDialog(MaterialDialog dialog) {
        TextView contentView = dialog.getContentView();
        // Title and content get the regular text style only when the dialog has those views.
        if (contentView != null) contentView.setTextAppearance(R.style.TextRegular);

        if (dialog.getView() != null) {
            TextView titleView = dialog.getView().findViewById(R.id.md_title);
            if (titleView != null) titleView.setTextAppearance(R.style.TextRegular);
        }

        // bg color
        Drawable background = App.getDrawableRes(R.drawable.dialog_background);
        // The shared dialog background drawable is tinted with the surface color from the dialog's
        // theme and set on its window.
        int color = App.getAttrColor(dialog.getContext(), R.attr.colorSurface);
        background.setTint(color);
        dialog.getWindow().setBackgroundDrawable(background);

        MDButton[] mdButtons = new MDButton[] {
                dialog.getActionButton(DialogAction.POSITIVE),
                dialog.getActionButton(DialogAction.NEGATIVE),
                dialog.getActionButton(DialogAction.NEUTRAL)
        };
        // Each action button gets a ripple tinted with the theme's light main color. Text colors
        // are chosen by comparing the label with string resources, whichever slot the button is
        // in: Close takes the program tint, and Clear or Delete takes the delete color.
        for (MDButton mdButton : mdButtons) {
            // background
            RippleDrawable rippleDrawable = (RippleDrawable) App.getDrawableRes(R.drawable.btn_ripple_color);
            rippleDrawable.setColor(ColorStateList.valueOf(
                    App.getAttrColor(dialog.getContext(), R.attr.mainColorLightToken)));
            mdButton.setBackground(rippleDrawable);
            // colors
            if (mdButton.getText().equals(App.getStr(R.string.button_close))) {
                mdButton.setTextColor(App.getAttrColor(dialog.getContext(), R.attr.programTintToken));
            }
            if (mdButton.getText().equals(App.getStr(R.string.button_clear)) ||
                    mdButton.getText().equals(App.getStr(R.string.button_delete))) {
                mdButton.setTextColor(App.getResColor(R.color.swipe_delete_icon));
            }
        }

        return dialog;
    }

    public interface ItemCallback {
        /**
         * index is the chosen option's position in the array given to showPopupMenu.
         */
        void onSelected(Object item, int index);
    }

    /**
     * Reuses the stat row layout as a section header. All texts are upper-cased, the note line is
     * hidden when empty, the date line is always hidden, and the group separator shows on request.
     */
    public static View createHeaderView(Activity activity, String title, String subtitle, String note, boolean showSeparator, Integer color) {
        LayoutInflater inflater = LayoutInflater.from(activity);

        View view = inflater.inflate(R.layout.exercise_list_item, null);
        TextView titleView = view.findViewById(R.id.titleView);
        TextView subtitleView = view.findViewById(R.id.subtitleView);
        TextView detailsView = view.findViewById(R.id.detailsView);
        TextView dateView = view.findViewById(R.id.dateView);
        View groupView = view.findViewById(R.id.groupLayout);

        titleView.setText(title.toUpperCase());
        subtitleView.setText(subtitle.toUpperCase());
        detailsView.setVisibility(note.isEmpty() ? View.GONE : View.VISIBLE);
        detailsView.setText(note.toUpperCase());
        dateView.setVisibility(View.GONE);
        groupView.setVisibility(showSeparator ? View.VISIBLE : View.GONE);

        // A non-null color tints the subtitle and note. The date line gets the theme's light main
        // color even though it stays hidden.
        if (color != null) {
            subtitleView.setTextColor(color);
            detailsView.setTextColor(color);
            dateView.setTextColor(App.getAttrColor(activity, R.attr.mainColorLightToken));
        }

        return view;
    }

    public static View createExerciseRow(Activity activity, ExerciseStat item, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(activity);

        // Inflated against the parent without attaching, so the row gets the parent's layout
        // params and the caller adds it.
        View view = inflater.inflate(R.layout.exercise_list_row, parent, false);
        TextView titleView = view.findViewById(R.id.titleView);
        TextView valueView = view.findViewById(R.id.valueView);

        titleView.setText(item.name);
        valueView.setText(AppUtils.formatDecimal(item.value));

        // Only rows tied to an exercise show the exercise card and open its info screen with stats
        // on tap. Other rows show just a title and a value.
        if (item.exercise != null) {
            View exerciseView = view.findViewById(R.id.exercise_item_view);
            bindExerciseItem(activity, exerciseView, item.exercise, false);
            view.setOnClickListener(v -> showExerciseInfo(activity, item.exercise, true));
        }

        return view;
    }


}
