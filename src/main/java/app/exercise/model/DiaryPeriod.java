/*
 * Represents a named date range for choosing which diary days to show, and builds the menu of such
 * ranges. buildPeriods lists rolling windows counted back from today. It then adds one entry per
 * calendar year and one per calendar month, newest first, back to the year and month of the
 * earliest recorded day in the current diary.
 */
package app.exercise.model;

import com.kg.app.calmeria.App;
import com.kg.app.calmeria.R;

import java.util.ArrayList;
import java.util.List;

import app.data.DiaryRepository;
import app.util.AppUtils;

import org.joda.time.LocalDate;

public class DiaryPeriod {

	public static final LocalDate DEFAULT_START = LocalDate.now().minusYears(5);
	public static final LocalDate DEFAULT_END = LocalDate.now().plusYears(5);

	public LocalDate start;
	public LocalDate end;
	public String name;

	/**
	 * days is handed straight to minusDays. buildPeriods passes 100000 for its first entry.
	 */
	public DiaryPeriod(String name, int days) {
		this(name, LocalDate.now().minusDays(days), LocalDate.now());
	}

	/**
	 * When start is the 1st, start plus one month minus one day is that month's last day. That day
	 * and today are passed to AppUtils.earlierDate to give the end.
	 */
	public DiaryPeriod(String name, LocalDate start) {
		this(name, start, AppUtils.earlierDate(LocalDate.now(), start.plusMonths(1).minusDays(1)));
	}

	public DiaryPeriod(String name, LocalDate start, LocalDate end) {
		this.name = name;
		this.start = start;
		this.end = end;
	}

	/**
	 * The name is the start's year number as text. The natural end is one year minus one day after
	 * start.
	 */
	public DiaryPeriod(LocalDate start) {
		this(start.getYear() + "", start, AppUtils.earlierDate(LocalDate.now(), start.plusYears(1).minusDays(1)));
	}

	public DiaryPeriod(LocalDate start, LocalDate end) {
		this(null, start, end);
	}

	public static LocalDate firstDayDate() {
		Number v = DiaryRepository.getCurrentDiary().getDays().where().min("epochDay");
		// When min yields null, the date falls back to LocalDate.now().
		return v == null ? LocalDate.now() : AppUtils.dateFromDayIndex(v.intValue());
	}

	public static List buildPeriods() {
		List result = new ArrayList();
		result.add(new DiaryPeriod(App.getStr(R.string.all), 100000));
		result.add(new DiaryPeriod(App.getStr(R.string.year), 365));
		result.add(new DiaryPeriod(App.getStr(R.string.half_year), 180));
		result.add(new DiaryPeriod(App.getStr(R.string.quarter), 90));
		result.add(new DiaryPeriod(App.getStr(R.string.month), 30));
		LocalDate currentDate = LocalDate.now();
		// Both loops include the earliest year and month. With no recorded days the first day is
		// today, so each loop adds exactly one entry.
		LocalDate d = currentDate.withMonthOfYear(1).withDayOfMonth(1);
		// firstDayDate() is evaluated again on every iteration, and each call queries the
		// repository.
		while(!d.isBefore(firstDayDate().withMonthOfYear(1).withDayOfMonth(1))) {
			result.add(new DiaryPeriod(d));
			d = d.minusYears(1);
		}
		d = currentDate.withDayOfMonth(1);
		while(!d.isBefore(firstDayDate().withDayOfMonth(1))) {
			result.add(new DiaryPeriod(AppUtils.formatMonthYear(d.toDate()), d));
			d = d.minusMonths(1);
		}
		return result;
	}

	@Override
	public String toString() {
		return name;
	}

}
