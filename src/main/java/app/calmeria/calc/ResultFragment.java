/*
 * Builds a result screen for one diary day: a random quote and background picture, then, half a
 * second after the view is built, cards that rank the day's exercise records, muscle-group volumes
 * and daily totals against the year before it. Each compared value goes through an Aggregate,
 * whose computeRanks counts how many earlier values beat it and credits one of four shared Podium
 * places: gold, silver, bronze or no place. The podium counts from all three fills then pick the
 * headline title, the medal row and the amount of Konfetti confetti. The host activity must be
 * ResultActivity, which supplies the day.
 */
package app.calmeria.calc;

import nl.dionsegijn.konfetti.core.Party;
import nl.dionsegijn.konfetti.core.PartyFactory;

import nl.dionsegijn.konfetti.core.emitter.Emitter;
import nl.dionsegijn.konfetti.core.emitter.EmitterConfig;
import nl.dionsegijn.konfetti.core.models.Size;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.kg.app.calmeria.App;
import com.kg.app.calmeria.R;
import com.kg.app.calmeria.activities.ResultActivity;
import com.kg.app.calmeria.db.model.Day;
import com.kg.app.calmeria.db.model.Exercise;
import com.kg.app.calmeria.db.model.MuscleGroup;

import app.core.DbManager;
import app.data.DiaryRepository;
import app.dialogs.ImagePickerDialog;
import app.enums.Language;
import app.exercise.model.DiaryPeriod;
import app.exercise.model.ExerciseGroup;
import app.exercise.model.ExerciseStat;
import app.util.AppUtils;
import app.util.ViewHelpers;

import io.realm.Sort;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import nl.dionsegijn.konfetti.xml.KonfettiView;

/**
 * Result screen: a motivational quote, medals and statistics of the day compared with earlier days.
 */
public class ResultFragment extends Fragment {

    /**
     * Views looked up from rootView in bindViews; they are only set once onCreateView has inflated
     * the layout.
     */
    View rootView;
    /**
     * The day being shown, taken from the host ResultActivity in bindViews; every fill compares
     * its values with values from dateRange.
     */
    Day day;
    ImageView backgroundImage;
    TextView titleText;
    TextView quoteText;
    TextView exercisesLabel;
    TextView muscleGroupsLabel;
    ViewGroup medalsContainer;
    ViewGroup totalsContainer;
    ViewGroup muscleGroupsContainer;
    ViewGroup exercisesContainer;
    ViewGroup bestContainer;
    ViewGroup statsContainer;
    //medal places used to rank results
    Podium places[];
    /**
     * Comparison period set in bindViews; the result day itself lies outside it.
     */
    DiaryPeriod dateRange;
    //total stats
    private List<ExerciseStat> totals;

