/*
 * Shows one DiaryPeriod from the list built by DiaryPeriod.buildPeriods and lets the user move
 * through it with previous and next buttons or pick from a popup menu. Every path ends in
 * showItem, which stores the index, shows the period's text and runs changeListener. The
 * constructor itself calls showItem, so a listener passed to it runs once before construction
 * returns.
 */
package app.sets.editor;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.kg.app.calmeria.R;

import app.exercise.model.DiaryPeriod;

import java.util.List;

import app.util.AppUtils;
import app.util.ViewHelpers;

public class ItemPicker {
    private View root;
    private Context context;
    private List<DiaryPeriod> items;
    /**
     * Position in items of the shown period; showItem does no bounds check, so callers must pass 0
     * to items.size() - 1.
     */
    private int index;
    private TextView text;
    private AppUtils.VoidAction changeListener;

    public ItemPicker(Context context, View root, AppUtils.VoidAction changeListener) {
        this.context = context;
        this.root = root;
        this.changeListener = changeListener;
        this.text = root.findViewById(R.id.exerciseListText);

        // show popup menu on click
        root.findViewById(R.id.exerciseListBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // show popup menu
                ViewHelpers.showPopupMenu(context, v, items.toArray(new DiaryPeriod[]{}), getCurrentItem(), "", new ViewHelpers.ItemCallback() {
                    @Override
                    public void onSelected(Object item, int index) {
                        select((DiaryPeriod) item, index);
                    }

                    public void select(DiaryPeriod item, int index) {
                        showItem(index);
                    }
                });
            }
        });

        // prev/next btns
        root.findViewById(R.id.prevPeriodBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Previous stops at the first period and next stops at the last, so the buttons
                // never wrap around.
                if (index == 0) return;
                showItem(index - 1);
            }
        });
        root.findViewById(R.id.nextPeriodBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (index == items.size() - 1) return;
                showItem(index + 1);
            }
        });

        items = DiaryPeriod.buildPeriods();
        // Starts on the period at position 4, which needs buildPeriods to return at least five
        // entries.
        showItem(4);
    }

    public DiaryPeriod getCurrentItem() {
        return items.get(index);
    }

    public void showItem(int index) {
        this.index = index;
        text.setText(getCurrentItem().toString());
        if (changeListener != null) changeListener.run();
    }

    public void setChangeListener(AppUtils.VoidAction changeListener) {
        this.changeListener = changeListener;
    }
}
