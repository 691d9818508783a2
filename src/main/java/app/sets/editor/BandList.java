/*
 * Shows the bands stored for one weight unit as tappable chips in a container, keeps a selected
 * flag per chip, and opens a form dialog to add, edit or delete a band. reload rebuilds every chip
 * from BandRepository and then applies a given selection. Tapping toggles a chip, long-pressing
 * opens the edit dialog, and the add button's popup menu opens the same dialog empty. Every save
 * or delete writes through a Realm transaction and then calls reload with an empty selection, so
 * chips selected before the edit come back unselected.
 */
package app.sets.editor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.kg.app.calmeria.App;
import com.kg.app.calmeria.R;
import com.kg.app.calmeria.db.model.Band;
import com.kg.app.calmeria.views.ColorSeekBar;

import app.core.DbManager;
import app.data.BandRepository;
import app.enums.WeightUnit;
import app.util.AppUtils;
import app.util.ViewHelpers;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Bands shown for weightUnit. bands and weightUnit are only set by reload, so reload must
 * run before getSelectedBands or setSelection.
 */
public class BandList {
    private Context context;
    private ViewGroup container;
    /**
     * One entry per band from the last reload, in the order BandRepository returned them;
     * getSelectedBands keeps that order.
     */
    private List<BandItem> bands;
    private WeightUnit weightUnit;
    /**
     * Run from BandItem.applySelection, so it fires once per chip while reload builds chips and
     * again once per chip in setSelection, not once per batch.
     */
    private AppUtils.VoidAction changeListener;

    /**
     * Holds one band's inflated view and its selection flag; a chip starts unselected, and its
     * weight text is only visible while it is selected.
     */
    private class BandItem {
        View root;
        TextView weightText;
        View clickArea;
        boolean selected;
        Band band;
        View colorBar;

        BandItem(Band band) {
            // init elements
            root = LayoutInflater.from(context).inflate(R.layout.xml_band, null);
            this.band = band;
            weightText = root.findViewById(R.id.band_text);
            clickArea = root.findViewById(R.id.click_area);
            colorBar = root.findViewById(R.id.band_color_view);
            colorBar.setBackgroundColor(band.getColor());

            // The weight is shown through formatDecimal, the same formatter the edit dialog uses
            // to prefill its field.
            weightText.setText(AppUtils.formatDecimal(band.getWeight()));

            clickArea.setOnClickListener(v -> {
                applySelection(!selected);
            });
            clickArea.setOnLongClickListener(v -> {
                // After the dialog saves or deletes, the whole list is rebuilt for the current
                // unit with nothing selected.
                showBandDialog(band, () -> reload(new ArrayList<>(), weightUnit));
                return true;
            });
            // Sets the initial unselected look, and this also fires changeListener for the new
            // chip.
            applySelection(false);
        }

        void applySelection(boolean selected) {
            // Selected chips get a contrast background and show their weight; unselected ones drop
            // the background and hide the weight with INVISIBLE, so the chip keeps its size.
            if (selected) clickArea.setBackgroundColor(App.getResColor(R.color.blue_contrast));
            else clickArea.setBackground(null);
            weightText.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
            this.selected = selected;
            if (changeListener != null) changeListener.run();
        }
    }