    /**
     * Picks one line uniformly at random: the Russian list when the saved language is RU, the
     * English list for any other language. A new Random is made on each call, so two calls may
     * return the same quote.
     */
    private static String randomQuote() {
        String[] variants;
        if (DbManager.getSettings().getLanguage().equals(Language.RU)) {
            variants = new String[]{
                    "Сохраняй веру в себя даже тогда, когда в тебя никто не верит.",
                    "Кто может, тот делает. Кто не может, тот критикует.",
                    "Не жди максимум, если делаешь минимум.",
                    "\"Худшее, что может случиться - я стану обыкновенным. Ненавижу быть обыкновенным\"\n\nАрнольд Шварценеггер",
                    "Никто не рождается с идеальным телом. Но если вы хотите его, вы должны работать каждый день.",
                    "Разница между тем, кто ты есть, и тем, кем хочешь быть - это то, что ты делаешь.",
                    "\"Ограничений не существует: чем больше ты стремишься к чему-то, тем дальше сумеешь продвинуться\"\n\nМайкл Фелпс",
                    "\"Одно действие важнее тысячи намерений\"\n\nДжон Мэйсон",
                    "\"Если я буду слушать окружающих, то я перестану быть самим собой\"\n\nРой Джонс",
                    "Нет границ, есть только препятствия! Любые препятствия можно преодолеть, вопрос лишь в вашем желании!",
                    "Если не бросить вызов самому себе сегодня — завтра будет таким же, как и вчера.",
                    "Когда тебе нечем заняться, займись собой!",
                    "Поначалу вы формируете привычки, а затем привычки формируют вас.",
                    "Мечты становятся реальностью, когда мысли превращаются в действия.",
                    "Захочешь - найдешь время, не захочешь - найдешь причину.",
                    "Сложнее всего начать действовать, все остальное зависит только от упорства.",
                    "Хватит ждать, пока что-то в твоей жизни начнет меняться. Иди и меняй сам!",
                    "Источник усталости - не в теле, а в уме. Ты можешь гораздо больше, чем думаешь."
            };
        } else {
            variants = new String[]{
                    "Today I will do what others won’t, so tomorrow I can accomplish what others can’t.",
                    "Do something today that your future self will thank you for.",
                    "We are what we repeatedly do. Excellence then is not an act but a habit.",
                    "No matter how slow you go, you are still lapping everybody on the couch.",
                    "Sweat is fat crying.",
                    "You miss 100% of the shots you don’t take.",
                    "The difference between the impossible and the possible lies in a person’s determination.",
                    "If you want something you’ve never had, you must be willing to do something you’ve never done.",
                    "To give anything less than your best is to sacrifice the gift.",
                    "You’re only one workout away from a good mood.",
                    "Nothing will work unless you do.",
                    "Life begins at the end of your comfort zone.",
                    "Strength does not come from physical capacity. It comes from an indomitable will.",
                    "The difference between try and triumph is a little ‘umph’.",
                    "Don’t count the days, make the days count.",
                    "Making excuses burns zero calories per hour.",
                    "If you’re tired of starting over, stop giving up.",
                    "When you feel like quitting, think about why you started."
            };
        }
        // Both lists hold 18 quotes, so nextInt gives an index from 0 to 17.
        return variants[new Random().nextInt(variants.length)];
    }

