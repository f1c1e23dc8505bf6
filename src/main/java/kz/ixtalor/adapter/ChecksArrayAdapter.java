/*
 * Binds Checks records to row_checks rows. Organization, area, address and agency are rendered as
 * HTML, and the time is shown as plain text.
 */
package kz.ixtalor.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import kz.ixtalor.R;
import kz.ixtalor.entity.Checks;

public class ChecksArrayAdapter extends ArrayAdapter<Checks> {
	private final Context context;
	private final List<Checks> values;

	public ChecksArrayAdapter(Context context, List<Checks> values) {
		super(context, R.layout.row_checks, values);
		this.context = context;
		this.values = values;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;

		// New rows are inflated only when no recycled row is given. Every field is set below, so a
		// reused row carries nothing over.
		if (rowView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.row_checks, null);
		}

		// Html.fromHtml gets an empty string in place of null, so a missing field shows blank, and
		// markup such as <b>x</b> shows as a bold x. The time field skips HTML and goes straight
		// to setText, which shows null as empty.
		Checks value = values.get(position);

		((TextView) rowView.findViewById(R.id.tvChecksOrgName)).setText(Html.fromHtml(value.organization == null ? "" : value.organization));
		((TextView) rowView.findViewById(R.id.tvChecksArea)).setText(Html.fromHtml(value.area == null ? "" : value.area));
		((TextView) rowView.findViewById(R.id.tvChecksAddress)).setText(Html.fromHtml(value.address == null ? "" : value.address));
		((TextView) rowView.findViewById(R.id.tvChecksInspector)).setText(Html.fromHtml(value.agency == null ? "" : value.agency));
		((TextView) rowView.findViewById(R.id.tvChecksTime)).setText(value.time);

		return rowView;
	}

}
