/*
 * Builds one chip for each AppTheme value, shows a check on the selected one and reports
 * selections to a ThemeSelectionListener. Tapping a chip calls selectTheme, which sets every chip,
 * so exactly one ends up checked when the theme is one of the values. The constructor first shows
 * the theme saved in settings.
 */
package app.sets.editor;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kg.app.calmeria.App;
import com.kg.app.calmeria.R;

import app.core.DbManager;
import app.enums.AppTheme;

import java.util.ArrayList;
import java.util.List;

public class ThemePicker {

    public interface ThemeSelectionListener {
        void onThemeSelected(AppTheme theme);
    }

    private Context context;
    private ViewGroup container;
    private List<ThemeChip> items;
    private ThemeSelectionListener listener;

    private class ThemeChip {
        AppTheme theme;
        View root;
        View colorSwatch;
        View frame;
        View checkIcon;
        boolean selected;

        ThemeChip(AppTheme theme) {
            // init elements
            root = LayoutInflater.from(context).inflate(R.layout.xml_theme_choice, null);
            this.theme = theme;
            colorSwatch = root.findViewById(R.id.themeChoiceCheck);
            frame = root.findViewById(R.id.themeChoiceView);
            checkIcon = root.findViewById(R.id.themeCheck);

            // Runs before the click listener and the picker's listener exist, so it only hides the
            // check icon.
            applySelection(false);
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTheme(theme);
                }
            });

            // set colors
            frame.getBackground().mutate().setColorFilter(App.getAttrColor(context, R.attr.input_color), PorterDuff.Mode.MULTIPLY);
            // Each background is mutated before tinting so the filter stays on this chip's
            // drawable; the swatch takes the theme's own color.
            colorSwatch.getBackground().mutate().setColorFilter(theme.color, PorterDuff.Mode.MULTIPLY);
            checkIcon.getBackground().mutate().setColorFilter(App.getResColor(R.color.body_secondary), PorterDuff.Mode.MULTIPLY);
        }

        void applySelection(boolean selected) {
            checkIcon.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
            this.selected = selected;
            // Only a chip turning selected notifies, so one selectTheme call reports at most once
            // and deselected chips stay silent.
            if (listener != null && selected) {
                listener.onThemeSelected(theme);
            }
        }
    }

    public ThemePicker(Context context, ViewGroup container, ThemeSelectionListener listener) {
        this.container = container;
        this.context = context;
        items = new ArrayList<>();

        // create chips
        container.removeAllViews();
        for (AppTheme theme : AppTheme.values()) {
            ThemeChip chip = new ThemeChip(theme);
            items.add(chip);
            container.addView(chip.root);
        }

        // default selection state
        selectTheme(DbManager.getSettings().getAppTheme());

        // Assigned after the initial selectTheme, so showing the saved theme does not call the
        // listener.
        this.listener = listener;
    }

    public void selectTheme(AppTheme theme) {
        for (ThemeChip chip : items) {
            // A null theme matches no chip, so every chip is left unchecked.
            chip.applySelection(chip.theme.equals(theme));
        }
    }
}
