/*
 * Static helpers over DbManager's program list and each program's workouts. Lookups scan the list
 * in order and return null when nothing matches.
 */
package app.data;

import com.kg.app.calmeria.db.model.Program;
import com.kg.app.calmeria.db.model.Workout;

import app.core.DbManager;

import app.util.AppUtils;

public abstract class ProgramRepository {

    public static void addProgram(Program program) {
        AppUtils.addOrReplace(DbManager.getPrograms(), program, true);
    }


    /**
     * Returns the result of AppUtils.addUnique on the program's workout list.
     */
    public static Workout addWorkout(Workout workout, Program program) {
        return AppUtils.addUnique(program.getWorkouts(), workout);
    }


    public static void removeProgram(Program program) {
        DbManager.getPrograms().remove(program);
    }


    /**
     * Removes from the stored program found by id rather than from the passed instance. The id
     * must be in the stored list, since getProgramById returns null otherwise.
     */
    public static void removeWorkout(Workout workout, Program program) {
        getProgramById(program.getId()).getWorkouts().remove(workout);
    }


    /**
     * The id to match is the current diary's lastProgramId.
     */
    public static Program getLastProgram() {
        for (Program program : DbManager.getPrograms()) {
            if (program.getId().equals(DiaryRepository.getCurrentDiary().getLastProgramId())) {
                return program;
            }
        }

        return null;
    }


    public static Program getProgramById(String id) {
        for (Program program : DbManager.getPrograms()) {
            if (program.getId().equals(id)) {
                return program;
            }
        }

        return null;
    }

}
