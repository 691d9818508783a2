/*
 * Turns a list of items into tappable label chips inside a container and keeps a selected flag per
 * chip, with the tap rules set by SelectionMode. Taps go through selectItem or toggle, each of
 * which runs changeListener once, and selectItem clears every other chip. Colors are kept per chip
 * as an off and an on scheme, and each scheme change immediately redraws the chip's current state.
 * bindItems and updateStyle restyle chips by position, pairing chip i with element i of a parallel
 * list of barbell parts or set types.
 */
package app.sets.editor;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kg.app.calmeria.App;
import com.kg.app.calmeria.R;
import com.kg.app.calmeria.db.model.BarbellPart;

import app.enums.SetType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.calmeria.calc.BarbellCalcFragment;

import app.util.AppUtils;

public class SelectionGroup {

    public enum SelectionMode {
        SINGLE, // select single item, clicking a selected item keeps it selected
        SINGLE_EMPTY, // select single item, can select nothing
        MULTIPLE // select any number of items
    }

    public ViewGroup container;
    private Context context;
    private SelectionMode selectionMode;
    private AppUtils.VoidAction changeListener;

    /**
     * One chip per item; the item is kept as given and compared with equals.
     */
    private class SelectionChip {
        TextView label;
        Object item;
        View itemView;
        boolean selected;

        /**
         * These color and drawable fields stay zero until the constructor's applyColors call fills
         * them and draws the chip.
         */
        int textColorOff;
        int tintOff;
        int backgroundOff;
        int textColorOn;
        int tintOn;
        int backgroundOn;

