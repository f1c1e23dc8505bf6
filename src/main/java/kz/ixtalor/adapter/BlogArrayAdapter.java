/*
 * Binds Blog items to row_blog rows, filling in the title, body and creation text for the item at
 * each position. The list passed in is shared with the superclass, which uses it for the item
 * count.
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
import kz.ixtalor.entity.Blog;

public class BlogArrayAdapter extends ArrayAdapter<Blog> {
	private final Context context;
	private final List<Blog> values;

	public BlogArrayAdapter(Context context, List<Blog> values) {
		super(context, R.layout.row_blog, values);
		this.context = context;
		this.values = values;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;

		// A recycled row keeps its old views, so all three text fields are set on every call to
		// overwrite the previous item.
		if (rowView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.row_blog, null);
		}

		Blog value = values.get(position);

		TextView textTitle = (TextView) rowView.findViewById(R.id.textBlogTitle);
		TextView textBody = (TextView) rowView.findViewById(R.id.textBlogBody);
		TextView textCreated = (TextView) rowView.findViewById(R.id.textBlogCreated);

		textTitle.setText(value.getTitle());
		textBody.setText(value.getBody());
		textCreated.setText(value.getCreated());

		return rowView;
	}

}
