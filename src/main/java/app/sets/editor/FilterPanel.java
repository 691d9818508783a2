/*
 * Shows a row of toggle chips and reports what the user has picked: a favourite star, one chip for
 * each EquipmentType value, and muscle chips for the current MuscleGroup. A chip click updates
 * that chip's look, recomputes the clear button's visibility from the selected count, then runs
 * onChange. Callers read the picks back through getSelectedTypes, getSelectedMuscles and
 * isFavouriteSelected. In single-select mode the favourite chip is hidden, the clear button stays
 * invisible, and type chips act as radio buttons that start on OTHER.
 */
package app.sets.editor;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kg.app.calmeria.App;
import com.kg.app.calmeria.R;
import com.kg.app.calmeria.db.model.MuscleGroup;

import app.core.DbManager;
import app.enums.EquipmentType;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class FilterPanel {
    private Context context;
    private ViewGroup chipContainer;
    private View container, clearButton;

    private Chip favouriteChip;
    private List <Chip> typeChips, muscleChips;
    private boolean singleSelect;
    /**
     * onChange is stored before rebuild(null), which builds the panel with no muscle chips.
     */
    public FilterPanel(Context context, View container, View clearButton, boolean singleSelect, AppUtils.VoidAction onChange) {this.container = container;
        this.clearButton = clearButton;
        chipContainer = container.findViewById(R.id.main_container);
        this.context = context;
        this.onChange = onChange;
        this.singleSelect = singleSelect;
        rebuild(null);
    }

    /**
     * Discards every chip view and rebuilds the panel, so earlier selections are lost. The
     * favourite chip goes back to the settings default and, in single-select mode, the type goes
     * back to OTHER.
     */
    private void rebuild(MuscleGroup group) {
        chipContainer.removeAllViews();

        if (!singleSelect) {
            clearButton.setVisibility(View.INVISIBLE);
            // Clears the favourite, type and muscle chips in one pass, then refreshes the button
            // and notifies the listener once.
            clearButton.setOnClickListener(v -> {
                favouriteChip.setSelected(false);

                for (Chip c : typeChips)
                    c.setSelected(false);

                for (Chip c : muscleChips)
                    c.setSelected(false);

                updateClearButton();
                onChange.run();
            });
        }

        favouriteChip = new Chip("★", App.getResColor(R.color.favourite));
        // The favourite chip starts selected when the settings ask for favourites by default.
        favouriteChip.setSelected(DbManager.getSettings().isFavouritesByDefault());
        chipContainer.addView(favouriteChip.view);
        favouriteChip.view.setOnClickListener(v -> {
            favouriteChip.setSelected(!favouriteChip.selected);
            updateClearButton();
            onChange.run();
        });
        // Hiding the chip in single-select mode does not clear it, so isFavouriteSelected and
        // getSelectedCount still include the settings default.
        favouriteChip.view.setVisibility(singleSelect ? View.GONE : View.VISIBLE);

        typeChips = new ArrayList<>();
        for (EquipmentType t : EquipmentType.values()) {
            Chip c = new Chip(t, App.getResColor(R.color.filter_type));
            chipContainer.addView(c.view);

            c.view.setOnClickListener(v -> {
                // The double-weight note is shown only in single-select mode.
                if (c.value.equals(EquipmentType.DOUBLE_WEIGHT) && singleSelect)
                    App.showLongMessage(c.value + ": " + App.getStr(R.string.note_double_weight), App.MessageType.DEFAULT);

                // In single-select mode every type chip is set to whether it is the clicked one,
                // so exactly one stays selected and clicking it again keeps it on. In multi-select
                // mode only the clicked chip flips.
                for (Chip ot : typeChips) {
                    if (singleSelect) {
                        ot.setSelected(ot.value.equals(c.value));
                    } else if (ot == c) {
                        c.setSelected(!c.selected);
                    }

                }
                updateClearButton();
                onChange.run();
            });
            typeChips.add(c);
        }
        // selectType changes chip looks only; it neither runs onChange nor touches the clear
        // button.
        if (singleSelect)
            selectType(EquipmentType.OTHER);

        setMuscleGroup(group);
    }

    private void updateClearButton() {
        if (clearButton != null)
            clearButton.setVisibility(getSelectedCount() > 0 && !singleSelect ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * One filter chip, which pairs an inflated item view with its value (favourite star,
     * EquipmentType or MuscleGroup), its base color and its selected flag.
     */
    class Chip {
        public View view;
        public int color;
        public Object value;
        public boolean selected;

        Chip(Object value, int color) {
            // Inflated without a parent; the caller adds the view to chipContainer.
            this.view = LayoutInflater.from(context).inflate(R.layout.item_filter, null);
            this.value = value;
            this.color = color;

            selected = false;

            setSelected(false);
        }

        void setSelected(boolean value) {
            TextView label = view.findViewById(R.id.text);
            label.setText(this.value.toString());
            // mutate() gives this chip its own drawable state, so the tint does not spread to
            // other chips that share the background. Selected chips get the full color with theme
            // text; unselected ones get the color at 10% alpha with colored text.
            Drawable d = label.getBackground().mutate();
            d.setColorFilter(value ? color : AppUtils.withAlpha(color, 0.1f), PorterDuff.Mode.MULTIPLY);
            label.setTextColor(value ? App.getAttrColor(context, R.attr.textColor) : color);
            selected = value;
        }
    }

    private AppUtils.VoidAction onChange;

    /**
     * Returns the selected EquipmentType values in enum order, because typeChips follows
     * EquipmentType.values().
     */
    public List getSelectedTypes() {
        List <EquipmentType> types = new ArrayList<>();

        for (Chip typeChip : typeChips)
            if (typeChip.selected)
                types.add((EquipmentType) typeChip.value);

        return types;
    }

    public int getSelectedCount() {
        // Example: two types, one muscle and the favourite selected give 2 + 1 + 1 = 4.
        return getSelectedTypes().size() + getSelectedMuscles().size() + (isFavouriteSelected() ? 1 : 0);
    }

    public List getSelectedMuscles() {
        List <MuscleGroup> groups = new ArrayList<>();

        for (Chip c : muscleChips)
            if (c.selected)
                groups.add((MuscleGroup) c.value);

        return groups;
    }

    public boolean isFavouriteSelected() {
        return favouriteChip.selected;
    }

    public void selectType(EquipmentType type) {
        for (Chip c : typeChips)
            c.setSelected(type.equals(c.value));
    }

    public void selectMuscles(List <MuscleGroup> groups) {
        // Groups with no chip in the current muscle group are ignored. Unlike selectType, this
        // refreshes the clear button and runs onChange.
        for (Chip c : muscleChips)
            c.setSelected(groups.contains(c.value));

        updateClearButton();
        onChange.run();
    }

    public void setVisible(boolean visible) {
        // Returns early when the container is already in the requested state; hiding uses GONE, so
        // the panel frees its space.
        if ((container.getVisibility() == View.VISIBLE) == visible) return;

        if (visible)
            container.setVisibility(View.VISIBLE);
        else
            container.setVisibility(View.GONE);
    }

    public void setMuscleGroup(MuscleGroup group) {
        // Old muscle chips are removed and their selections dropped; a null group leaves the panel
        // with no muscle chips.
        if (muscleChips != null)
            for (Chip c : muscleChips)
                chipContainer.removeView(c.view);

        muscleChips = new ArrayList<>();

        if (group != null) {
            // Muscle chips are inserted just before the first type chip. Example: with the
            // favourite at 0 and the first type at 1, index starts at 0, so the first muscle chip
            // goes in at 1 and the next at 2.
            int index = chipContainer.indexOfChild(typeChips.get(0).view) - 1;

            for (MuscleGroup m : group.getMuscles()) {
                Chip c = new Chip(m, group.getColor());
                chipContainer.addView(c.view, ++index);

                c.view.setOnClickListener(v -> {
                    c.setSelected(!c.selected);
                    updateClearButton();
                    onChange.run();
                });

                muscleChips.add(c);
            }
        }
        updateClearButton();
    }
}
