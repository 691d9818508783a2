package app.exercise.model;

import com.kg.app.calmeria.App;
import com.kg.app.calmeria.R;

import java.util.ArrayList;
import java.util.List;

import app.data.DiaryRepository;
import app.util.AppUtils;

import org.joda.time.LocalDate;

public class DiaryPeriod {

	public static final LocalDate DEFAULT_START = LocalDate.w().v(5);
	public static final LocalDate DEFAULT_END = LocalDate.w().z(5);

	public LocalDate start;
	public LocalDate end;
	public String name;

	/**
	 * days is handed straight to s. buildPeriods passes 100000 for its first entry.
	 */
	public DiaryPeriod(String name, int days) {
		this(name, LocalDate.w().s(days), LocalDate.w());
	}

	public DiaryPeriod(String name, LocalDate start) {
		// end is whichever of the two dates AppUtils.earlierDate returns.
		this(name, start, AppUtils.earlierDate(LocalDate.w(), start.y(1).s(1)));
	}

	public DiaryPeriod(String name, LocalDate start, LocalDate end) {
		this.name = name;
		this.start = start;
		this.end = end;
	}

	public DiaryPeriod(LocalDate start) {
		this(start.r() + "", start, AppUtils.earlierDate(LocalDate.w(), start.z(1).s(1)));
	}

	/**
	 * name stays null here, so toString returns null.
	 */
	public DiaryPeriod(LocalDate start, LocalDate end) {
		this(null, start, end);
	}

	public static LocalDate currentDate() {
		Number v = DiaryRepository.getCurrentDiary().getDays().t().A("epochDay");
		// When A yields null, the date falls back to LocalDate.w().
		return v == null ? LocalDate.w() : AppUtils.dateFromDayIndex(v.intValue());
	}

	/**
	 * The result is five fixed entries first, then one entry per step of the first loop, then one
	 * per step of the second loop.
	 */
	public static List buildPeriods() {
		List result = new ArrayList();
		result.add(new DiaryPeriod(App.h(R.string.all), 100000));
		result.add(new DiaryPeriod(App.h(R.string.year), 365));
		result.add(new DiaryPeriod(App.h(R.string.half_year), 180));
		result.add(new DiaryPeriod(App.h(R.string.quarter), 90));
		result.add(new DiaryPeriod(App.h(R.string.month), 30));
		LocalDate currentDate = LocalDate.w();
		LocalDate d = currentDate.J(1).G(1);
		// currentDate() is evaluated again on every iteration, and each call queries the
		// repository.
		while(!d.j(currentDate().J(1).G(1))) {
			result.add(new DiaryPeriod(d));
			d = d.v(1);
		}
		d = currentDate.G(1);
		while(!d.j(currentDate().G(1))) {
			result.add(new DiaryPeriod(AppUtils.formatMonthYear(d.A()), d));
			d = d.t(1);
		}
		return result;
	}

	@Override
	public String toString() {
		return name;
	}

}
