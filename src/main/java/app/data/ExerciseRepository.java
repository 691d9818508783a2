/*
 * Stores exercises and muscle groups in DbManager lists and runs a multi-criteria exercise search.
 * filterExercises works in three passes. First comes a word match on names plus an optional muscle
 * group, then target-muscle, equipment and favourite filters. Last comes either a recency order
 * limited to a day bound, or natural ordering. Removing a muscle group also removes its exercises.
 */
package app.data;

import com.kg.app.calmeria.db.model.Exercise;
import com.kg.app.calmeria.db.model.MuscleGroup;

import app.core.DbManager;

import app.enums.SortOrder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import app.util.AppUtils;

public abstract class ExerciseRepository {

    /**
     * Registers the exercise's muscle group first when the list lacks it, then stores the exercise
     * via AppUtils.addOrReplace and returns that call's result.
     */
    public static Exercise addExercise(Exercise exercise, boolean toTop) {
        // add muscle group if not added yet
        if (!DbManager.getMuscleGroups().contains(exercise.getMuscleGroup())) {
            addMuscleGroup(exercise.getMuscleGroup());
        }

        return AppUtils.addOrReplace(DbManager.getExercises(), exercise, toTop);
    }


    public static MuscleGroup addMuscleGroup(MuscleGroup muscleGroup) {
        return AppUtils.addUnique(DbManager.getMuscleGroups(), muscleGroup);
    }


    public static void removeExercise(Exercise exercise) {
        DbManager.getExercises().remove(exercise);
    }


    public static void removeExercises(List<Exercise> exercises) {
        for (Exercise exercise : exercises) {
            DbManager.getExercises().remove(exercise);
        }
    }


    /**
     * Exercises linked to the group are found by a Realm query on muscleGroup.id and taken out of
     * the exercise list as well.
     */
    public static void removeMuscleGroup(MuscleGroup muscleGroup) {
        DbManager.getMuscleGroups().remove(muscleGroup);

        // удаляем все упражны, связанные с группой мышц
        List<Exercise> muscleGroupExercises = DbManager.getExercises().where()
                .equalTo("muscleGroup.id", muscleGroup.getId())
                .findAll();

        DbManager.getExercises().removeAll(muscleGroupExercises);
    }


    public static Exercise getExerciseById(String exerciseId) {
        return DbManager.getRealm().where(Exercise.class)
                .equalTo("id", exerciseId)
                .findFirst();
    }


    /**
     * searchText must be non-null, since it is trimmed and split. Search matches every
     * whitespace-separated word, ignoring case, against the English and Russian names of the
     * exercise's dictionary instance and of its muscle group. Example: bench press passes only if
     * both BENCH and PRESS appear.
     */
    public static List<Exercise> filterExercises(MuscleGroup muscleGroup, String searchText, List<MuscleGroup> targetMuscleGroups, List<String> exerciseEquips, boolean isFavourite, boolean isNearestSortOrder) {
        List<Exercise> defExercisesList = new ArrayList<>(DbManager.getExercises());

        List<Exercise> nameFiltered = new ArrayList<>();
        if (muscleGroup == null && searchText.trim().isEmpty()) {
            nameFiltered.addAll(defExercisesList);
        } else {
            for (Exercise exercise : defExercisesList) {
                // Leading whitespace yields an empty first word, which every string contains, so
                // it counts as matched. With a muscle group but blank text, split gives a single
                // empty word, so every exercise of that group passes.
                String[] searchWords = searchText.toUpperCase().split("\\s+");
                Exercise dictionaryInstance = exercise.getDictionaryInstance();
                String searchSrc = dictionaryInstance.getNameTranslatable().getTextEn() + " " +
                        dictionaryInstance.getNameTranslatable().getTextRu() + " " +
                        dictionaryInstance.getMuscleGroup().getNameTranslatable().getTextEn() + " " +
                        dictionaryInstance.getMuscleGroup().getNameTranslatable().getTextRu();
                int matchedWords = 0;
                for (String word : searchWords) {
                    if (searchSrc.toUpperCase().contains(word)) {
                        matchedWords++;
                    }
                }

                if (searchWords.length == matchedWords) {
                    // The group filter compares the exercise's own muscle group, not its
                    // dictionary instance's.
                    if (muscleGroup == null || muscleGroup.equals(exercise.getMuscleGroup())) {
                        nameFiltered.add(exercise);
                    }
                }
            }
        }

        List<Exercise> filteredList = new ArrayList<>();
        for (Exercise exercise : nameFiltered) {
            boolean hasTargetMuscle = true;
            // An empty target list leaves hasTargetMuscle true; otherwise the exercise must list
            // the id of every target group.
            for (MuscleGroup targetMuscleGroup : targetMuscleGroups) {
                hasTargetMuscle &= exercise.getTargetMusclesIds().contains(targetMuscleGroup.getId());
            }

            // An empty equipment list, or isFavourite false, turns that filter off.
            boolean hasEquip = !exerciseEquips.isEmpty() ? exerciseEquips.contains(exercise.getExerciseEquipment()) : true;
            boolean hasFavourite = isFavourite ? (isFavourite && exercise.isFavourite()) : true;

            if (hasTargetMuscle && hasEquip && hasFavourite) {
                filteredList.add(exercise);
            }
        }

        // упражнения в пределах границы прошедших дней, отсортированные по давности выполнения
        if (isNearestSortOrder) {
            Map<Exercise, Integer> sortMap = new HashMap<>();
            for (Exercise exercise: filteredList) {
                int daysPast = exercise.getDaysPast();
                if (daysPast >= 0 && daysPast <= DbManager.getSettings().getPastDaysBound()) {
                    sortMap.put(exercise, daysPast);
                }
            }

            return sortMap.entrySet()
                    .stream()
                    .sorted(Map.Entry.comparingByValue())
                    .map(Map.Entry::getKey)
                    .collect(Collectors.toList());
        } else if (muscleGroup == null || DbManager.getSettings().getExerciseSorting().equals(SortOrder.ALPHABET)) {
            Collections.sort(filteredList);
        }

        return filteredList;
    }

}
