/*
 * Shows name and value pairs from StatData in rows of a single layout. It reuses recycled rows and
 * rebinds both labels on each call.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import talnetia.alvolia_fan.R;
import talnetia.alvolia_fan.modules.StatData;

import java.util.List;

public class StatAdapter extends ArrayAdapter<StatData> {

    public StatAdapter(Context ctx, List<StatData> rows) {
        super(ctx, R.layout.layout_authorization_statistic_row, rows);
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        if (row == null) {
            row = inflateStatRow(parent);
        }
        bindStatView(row, getItem(position), position);
        return row;
    }

    private View inflateStatRow(ViewGroup parent) {
        return LayoutInflater.from(getContext()).inflate(
                R.layout.layout_authorization_statistic_row, parent, false);
    }

    /**
     * Both labels are overwritten on every call, so a recycled row shows no stale text.
     * setClickable(true) makes the row view take touch events itself.
     */
    private void bindStatView(View row, StatData data, int position) {
        TextView value = row.findViewById(R.id.statValueLabel);
        TextView name = row.findViewById(R.id.statNameLabel);
        name.setText(data.getName());
        value.setText(data.getValue());
        row.setClickable(true);
    }
}
