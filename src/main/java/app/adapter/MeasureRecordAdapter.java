/*
 * Lists the MeasureRecord entries of one Measure newest first, each row showing date, trimmed
 * comment, value and an optional photo thumbnail. The records are fetched once in the constructor
 * by reversing the ascending list from MeasureRepository, and a null measure gives an empty list.
 * Tapping a row's action view highlights the matching point in the shared LineChart. Tapping the
 * photo opens MeasurePhotoActivity at that record's ascending index, and the menu's edit entry
 * opens the record editor and then runs the callback. Nothing in this class rebuilds the list
 * after construction.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.kg.app.calmeria.R;
import com.kg.app.calmeria.activities.MeasurePhotoActivity;
import com.kg.app.calmeria.activities.MeasureRecordsActivity;
import com.kg.app.calmeria.db.model.Measure;
import com.kg.app.calmeria.db.model.MeasureRecord;

import app.data.MeasureRepository;
import app.util.AppUtils;
import app.util.ChartUtils;

import java.util.ArrayList;
import java.util.List;

public class MeasureRecordAdapter extends RecyclerView.Adapter {

    private List records;

    private Activity activity;
    private Measure measure;
    private AppUtils.VoidAction callback;
    private LineChart chart;

    public MeasureRecordAdapter(Activity activity, Measure measure, LineChart chart, AppUtils.VoidAction callback) {
        this.activity = activity;
        this.measure = measure;

        // Reversed so position 0 holds the last record of the ascending list: ascending A, B, C
        // gives rows C, B, A.
        records = measure == null ? new ArrayList() : AppUtils.reversed(MeasureRepository.getMeasureRecordsAscending(measure));

        this.chart = chart;
        this.callback = callback;
    }

    private void showRecord(final MeasureRecordViewHolder holder, final int position) {

        final MeasureRecord record = (MeasureRecord) records.get(position);

        holder.date.setText(AppUtils.formatDateWithDaysAgo(record.getLocalDate()));
        holder.comment.setText(record.getComment().trim());
        // Hidden when the trimmed comment is empty, so a blank or whitespace-only comment takes no
        // space.
        holder.comment.setVisibility(holder.comment.getText().toString().isEmpty() ? View.GONE : View.VISIBLE);
        holder.value.setText(AppUtils.formatDecimal(record.getVal()));

        // Records are listed newest first, the chart oldest first
        holder.itemView.findViewById(R.id.action1).setOnClickListener(view -> {
            // With 5 records, row 0 (the newest) maps to chart entry 4 and row 4 maps to entry 0.
            ChartUtils.highlightEntry(chart, getItemCount() - 1 - position);
        });

        // A GONE view receives no taps, so a recycled row without a photo can keep an older click
        // listener with no effect.
        holder.photo.setVisibility(record.getPhotoUri() == null ? View.GONE : View.VISIBLE);
        if (record.getPhotoUri() != null) {
            AppUtils.loadImage(activity, holder.photo, record.getPhotoUri(), 128, R.drawable.ic_unknown);

            holder.photo.setOnClickListener(view -> {

                // The index is looked up again in a fresh ascending list, which gives the record's
                // place in chart order rather than its row position here. indexOf returns -1 if
                // the record is not in that list.
                MeasurePhotoActivity.setMeasure(measure, MeasureRepository.getMeasureRecordsAscending(measure).indexOf(record));
                Intent intent = new Intent(activity, MeasurePhotoActivity.class);
                activity.startActivity(intent);

            });
        }

        holder.menuButton.setOnClickListener(v -> {
            PopupMenu menu = new PopupMenu(activity, v);
            menu.getMenuInflater().inflate(R.menu.measure_menu, menu.getMenu());

            menu.setOnMenuItemClickListener(item -> {
                switch (item.getItemId()) {
                    case R.id.menuEdit:
                        //Edit
                        MeasureRecordsActivity.showRecordEditor(activity, measure, record, null, () -> callback.run());
                        break;
                }
                return false;
            });

            MenuPopupHelper menuHelper = new MenuPopupHelper(activity, (MenuBuilder) menu.getMenu(), v);
            menuHelper.setForceShowIcon(true);
            menuHelper.show();
        });

    }

    public void bindRecord(MeasureRecordViewHolder holder, int position) {
        showRecord(holder, position);
    }

    @Override
    public MeasureRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.view_measure_record, parent, false);
        return new MeasureRecordViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    @Override
    public long getItemId(int i) {
        // Position doubles as the item id.
        return i;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRecord((MeasureRecordViewHolder) holder, position);
    }

    static class MeasureRecordViewHolder extends RecyclerView.ViewHolder {

        TextView date;
        TextView comment;
        TextView value;
        ImageView photo;
        View menuButton;

        MeasureRecordViewHolder(View itemView) {

            super(itemView);

            date = itemView.findViewById(R.id.tvDate);
            comment = itemView.findViewById(R.id.tvComment);
            value = itemView.findViewById(R.id.tvValue);
            photo = itemView.findViewById(R.id.ivPhoto);
            menuButton = itemView.findViewById(R.id.actionMenu);
        }
    }

}
