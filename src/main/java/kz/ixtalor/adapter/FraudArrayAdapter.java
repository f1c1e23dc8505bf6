/*
 * Binds Fraud items to row_fraud rows, showing only each item's title in the row's single text
 * field.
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
import kz.ixtalor.entity.Fraud;

public class FraudArrayAdapter extends ArrayAdapter<Fraud> {
	private final Context context;
	private final List<Fraud> values;

	public FraudArrayAdapter(Context context, List<Fraud> values) {
		super(context, R.layout.row_fraud, values);
		this.context = context;
		this.values = values;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;

		// A fresh row is inflated only when none is given for reuse. Setting the title below
		// replaces whatever a recycled row showed.
		if (rowView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.row_fraud, null);
		}

		Fraud value = values.get(position);

		TextView textViewContent = (TextView) rowView.findViewById(R.id.textViewContent);

		textViewContent.setText(value.getTitle());

		return rowView;
	}

}