    /**
     * Needs rootView already inflated, so onCreateView calls it after the inflate. It casts the
     * host to ResultActivity, which throws ClassCastException under any other activity. It resets
     * the podium, hides the two result containers until the delayed fills show them, and sets the
     * picture and quote at once.
     */
    private void bindViews() {

        day = ((ResultActivity) getActivity()).getDay();

        backgroundImage = rootView.findViewById(R.id.imgBackground);
        bestContainer = rootView.findViewById(R.id.els_bestContainer);
        titleText = rootView.findViewById(R.id.txtTitle);
        quoteText = rootView.findViewById(R.id.txtQuote);
        exercisesLabel = rootView.findViewById(R.id.els_lblExercises);
        muscleGroupsLabel = rootView.findViewById(R.id.els_lblMuscleGroups);
        medalsContainer = rootView.findViewById(R.id.els_medalsContainer);
        totalsContainer = rootView.findViewById(R.id.els_totalsContainer);
        muscleGroupsContainer = rootView.findViewById(R.id.els_muscleGroupsContainer);
        exercisesContainer = rootView.findViewById(R.id.els_exercisesContainer);
        statsContainer = rootView.findViewById(R.id.els_statsContainer);

        // Both ends come from the day before the result day: the end is that day, and the start is
        // the same day one year further back.
        dateRange = new DiaryPeriod(day.getLocalDate().minusDays(1).minusYears(1), day.getLocalDate().minusDays(1));

        // A fresh podium for each view build. The counts start at zero here and no fill resets
        // them, so every computeRanks call adds to the same four counters. The order gold, silver,
        // bronze, no place matches the index computeRanks uses, where 0 is best.
        places = new Podium[]{new Podium(R.drawable.medal_gold), new Podium(R.drawable.medal_silver)
                , new Podium(R.drawable.medal_bronze), new Podium(R.drawable.medal_noplace)};

        // Both stay GONE until fillTotals shows them; startAnimations then fades them in.
        bestContainer.setVisibility(View.GONE);
        statsContainer.setVisibility(View.GONE);
        //random picture
        int random = new Random().nextInt(ImagePickerDialog.getExerciseIconIds().length);
        int drawableId = ImagePickerDialog.getExerciseIconIds()[random];
        AppUtils.loadImageDefault(getActivity(), backgroundImage, App.getResourceUri(drawableId), 512);

        quoteText.setText(randomQuote());

        //wait until some animations are shown
        // The fills run 500 ms after the view is built, on the looper of the thread that created
        // the Handler. Their order matters: fillExercises and fillMuscleGroups call computeRanks
        // with the shared places array before fillTotals and startAnimations read
        // findWinningPlace.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) return; // the screen was left before the fills ran
                fillExercises();
                fillMuscleGroups();
                fillTotals();
                startAnimations();
            }
        }, 500);
    }

    /**
     * Runs after the fills, because it shows containers they filled and reads the podium counts.
     * The timeline from its call: the background zooms over 10 s, the best card fades in from 800
     * to 1300 ms, the stats card from 1600 to 2100 ms, and confetti starts at 2100 ms.
     */
    void startAnimations() {
        //slowly zoom background
        Animation zoomAnimation = new ScaleAnimation(1.4f, 1, 1.4f, 1,
                Animation.RELATIVE_TO_SELF, .5f,
                Animation.RELATIVE_TO_SELF, .5f);
        zoomAnimation.setDuration(10000);
        rootView.findViewById(R.id.imgBackground).setAnimation(zoomAnimation);

        //show best container
        AnimationSet bestAnimation = new AnimationSet(true);
        Animation an1 = new AlphaAnimation(0, 1);
        Animation an2 = new TranslateAnimation(0f, 0f, -30f, 0f);
        bestAnimation.addAnimation(an1);
        bestAnimation.addAnimation(an2);
        bestAnimation.setDuration(500);
        bestAnimation.setStartOffset(800);
        bestAnimation.setFillAfter(true);
        bestContainer.startAnimation(bestAnimation);

        //show stat container
        AnimationSet statAnimation = new AnimationSet(true);
        an1 = new AlphaAnimation(0, 1);
        an2 = new TranslateAnimation(0f, 0f, -30f, 0f);
        statAnimation.addAnimation(an1);
        statAnimation.addAnimation(an2);
        statAnimation.setDuration(500);
        statAnimation.setStartOffset(1600);
        statAnimation.setFillAfter(true);
        statsContainer.startAnimation(statAnimation);

        //konfetti
        int winningPoints = findWinningPlace() == null ? 0 : findWinningPlace().getPoints();
        int konfettiAmount = 10 * winningPoints;
        KonfettiView konfettiView = rootView.findViewById(R.id.els_konfettiContainer);
        if (konfettiAmount == 0) return;

        // The emitter runs for 3 seconds and gives out at most konfettiAmount particles in that
        // time.
        EmitterConfig emitterConfig = new Emitter(3L, TimeUnit.SECONDS)
                .max(konfettiAmount);

        // Particles start along the whole top edge (relative x 0 to 1 at y 0), at an angle of 270
        // with a spread of 90 (360 / 4), at speeds from 1 to 5, and live for 2 seconds.
        Party party = new PartyFactory(emitterConfig)
                .angle(270)
                .spread(360 / 4)
                .setSpeedBetween(1f, 5f)
                .timeToLive(2000L)
                .sizes(new Size(12, 5f, 0.2f))
                .position(0.0, 0.0, 1.0, 0.0)
                .build();
        //wait until anim to fade is finished
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                konfettiView.start(party);
            }
        }, 2100);
    }

    /**
     * Adds one card for each distinct exercise of the day that has history in dateRange. An
     * exercise with no history there gets no card and adds nothing to the podium. Each card ranks
     * the exercise's best weight, reps, time and distance against the matching maxima of each
     * history group.
     */
    void fillExercises() {
        exercisesContainer.removeAllViews();
        for (Exercise ex : day.getPlainDistinctExercises()) {
            List<ExerciseGroup> exercises = ex.getHistory(dateRange, Sort.ASCENDING);
            if (exercises.isEmpty())
                continue;
            // The starting value, read from the exercise itself, is the one ranked; history values
            // only serve as competitors.
            Aggregate weight = new Aggregate(ex.getMaxWeight());
            Aggregate reps = new Aggregate(ex.getMaxReps());
            Aggregate seconds = new Aggregate(ex.getMaxTimeSeconds());
            Aggregate distance = new Aggregate(ex.getMaxDistance());

            // Each history group adds one competitor per measure, taken from the maxima of its
            // merged form.
            for (ExerciseGroup g : exercises) {
                weight.add(g.merge().getMaxWeight());
                reps.add(g.merge().getMaxReps());
                seconds.add(g.merge().getMaxTimeSeconds());
                distance.add(g.merge().getMaxDistance());
            }
            // All four measures are ranked whatever the exercise type. Each one credits the podium
            // when its own value is above 0; the switch below only chooses which two are shown.
            weight.computeRanks(places);
            reps.computeRanks(places);
            seconds.computeRanks(places);
            distance.computeRanks(places);

            ExerciseStat maxWeight = new ExerciseStat(App.getStr(R.string.label_maxWeight), weight.value, weight.count, DbManager.getSettings().getUnits().getWeightUnit().toString());
            ExerciseStat maxReps = new ExerciseStat(App.getStr(R.string.label_maxReps), reps.value, reps.count);
            // The time stat carries a duration text made from the value cut to whole seconds (95.7
            // gives 95). createDetailRow shows this text in place of the decimal.
            ExerciseStat maxTimes = new ExerciseStat(App.getStr(R.string.label_maxTime), seconds.value, AppUtils.formatDuration((int) seconds.value), seconds.count, null);
            ExerciseStat maxDistance = new ExerciseStat(App.getStr(R.string.label_maxDistance), distance.value, distance.count, DbManager.getSettings().getUnits().getDistanceUnit().toString());

            List<ExerciseStat> stats = new ArrayList<>();
            // A type not among these cases leaves stats empty, and the card is added with no rows.
            switch (ex.getExerciseType()) {
                case WEIGHT_REPS:
                    stats.add(maxWeight);
                    stats.add(maxReps);
                    break;
                case TIME_DISTANCE:
                    stats.add(maxTimes);
                    stats.add(maxDistance);
                    break;
                case TIME_WEIGHT:
                    stats.add(maxTimes);
                    stats.add(maxWeight);
                    break;
                case TIME_REPS:
                    stats.add(maxTimes);
                    stats.add(maxReps);
                    break;

            }
            exercisesContainer.addView(createExerciseView(ex, stats));
        }
        // Hides the section heading when every exercise was skipped or the day has none.
        if (exercisesContainer.getChildCount() == 0)
            exercisesLabel.setVisibility(View.GONE);
    }

    /**
     * all counts
     */
    void fillTotals() {
        // Ranks the day's volume and its exercise, set and rep counts against every day in
        // dateRange that has sets. The counters are called with null here, while fillMuscleGroups
        // calls getVolume with one group.
        totals = new ArrayList<>();
        Aggregate volume = new Aggregate(day.getVolume(null));
        Aggregate ex = new Aggregate(day.getExercisesCount(null));
        Aggregate sets = new Aggregate(day.getSetsCount(null));
        Aggregate reps = new Aggregate(day.getRepsCount(null));

        // Realm query for days whose epochDay lies between the two ends of dateRange (Realm's
        // between includes both ends) and that have at least one set in their exercises.
        List<Day> days = DiaryRepository.getCurrentDiary().getDays().where().
                between("epochDay", AppUtils.daysSinceEpoch(dateRange.start), AppUtils.daysSinceEpoch(dateRange.end))
                .isNotEmpty("exercises.sets").findAll();

        for (Day d : days) {
            volume.add(d.getVolume(null));
            ex.add(d.getExercisesCount(null));
            sets.add(d.getSetsCount(null));
            reps.add(d.getRepsCount(null));
        }

        volume.computeRanks(places);
        ex.computeRanks(places);
        sets.computeRanks(places);
        reps.computeRanks(places);

        totals.add(new ExerciseStat(App.getStr(R.string.label_volume), volume.value, volume.count, DbManager.getSettings().getUnits().getWeightUnit().toString()));
        totals.add(new ExerciseStat(App.getStr(R.string.label_totalExercises), ex.value, ex.count));
        totals.add(new ExerciseStat(App.getStr(R.string.label_totalSets), sets.value, sets.count));
        totals.add(new ExerciseStat(App.getStr(R.string.label_totalReps), reps.value, reps.count));

        // The title comes from the best place that any result took across all three fills. The
        // medal row shows all four places, including those with count 0, which createView dims.
        Podium winner = findWinningPlace();
        if (winner != null) {
            bestContainer.setVisibility(View.VISIBLE);
            titleText.setText(winner.getTitle());
            medalsContainer.removeAllViews();
            for (int i = 0; i < places.length; i++) {
                medalsContainer.addView(places[i].createView(getActivity()));
            }
        } else bestContainer.setVisibility(View.GONE);

        totalsContainer.removeAllViews();
        for (ExerciseStat stat : totals) {
            View row = createTotalRow(stat);
            totalsContainer.addView(row);
        }
        // Shown even when nothing was ranked, unlike bestContainer.
        statsContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Ranks only the groups that the day trained with a volume above 0. Each earlier day with sets
     * adds one competitor per group: that day's volume for the group, which may be 0. Rows are
     * shown by the day's volume, largest first.
     */
    void fillMuscleGroups() {
        muscleGroupsContainer.removeAllViews();
        HashMap<MuscleGroup, Aggregate> groups = new HashMap<>();
        for (MuscleGroup m : day.getMGs(100, false)) {
            float volume = day.getVolume(m);
            if (volume > 0)
                groups.put(m, new Aggregate(volume));
        }

        // Same period and sets filter as fillTotals. The ascending sort does not change ranks,
        // since ranks only count larger values.
        List<Day> days = DiaryRepository.getCurrentDiary().getDays().where().between("epochDay", AppUtils.daysSinceEpoch(dateRange.start), AppUtils.daysSinceEpoch(dateRange.end))
                .and().isNotEmpty("exercises.sets").findAll()
                .sort("epochDay", Sort.ASCENDING);//sort by epoch day

        // Here day is the earlier day from the query and hides the day field, so getVolume reads
        // the competitor, not the result day.
        for (Day day : days) {
            for (MuscleGroup group : groups.keySet()) {
                Aggregate agg = groups.get(group);
                float volume = day.getVolume(group);
                agg.add(volume);
            }
        }

        List<ExerciseStat> stats = new ArrayList<>();
        for (MuscleGroup g : groups.keySet()) {
            // computeRanks also credits the shared podium, one place per group whose volume is
            // above 0.
            groups.get(g).computeRanks(places);
            ExerciseStat stat = new ExerciseStat(g, groups.get(g).value);
            stat.count = groups.get(g).count;
            stats.add(stat);
        }
        // Negating Float.compare gives descending order: volumes 300, 1200 and 750 show as 1200,
        // 750, 300.
        stats.sort(
                (o1, o2) -> -Float.compare(o1.value, o2.value));
        for (ExerciseStat stat : stats)
            muscleGroupsContainer.addView(createMuscleGroupView(stat));
        if (muscleGroupsContainer.getChildCount() == 0)
            muscleGroupsLabel.setVisibility(View.GONE);
    }


    /**
     * Inflated against exercisesContainer without attaching, so the container's layout params
     * apply and fillExercises adds the view itself. The header uses the shared exercise item
     * binding, the name goes into mg_bodyPart, and one detail row per stat follows in list order.
     */
    View createExerciseView(Exercise exercise, List<ExerciseStat> data) {
        View convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_congrat_exercise, exercisesContainer, false);

        ViewHelpers.bindExerciseItem(getActivity(), convertView.findViewById(R.id.el_container), exercise, false);
        TextView title = convertView.findViewById(R.id.mg_bodyPart);
        title.setText(exercise.getName());

        ViewGroup container = convertView.findViewById(R.id.el_rowsContainer);
        container.removeAllViews();
        for (ExerciseStat st : data) {
            container.addView(createDetailRow(st));
        }
        return convertView;
    }

    /**
     * A row for one group: the upper-cased name on a label tinted with the group's color, the
     * volume rounded by Math.round (1249.5 shows 1250) with the weight unit, and the medal or
     * place text for its rank. mg_bodyPart is hidden because the tinted title carries the name.
     */
    View createMuscleGroupView(ExerciseStat data) {
        View convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_muscle_group, null);

        TextView title = convertView.findViewById(R.id.mg_title);
        TextView value = convertView.findViewById(R.id.mg_value);
        TextView lblUnit = convertView.findViewById(R.id.mg_lblUnitMeasure);
        lblUnit.setVisibility(View.VISIBLE);
        lblUnit.setText(DbManager.getSettings().getUnits().getWeightUnit().toString());
        title.setText(data.muscleGroup.getName().toUpperCase());
        value.setText(Math.round(data.value) + "");
        title.setBackgroundTintList(ColorStateList.valueOf(data.muscleGroup.getColor()));

        convertView.findViewById(R.id.mg_bodyPart).setVisibility(View.GONE);
        title.setVisibility(View.VISIBLE);
        View medalIcon = convertView.findViewById(R.id.mg_medal);
        setRankIcon(data.value, data.count, medalIcon);

        return convertView;
    }

    /**
     * The title is the stat name with its unit lower-cased after a comma: name "Max weight" with
     * unit "KG" gives "Max weight, kg". A null unit leaves the name alone. The value uses
     * valueText when it is set, as for time, and otherwise the decimal form of value.
     */
    View createDetailRow(ExerciseStat data) {
        View convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_congrat_row, null);

        TextView title = convertView.findViewById(R.id.cg_title);
        TextView value = convertView.findViewById(R.id.cg_value);
        String titleTxt = data.name;
        if (data.unit != null)
            titleTxt += ", " + data.unit.toLowerCase();
        title.setText(titleTxt);
        String text = data.valueText;
        if (text == null) text = AppUtils.formatDecimal(data.value);
        value.setText(text);


        View medalIcon = convertView.findViewById(R.id.mg_medal);
        setRankIcon(data.value, data.count, medalIcon);
        return convertView;
    }

    /**
     * Uses the same item layout as a muscle-group row the other way round: the tinted mg_title is
     * hidden and the upper-cased stat name goes in mg_bodyPart. The unit label shows only for a
     * stat with a unit, which among the totals is volume.
     */
    View createTotalRow(ExerciseStat data) {
        View convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_muscle_group, null);

        TextView title = convertView.findViewById(R.id.mg_bodyPart);
        TextView value = convertView.findViewById(R.id.mg_value);
        TextView lblUnit = convertView.findViewById(R.id.mg_lblUnitMeasure);
        lblUnit.setVisibility(data.unit == null ? View.GONE : View.VISIBLE);
        lblUnit.setText(data.unit);
        title.setText(data.name.toUpperCase());
        value.setText(AppUtils.formatDecimal(data.value));

        convertView.findViewById(R.id.mg_title).setVisibility(View.GONE);
        title.setVisibility(View.VISIBLE);

        View medalIcon = convertView.findViewById(R.id.mg_medal);
        setRankIcon(data.value, data.count, medalIcon);
        return convertView;
    }

    /**
     * Place 0 (first) gold, 1 silver, 2 bronze, 3 no-place medal; any other value gets the
     * generic stats icon.
     */
    int medalIcon(int place) {
        switch (place) {
            case 0:
                return R.drawable.medal_gold;
            case 1:
                return R.drawable.medal_silver;
            case 2:
                return R.drawable.medal_bronze;
            case 3:
                return R.drawable.medal_noplace;
            default:
                return R.drawable.ic_stats_lightattr;
        }
    }

    /**
     * First place that has results, or null.
     */
    Podium findWinningPlace() {
        // Scans from gold to no place, so the result is the best place any ranked value reached.
        // It returns null when every count is 0, that is, when nothing above 0 was ranked.
        for (int i = 0; i < places.length; i++) {
            if (places[i].count > 0)
                return places[i];
        }
        return null;
    }

    /**
     * rank is the Aggregate count, the number of competitors with a larger value. A value of 0 or
     * less makes the image and the text INVISIBLE, which keeps their space. Ranks 0 to 3 show a
     * medal, with 3 as the no-place medal. Larger ranks show the 1-based place in grey, so rank 5
     * shows "#6".
     */
    void setRankIcon(float value, int rank, View medalIcon) {
        medalIcon.setVisibility(View.VISIBLE);
        ImageView medalImg = medalIcon.findViewById(R.id.mg_medalImg);
        TextView medalTxt = medalIcon.findViewById(R.id.mg_medalText);
        if (value <= 0) {
            medalImg.setVisibility(View.INVISIBLE);
            medalTxt.setVisibility(View.INVISIBLE);
        } else if (rank <= Podium.podiumSize()) {
            medalImg.setVisibility(View.VISIBLE);
            int iconResource = medalIcon(rank);
            medalImg.setImageResource(iconResource);
            medalImg.setAlpha(1f);
            medalTxt.setVisibility(View.INVISIBLE);
        } else {
            medalImg.setVisibility(View.INVISIBLE);
            medalTxt.setVisibility(View.VISIBLE);
            medalTxt.setText("#" + (rank + 1));
            medalTxt.setTextColor(App.getAttrColor(getActivity(), R.attr.myGrey));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with no parent; bindViews reads rootView, so it has to be assigned first.
        rootView = inflater.inflate(R.layout.fr_result, null);
        bindViews();
        return rootView;
    }


    /**
     * One place of the result podium (gold, silver, bronze, no place) and how many of the day's
     * results took it.
     */
    static class Podium {
        /**
         * Identifies the place. getPoints and getTitle compare it with the four medal drawables,
         * so a Podium built with any other drawable scores 0 and gets the no-place title.
         */
        final int drawableRes;
        /**
         * Number of ranked values credited to this place; the no-place entry also gathers every
         * rank above 3.
         */
        int count;

        Podium(int drawableRes) {
            this.drawableRes = drawableRes;
        }

        /** The last place (0-based) that gets a medal image: the four podium places. */
        static int podiumSize() {
            return 3;
        }

        /** Weight of the place (gold 3, silver 2, bronze 1, no place 0) times its results. */
        int getPoints() {
            // A gold Podium with count 2 scores 3 × 2 = 6. The no-place Podium always scores 0,
            // which is why confetti does not run when it wins.
            int weight = drawableRes == R.drawable.medal_gold ? 3 : drawableRes == R.drawable.medal_silver ? 2
                    : drawableRes == R.drawable.medal_bronze ? 1 : 0;
            return weight * count;
        }

        /**
         * Gold, silver and bronze map to their own result strings; any other drawable gets the
         * no-place string.
         */
        String getTitle() {
            if (drawableRes == R.drawable.medal_gold) return App.getStr(R.string.result_gold);
            if (drawableRes == R.drawable.medal_silver) return App.getStr(R.string.result_silver);
            if (drawableRes == R.drawable.medal_bronze) return App.getStr(R.string.result_bronze);
            return App.getStr(R.string.result_noplace);
        }

        /** The medal with the number of results that took it under it. */
        View createView(Activity activity) {
            // The medal is drawn 48 dp square with 8 dp side margins; a place with count 0 is
            // drawn at 30% opacity. The count is centred below it.
            LinearLayout view = new LinearLayout(activity);
            view.setOrientation(LinearLayout.VERTICAL);
            view.setGravity(Gravity.CENTER_HORIZONTAL);
            int size = (int) AppUtils.dpToPx(48);
            int margin = (int) AppUtils.dpToPx(8);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, 0, margin, 0);
            view.setLayoutParams(params);
            ImageView image = new ImageView(activity);
            image.setImageResource(drawableRes);
            image.setAlpha(count > 0 ? 1f : 0.3f);
            view.addView(image, new LinearLayout.LayoutParams(size, size));
            TextView text = new TextView(activity);
            text.setText(String.valueOf(count));
            text.setGravity(Gravity.CENTER);
            view.addView(text);
            return view;
        }
    }

    /**
     * The result day's value and the values of the comparison period. computeRanks sets count to
     * the day's place (0 = no value in the period beats it) and credits that podium place.
     */
    static class Aggregate {
        /**
         * value is the ranked value; count holds its rank once computeRanks has run.
         */
        float value;
        int count;
        /**
         * Competitor values in the order added; duplicates are kept.
         */
        private final List<Float> others = new ArrayList<>();

        Aggregate(float value) {
            this.value = value;
        }

        void add(float other) {
            others.add(other);
        }

        /** A value of 0 or less is no result: it gets no place. */
        void computeRanks(Podium[] places) {
            // Only strictly larger competitors push the rank down, so a tie keeps the better
            // place. For example, 80 against 100, 90, 80 and 70 gives count 2, which is bronze.
            // Against five larger values count is 5, but the podium index is capped at 3 (no
            // place), while count stays 5 for setRankIcon. A second call recounts count and
            // credits the podium again.
            count = 0;
            for (float other : others) {
                if (other > value) count++;
            }
            if (value > 0) places[Math.min(count, places.length - 1)].count++;
        }
    }
}
