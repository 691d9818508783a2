/*
 * Fills the exercise details screen from the exercise held by the host ExerciseInfoActivity: name,
 * optional description, image, web and video search buttons, an edit button, a favourite toggle
 * and a row of tags. bindExercise reads the exercise again and rebinds everything. It is therefore
 * rerun after an edit or a favourite change to show the new state. The tags show the primary
 * muscle group, each target muscle, the exercise type and the equipment.
 */
package app.calmeria.calc;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.kg.app.calmeria.App;
import com.kg.app.calmeria.R;
import com.kg.app.calmeria.activities.ExerciseInfoActivity;
import com.kg.app.calmeria.db.model.Exercise;
import com.kg.app.calmeria.db.model.MuscleGroup;

import app.core.DbManager;
import app.dialogs.ExerciseDialog;
import app.enums.ExerciseSearchEngine;
import app.util.AppUtils;

import io.realm.Realm;

import org.apmem.tools.layouts.FlowLayout;

public class ExerciseInfoFragment extends Fragment {

    View rootView;
    Exercise exercise;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(2131558493, null);
        bindExercise();
        return rootView;
    }

    /**
     * Inflates one upper-cased tag whose background is tinted with the theme's tag color. A
     * textColor of 0 selects the theme's tag text color instead, and a null action leaves the tag
     * without a click handler.
     */
    private View createTagView(String text, int textColor, AppUtils.VoidAction action) {
        View w = LayoutInflater.from(getContext()).inflate(2131558538, null);
        TextView tag = w.findViewById(2131362799);
        tag.setText(text.toUpperCase());
        tag.getBackground().setColorFilter(
                App.getAttrColor(getContext(), R.attr.tagBackgroundColor), PorterDuff.Mode.MULTIPLY);
        if (textColor == 0) {
            tag.setTextColor(
                    App.getAttrColor(getContext(), R.attr.tagTextColor));
        } else {
            tag.setTextColor(textColor);
        }
        if (action != null) {
            w.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    action.run();
                }
            });
        }
        return w;
    }

    /**
     * Can run repeatedly: the tag row is emptied first and each listener is replaced rather than
     * added, so rebinding duplicates nothing.
     */
    private void bindExercise() {
        exercise = ((ExerciseInfoActivity) getActivity()).getExercise();
        TextView nameText = rootView.findViewById(2131362781);
        nameText.setText(exercise.getName());

        String descr = exercise.getDescription();
        TextView description = rootView.findViewById(2131362763);
        // An empty description hides its view entirely instead of leaving a blank gap.
        if (descr.isEmpty()) {
            description.setVisibility(View.GONE);
        } else {
            description.setVisibility(View.VISIBLE);
            description.setText(descr);
        }

        ImageView image = rootView.findViewById(2131362220);
        AppUtils.loadImage(App.instance, image, exercise.getImgUri(), 256, 2131231338);

        // The exercise name plus a fixed string, placed into each search engine's link template
        // with String.format.
        String exerciseQuery = exercise.getName() + " " + App.getStr(2131952411);
        rootView.findViewById(2131361913).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openLink(getActivity(), String.format(ExerciseSearchEngine.GOOGLE.link, exerciseQuery));
            }
        });
        rootView.findViewById(2131361947).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openLink(getActivity(), String.format(ExerciseSearchEngine.YOUTUBE.link, exerciseQuery));
            }
        });
        rootView.findViewById(2131361907).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExerciseDialog.showExerciseEditor(getActivity(), exercise, null, false, new ExerciseDialog.ExerciseCallback() {
                    @Override
                    public void onExerciseSelected(Exercise ex) {
                        // When the returned exercise is no longer in DbManager's exercise list,
                        // the screen closes; otherwise it is redrawn and retitled with the new
                        // name.
                        if (!DbManager.getExercises().contains(ex)) {
                            getActivity().finish();
                        } else {
                            bindExercise();
                            getActivity().setTitle(ex.getName());
                        }

                    }
                });
            }
        });

        ImageButton favourite = rootView.findViewById(2131361909);
        // The icon and tint follow the current favourite state; clearColorFilter matters because
        // the same button is rebound after each toggle.
        favourite.setImageResource(exercise.isFavourite() ? 2131231016 : 2131231014);
        if (exercise.isFavourite()) {
            favourite.setColorFilter(App.getResColor(2131099804), PorterDuff.Mode.MULTIPLY);
        } else {
            favourite.clearColorFilter();
        }

        favourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag inside a transaction, then rebinds so the icon shows the new
                // state.
                DbManager.getRealm().executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        exercise.setFavourite(!exercise.isFavourite());
                        DbManager.saveData(realm);
                    }
                });
                bindExercise();
            }
        });

        FlowLayout flow_layout = rootView.findViewById(2131362161);
        flow_layout.removeAllViews();
        flow_layout.addView(
                createTagView(exercise.getMuscleGroup().getName(), exercise.getMuscleGroup().getColor(), null)
        );
        // Target muscles are tinted with the primary group's color, not their own.
        for (MuscleGroup muscleGroup : exercise.getTargetMuscles()) {
            flow_layout.addView(
                    createTagView(muscleGroup.getName(), exercise.getMuscleGroup().getColor(), null)
            );
        }

        // Passing 0 selects the theme's default tag text color in createTagView.
        flow_layout.addView(createTagView(exercise.getExerciseType().toString(), 0, null));
        flow_layout.addView(createTagView(exercise.getExerciseEquipment().toString(), 0, null));
    }
}
