/*
 * Day-level editing actions for the calendar screens: deleting a day, moving it to another date or
 * another diary, and the date-picker dialogs that drive those moves. Each mutating helper runs its
 * repository change and DbManager.saveData in one Realm transaction. It then reloads the DayPager,
 * notifies the CalendarView of every affected date and shows a message. In CopyMoveDialog, save
 * moves the day to the picked date, asking first if the target day has content. Delete asks for
 * confirmation, and a chain of nested listeners moves the day into another diary instead.
 */
package app.dialogs;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.kg.app.calmeria.App;
import com.kg.app.calmeria.R;
import com.kg.app.calmeria.db.model.Day;
import com.kg.app.calmeria.db.model.Diary;

import app.core.DbManager;

import app.data.DayRepository;
import app.data.DiaryRepository;

import io.realm.Realm;

import app.sets.editor.FormDialog;

import app.util.AppUtils;
import app.util.CalendarView;
import app.util.DayPager;
import app.util.ViewHelpers;

import com.afollestad.materialdialogs.MaterialDialog;

import org.joda.time.LocalDate;

public abstract class DayActions {

    static void deleteDay(Activity activity, Day day, DayPager dayPager, CalendarView calendarView) {
        // The date is read before the transaction, so the refresh steps below do not depend on
        // reading the day after it is removed.
        LocalDate date = day.getLocalDate();
        DbManager.getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                DayRepository.removeDay(day);
                DbManager.saveData(realm);
            }
        });
        // The pager and calendar are refreshed only after the transaction has committed, so they
        // read the new state.
        dayPager.reload(date);
        calendarView.onDayChanged(date);
        App.showMessage(App.getStr(R.string.day_deleted), App.MessageType.DEFAULT);
    }

    static void moveDay(Activity activity, Day day, LocalDate date, DayPager dayPager, CalendarView calendarView) {
        // Both the old and the new date change, so the source date is captured before the move and
        // each date is refreshed in the calendar below.
        LocalDate dateFrom = day.getLocalDate();
        DbManager.getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                DayRepository.moveDayToDate(day, date);
                DbManager.saveData(realm);
            }
        });
        // The pager reloads at the destination date, so the moved day is shown next.
        dayPager.reload(date);
        calendarView.onDayChanged(dateFrom);
        calendarView.onDayChanged(date);
        App.showMessage(App.getStr(R.string.day_moved) + " " +
                AppUtils.formatDateOptionalToday(date, true, true), App.MessageType.DEFAULT);
    }

    static void moveDayToDiary(Activity activity, Day day, Diary diary, DayPager dayPager, CalendarView calendarView) {
        // Only the source date is refreshed afterwards, since the date stays the same and only the
        // diary differs.
        LocalDate dateFrom = day.getLocalDate();
        DbManager.getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                DayRepository.moveDayToDiary(day, diary);
                DbManager.saveData(realm);
            }
        });
        dayPager.reload(dateFrom);
        calendarView.onDayChanged(dateFrom);
        App.showMessage(App.getStr(R.string.day_moved) + " " + diary.getName(), App.MessageType.DEFAULT);
    }

    /**
     * Shows either the platform DatePicker or a CalendarView, chosen by additionalCalendar, and
     * passes the chosen date to callback on save. In calendar mode each tap rewrites the dialog
     * text to "initialDate → tapped date". The layout's diary button is always hidden here.
     */
    public static void showDatePicker(Activity activity, boolean additionalCalendar, String title, String btn, LocalDate initialDate, DateCallback callback) {
        new FormDialog(activity, R.layout.form_datepicker, false, title, btn, null) {

            DatePicker datePicker;
            CalendarView calendar;

            @Override
            public String getTitle() {
                return null;
            }

            @Override
            public void bindViews(View view, MaterialDialog.Builder dialogBuilder) {
                View diaryButton = view.findViewById(R.id.button_select_diary);
                diaryButton.setVisibility(View.GONE);
                datePicker = view.findViewById(R.id.datepicker);
                View calendarContainer = view.findViewById(R.id.calendar_container);
                datePicker.setVisibility(additionalCalendar ? View.GONE : View.VISIBLE);
                calendarContainer.setVisibility(additionalCalendar ? View.VISIBLE : View.GONE);
                if (additionalCalendar) {
                    calendar = new CalendarView(activity, calendarContainer,
                            date -> ((TextView) view.findViewById(R.id.dialog_text))
                                    .setText(App.getStr(R.string.dialog_day_move) + "\n"
                                            + AppUtils.formatDateOptionalToday(initialDate, true, false) + " → "
                                            + AppUtils.formatDateOptionalToday(date, true, false)));
                    calendar.getCalendar().setCalendarBackgroundColor(App.getAttrColor(activity, R.attr.colorCardBG1));
                    calendar.setSelectedDate(initialDate);
                } else {
                    // DatePicker months are zero-based while LocalDate months run 1 to 12, so
                    // March (3) is passed as 2. onSave adds the 1 back.
                    datePicker.updateDate(initialDate.getYear(), initialDate.getMonthOfYear() - 1, initialDate.getDayOfMonth());
                }

            }

            @Override
            public void onSave(View view) {
                // calendar exists only in calendar mode, so the same flag that chose the visible
                // widget in bindViews must choose the source here.
                LocalDate date = additionalCalendar ? calendar.getSelectedDate() : new LocalDate(datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth());
                callback.onDate(date);
            }

        }.show();
    }

    /**
     * Unlike showDatePicker, this also passes a delete label and the day itself, so the dialog can
     * move, delete or hand the day to another diary.
     */
    public static void showCopyMoveDialog(Activity activity, boolean additionalCalendar, String title, String btn, Day day, DayPager dayPager, CalendarView calendarView) {
        new CopyMoveDialog(activity, R.layout.form_datepicker, false, title, btn, App.getStr(R.string.dialog_btn_delete),
                additionalCalendar, activity, day, dayPager, calendarView).show();
    }

    /**
     * Date dialog bound to one existing day. Saving moves the day to the picked date, delete asks
     * before removing it, and the diary button opens the other-diary picker. It keeps the
     * activity, pager and calendar because the nested listeners run the DayActions helpers after
     * this dialog is dismissed.
     */
    static class CopyMoveDialog extends FormDialog {

        DatePicker datePicker;
        CalendarView calendar;
        final boolean additionalCalendar;
        final Activity activity;
        final Day day;
        final DayPager dayPager;
        final CalendarView calendarView;

        CopyMoveDialog(Context context, int layoutRes, boolean wrapInScrollView, String title, String positiveText, String deleteText,
                              boolean additionalCalendar,
                              Activity activity, Day day, DayPager dayPager, CalendarView calendarView) {
            super(context, layoutRes, wrapInScrollView, title, positiveText, deleteText);
            this.additionalCalendar = additionalCalendar;
            this.activity = activity;
            this.day = day;
            this.dayPager = dayPager;
            this.calendarView = calendarView;
        }

        @Override
        public String getTitle() {
            return null;
        }

        @Override
        public void bindViews(View view, MaterialDialog.Builder dialogBuilder) {
            datePicker = view.findViewById(R.id.datepicker);
            View calendarContainer = view.findViewById(R.id.calendar_container);
            datePicker.setVisibility(additionalCalendar ? View.GONE : View.VISIBLE);
            calendarContainer.setVisibility(additionalCalendar ? View.VISIBLE : View.GONE);
            if (additionalCalendar) {
                calendar = new CalendarView(activity, calendarContainer,
                        date -> ((TextView) view.findViewById(R.id.dialog_text))
                                .setText(App.getStr(R.string.dialog_day_move) + "\n"
                                        + AppUtils.formatDateOptionalToday(day.getLocalDate(), true, false) + " → "
                                        + AppUtils.formatDateOptionalToday(date, true, false)));
                calendar.getCalendar().setCalendarBackgroundColor(App.getAttrColor(activity, R.attr.colorCardBG1));
                calendar.setSelectedDate(day.getLocalDate());
            } else {
                // Same zero-based month conversion as in showDatePicker.
                datePicker.updateDate(day.getLocalDate().getYear(), day.getLocalDate().getMonthOfYear() - 1, day.getLocalDate().getDayOfMonth());
            }

            // Copying to another diary only makes sense when more than one diary exists
            View moveButton = view.findViewById(R.id.button_select_diary);
            moveButton.setVisibility(DiaryRepository.getDiaries().size() > 1 ? View.VISIBLE : View.GONE);
            // The listener keeps this dialog so the chosen diary can be applied to its day after
            // the dialog is dismissed.
            moveButton.setOnClickListener(new DiaryPickListener(this));
        }

        @Override
        public void onDelete(View view) {
            // Deletion waits for a separate confirmation dialog, and this dialog is dismissed
            // right away. If that confirmation is cancelled, neither dialog remains open.
            MaterialDialog confirmDialog = new MaterialDialog.Builder(activity)
                    .title(App.getStr(R.string.dialog_day_delete_title) + " '" + AppUtils.formatDateOptionalToday(day.getLocalDate(), true, true) + "'")
                    .content(R.string.dialog_day_delete)
                    .positiveText(R.string.dialog_btn_delete)
                    .negativeText(R.string.dialog_btn_cancel)
                    .onPositive((dialog, which) -> deleteDay(activity, day, dayPager, calendarView))
                    .show();

            ViewHelpers.styleDialog(confirmDialog);
            dismiss();
        }

        @Override
        public void onSave(View view) {
            LocalDate date = additionalCalendar ? calendar.getSelectedDate() : new LocalDate(datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth());
            // Picking the day's own date returns without any change.
            if (date.equals(day.getLocalDate())) return;
            // If isDayEmpty(true) reports the target day empty, the move runs at once. Otherwise
            // the user must confirm replacing it, and the move runs only on the positive button.
            Day dayTo = DayRepository.getOrCreateDay(date);
            if (!dayTo.isDayEmpty(true)) {
                MaterialDialog confirmDialog = new MaterialDialog.Builder(activity)
                        .title(App.getStr(R.string.dialog_day_substitute) + " (" + AppUtils.formatDateOptionalToday(day.getLocalDate(), true, false) + " → " + AppUtils.formatDateOptionalToday(dayTo.getLocalDate(), true, false) + ")")
                        .content(R.string.dialog_day_substitute_message)
                        .positiveText(R.string.dialog_btn_substitute)
                        .negativeText(R.string.dialog_btn_cancel)
                        .onPositive((dialog, which) -> moveDay(activity, day, dayTo.getLocalDate(), dayPager, calendarView))
                        .show();

                ViewHelpers.styleDialog(confirmDialog);
            } else {
                moveDay(activity, day, dayTo.getLocalDate(), dayPager, calendarView);
            }
        }

        /**
         * The click opens the other-diary picker and dismisses the copy/move dialog. The chosen
         * diary comes back through DiaryChosenListener, which reaches the day, activity, pager and
         * calendar through pickListener.dialog.
         */
        static class DiaryPickListener implements View.OnClickListener {

            final CopyMoveDialog dialog;
            DiaryPickListener(CopyMoveDialog dialog) {
                this.dialog = dialog;
            }

            @Override
            public void onClick(View view) {
                DiaryDialogs.showOtherDiaryPicker(dialog.activity, App.getStr(R.string.dialog_day_copy,
                        AppUtils.formatDateOptionalToday(dialog.day.getLocalDate(), true, false)),
                        new DiaryChosenListener(this));
                dialog.dismiss();
            }

            static class DiaryChosenListener implements AppUtils.DiaryConsumer {

                final DiaryPickListener pickListener;
                DiaryChosenListener(DiaryPickListener pickListener) {
                    this.pickListener = pickListener;
                }

                @Override
                public void accept(Diary diary) {
                    // Choosing the current diary is ignored, so a day is never moved into the
                    // diary it is already in.
                    if (diary.equals(DiaryRepository.getCurrentDiary())) {
                        App.log("THE SAME DAY");
                        return;
                    }
                    // The target diary's day on the same date is found by matching epochDay
                    // against daysSinceEpoch of the source date.
                    Day dayTo = diary.getDays().where().equalTo("epochDay", AppUtils.daysSinceEpoch(pickListener.dialog.day.getLocalDate())).findFirst();
                    // A missing or empty target day lets the move go ahead directly. Otherwise the
                    // substitute confirmation below is shown first.
                    if (dayTo == null || dayTo.isDayEmpty(true)) {
                        moveDayToDiary(pickListener.dialog.activity, pickListener.dialog.day, diary, pickListener.dialog.dayPager, pickListener.dialog.calendarView);
                        return;
                    }

                    MaterialDialog confirmDialog = new MaterialDialog.Builder(pickListener.dialog.activity)
                            .title(App.getStr(R.string.dialog_day_substitute) + "\n" + DiaryRepository.getCurrentDiary().getName() + " → " + diary.getName())
                            .content(R.string.dialog_day_substitute_message)
                            .positiveText(R.string.dialog_btn_substitute)
                            .negativeText(R.string.dialog_btn_cancel)
                            .onPositive((dialog, which) -> moveDayToDiary(pickListener.dialog.activity, pickListener.dialog.day, diary, pickListener.dialog.dayPager, pickListener.dialog.calendarView))
                            .show();
                    ViewHelpers.styleDialog(confirmDialog);
                }

            }
        }
    }

    /**
     * Receives the date chosen in showDatePicker's dialog.
     */
    public interface DateCallback {
        void onDate(LocalDate date);
    }

}
