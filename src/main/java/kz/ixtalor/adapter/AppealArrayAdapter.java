/*
 * Binds a list of AppealStatus items to rows of the row_appeal layout. Each position's row shows
 * that item's getValueRu text and status date.
 */
package kz.ixtalor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import kz.ixtalor.R;
import kz.ixtalor.entity.AppealStatus;

public class AppealArrayAdapter extends ArrayAdapter<AppealStatus> {
	private final Context context;
	private final List<AppealStatus> values;

	public AppealArrayAdapter(Context context, List<AppealStatus> values) {
		super(context, R.layout.row_appeal, values);
		this.context = context;
		this.values = values;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;

		// A row is inflated only when the list offers none to recycle. A reused row shows no stale
		// data because both text fields are set again below.
		if (rowView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.row_appeal, null);
		}

		AppealStatus value = values.get(position);

		TextView tvStatusAppeal = (TextView) rowView.findViewById(R.id.tvStatusAppeal);
		TextView tvDateAppeal = (TextView) rowView.findViewById(R.id.tvDateAppeal);

		tvStatusAppeal.setText(value.getValueRu());
		tvDateAppeal.setText(value.getStatusDate());

		return rowView;
	}

}