    public BandList(Context context, ViewGroup container, View addBtn) {
        this.container = container;
        this.context = context;

        // show popup menu on click
        addBtn.setOnClickListener(v -> {
            // show popup menu
            PopupMenu popupMenu = new PopupMenu(context, addBtn);
            popupMenu.getMenuInflater().inflate(R.menu.band_list, popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(menuItem -> {
                if (menuItem.getItemId() == R.id.menu_item_band_add) {
                    // Passing null opens the dialog in add mode.
                    showBandDialog(null, () -> reload(new ArrayList<>(), weightUnit));
                }
                return false;
            });
            popupMenu.show();
        });
    }

    private void showBandDialog(Band b, AppUtils.VoidAction onDone) {
        // A null b means add mode: add caption, add button, and a null delete label.
        boolean isNew = b == null;
        new FormDialog(context, R.layout.fragment_edit_band, false, isNew ? App.getStr(R.string.bands_caption) : App.getStr(R.string.band_edit_caption), isNew ? App.getStr(R.string.button_add) : App.getStr(R.string.button_save), isNew ? null : App.getStr(R.string.button_delete)) {
            Band band;

            boolean newBand;
            EditText weightField;
            ColorSeekBar colorBar;

            {
                // Copies the outer arguments into fields of the anonymous dialog so its methods
                // can tell add from edit and reach the band being edited.
                newBand = isNew;
                band = b;
            }

            @Override
            public String validate() {
                // validate input data
                try {
                    // Only checks that the text parses as a float, returning null when it does and
                    // the error string otherwise; negative values pass.
                    Float.parseFloat(weightField.getText().toString());
                } catch (Exception e) {
                    return App.getStr(R.string.error_wrong_field);
                }
                return null;
            }

            @Override
            public void bindViews(View root, MaterialDialog.Builder builder) {
                // init elements
                weightField = root.findViewById(R.id.band_edit_remove_input);
                colorBar = root.findViewById(R.id.band_color);
                root.findViewById(R.id.band_edit_bottom_bar).setVisibility(View.GONE);

                ((TextView) root.findViewById(R.id.band_unit_text)).setText(weightUnit.toString().toUpperCase());

                // In edit mode the weight field and color bar are prefilled from the band; in add
                // mode they keep the layout's defaults.
                if (!newBand) {
                    weightField.setText(AppUtils.formatDecimal(band.getWeight()));
                    colorBar.setColor(band.getColor());
                }

                ViewHelpers.focusAndShowKeyboard(context, weightField);
            }

            private Band buildBand() {
                if (band == null) {
                    // A new band gets a random id, the list's current weight unit and the chosen
                    // color.
                    return new Band(AppUtils.randomId(), AppUtils.parseFloatOrZero(weightField.getText().toString()), weightUnit, colorBar.getColor());
                } else {
                    // Edits work on a copy made with Band's copy constructor, which keeps its id
                    // and unit; only weight and color are replaced.
                    Band res = new Band(band);
                    res.setWeight(AppUtils.parseFloatOrZero(weightField.getText().toString()));
                    res.setColor(colorBar.getColor());
                    return res;
                }
            }

            @Override
            public void onDelete(View view) {
                // delete band
                DbManager.getRealm().executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        // Removal and saveData run in one Realm transaction; onDone then reloads
                        // the list before the dialog closes.
                        BandRepository.removeBand(band);
                        DbManager.saveData(realm);
                    }
                });
                onDone.run();
                dismiss();
            }

            @Override
            public void onSave(View view) {
                DbManager.getRealm().executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        // Both add and edit go through addBand with the built band.
                        BandRepository.addBand(buildBand());
                        DbManager.saveData(realm);
                    }
                });
                onDone.run();
                dismiss();
            }
        }.show();
    }

    public List<Band> getSelectedBands() {
        List<Band> res = new ArrayList<>();
        // Bands come back in chip order, not in the order they were tapped.
        for (BandItem item : bands) {
            if (!item.selected) continue;
            res.add(item.band);
        }
        return res;
    }

    public void setSelection(List<Band> bands) {
        for (BandItem item : this.bands) {
            // Matching uses List.contains, so it depends on Band's equals; bands in the argument
            // that have no chip are ignored.
            item.applySelection((bands.contains(item.band)));
        }
    }

    public void setChangeListener(AppUtils.VoidAction changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * Replaces all chips; the selection is applied after loading, so a band in selection that is
     * not stored for weightUnit is simply left out.
     */
    public void reload(List<Band> selection, WeightUnit weightUnit) {
        // Stored first because the chips' long-click handler and the dialog read weightUnit later.
        this.weightUnit = weightUnit;

        // clear previous items
        bands = new ArrayList<>();
        container.removeAllViews();

        // load bands
        List<Band> bandsList = BandRepository.getBandsByWeightUnit(weightUnit);
        for (Band b : bandsList) {
            BandItem band = new BandItem(b);
            bands.add(band);
            container.addView(band.root);
        }

        // set default selection
        setSelection(selection);
    }
}