        SelectionChip(Object item) {
            // init ui
            itemView = LayoutInflater.from(context).inflate(R.layout.xml_selectable_label, null);
            label = itemView.findViewById(R.id.label);
            // The label is the item's toString, upper-cased.
            label.setText(item.toString().toUpperCase());
            this.item = item;
            selected = false;

            // click listener
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (selectionMode) {
                        case SINGLE:
                            // Tapping the already selected chip selects it again, so one chip
                            // stays selected and the listener still runs.
                            selectItem(item);
                            break;
                        case SINGLE_EMPTY:
                            // getSelectedItem returns the first selected chip's item, so a tap on
                            // the selected chip clears it and a tap on any other chip moves the
                            // selection there.
                            if (item.equals(getSelectedItem())) {
                                toggle();
                            } else {
                                selectItem(item);
                            }
                            break;
                        case MULTIPLE:
                            toggle();
                            break;
                    }
                }
            });

            // Off state: secondary body text on a blue tint; on state: contrast text on a
            // body_secondary tint.
            applyColors(App.getResColor(R.color.body_secondary),
                    App.getResColor(R.color.blue),
                    App.getResColor(R.color.blue_contrast),
                    App.getResColor(R.color.body_secondary));
        }

        /**
         * Only changes appearance and the flag and never runs changeListener, so bindItems and
         * setColorScheme can set state silently.
         */
        void applySelected(boolean selected) {
            // set visual appearance
            label.setBackgroundResource(selected ? backgroundOn : backgroundOff);
            // Resetting the resource and mutating before filtering gives this chip its own
            // drawable state, so the tint does not spread to other views sharing the drawable.
            label.getBackground().mutate().setColorFilter(selected ? tintOn : tintOff, PorterDuff.Mode.MULTIPLY);
            label.setTextColor(selected ? textColorOn : textColorOff);
            this.selected = selected;
        }

        void applyColors(int textColorOff, int tintOff, int textColorOn, int tintOn) {
            // Reorders the arguments into the full scheme, with selectable_line as both the off
            // and the on background.
            setColorScheme(textColorOff, tintOff, R.drawable.selectable_line, textColorOn, tintOn, R.drawable.selectable_line);
        }

        void setColorScheme(int textColorOff, int tintOff, int backgroundOff, int textColorOn, int tintOn, int backgroundOn) {
            this.textColorOff = textColorOff;
            this.tintOff = tintOff;
            this.backgroundOff = backgroundOff;
            this.textColorOn = textColorOn;
            this.tintOn = tintOn;
            this.backgroundOn = backgroundOn;
            // Redraws with the new colors while keeping the current selected state.
            applySelected(selected);
        }

        void toggle() {
            applySelected(!selected);
            if (changeListener != null) changeListener.run();
        }
    }

    private List<SelectionChip> chips;

    public SelectionGroup(Context context, ViewGroup container, List<?> items, SelectionMode selectionMode) {
        this.container = container;
        this.context = context;
        this.selectionMode = selectionMode;
        chips = new ArrayList<>();

        // create chips
        container.removeAllViews();
        for (Object item : items) {
            SelectionChip chip = new SelectionChip(item);
            chips.add(chip);
            container.addView(chip.itemView);
        }
    }

    public SelectionGroup(Context context, ViewGroup container, Object[] items, SelectionMode selectionMode) {
        this(context, container, Arrays.asList(items), selectionMode);
    }

    /**
     * Raw list of the items in chip order; it is empty when nothing is selected.
     */
    public List getSelectedItems() {
        List res = new ArrayList<>();
        for (SelectionChip chip : chips) {
            if (!chip.selected) continue;
            res.add(chip.item);
        }
        return res;
    }

    /**
     * First selected item in chip order, or null when none is selected.
     */
    public Object getSelectedItem() {
        for (SelectionChip chip : chips) {
            if (!chip.selected) continue;
            return chip.item;
        }
        return null;
    }

    public void selectItem(Object item) {
        // select only the given item
        for (SelectionChip chip : chips) {
            // Every chip is set, so an item that matches no chip clears the whole selection.
            chip.applySelected(chip.item.equals(item));
        }
        if (changeListener != null) changeListener.run();
    }

    /**
     * parts must follow the same order as the items the group was built from and be at least as
     * long as chips. Each chip takes its selected state from isEnabled without running
     * changeListener, and its on-state tint from the part's color.
     */
    public void bindItems(Activity activity, List<BarbellPart> parts, BarbellCalcFragment.PartClickListener partClickListener) {
        // set colors, add long click listener
        for (int i = 0; i < chips.size(); i++) {
            chips.get(i).applySelected(parts.get(i).isEnabled());
            chips.get(i).applyColors(App.getAttrColor(activity, R.attr.text_secondary),
                    App.getResColor(R.color.blue),
                    App.getResColor(R.color.blue_contrast),
                    parts.get(i).getColor(activity));

            final int index = i;
            chips.get(i).itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The item is cast to BarbellPart, so this only works on a group built from
                    // BarbellPart items.
                    partClickListener.onPartClick((BarbellPart) chips.get(index).item);
                    // Returning true consumes the long press, so the chip's click doesn't run on
                    // release.
                    return true;
                }
            });
        }

        // add plus btn
        View btn = LayoutInflater.from(context).inflate(R.layout.xml_btn_plus, null);
        // The plus button is appended after all chips and passes null to the listener; each call
        // to bindItems appends another one.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                partClickListener.onPartClick(null);
            }
        });
        container.addView(btn);
    }

    public void setChangeListener(AppUtils.VoidAction changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * Tightens each chip's label to zero margins and 12sp text, and tints chip i's on state with
     * the color of set type i, so chips must follow the order of SetType.values(false) and be no
     * more numerous.
     */
    public void updateStyle(Context context) {
        for (int i = 0; i < chips.size(); i++) {
            // The cast assumes the label sits in a RelativeLayout.
            var params = ((RelativeLayout.LayoutParams) chips.get(i).label.getLayoutParams());
            params.setMargins(0, 0, (int) AppUtils.dpToPx(0), (int) AppUtils.dpToPx(0));
            chips.get(i).label.setTextSize(12f);
            chips.get(i).applyColors(App.getAttrColor(context, R.attr.text_secondary),
                    App.getResColor(R.color.blue),
                    App.getResColor(R.color.blue_contrast),
                    SetType.values(false)[i].getColor(context)
            );
        }
    }
}
