/*
 * Binds News items to row_news rows, showing each item's date string, content and bitmap. The
 * title, comment and image URL held by News are not shown.
 */
package kz.ixtalor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import kz.ixtalor.R;
import kz.ixtalor.entity.News;

public class NewsArrayAdapter extends ArrayAdapter<News> {
	private final Context context;
	private final List<News> values;

	public NewsArrayAdapter(Context context, List<News> values) {
		super(context, R.layout.row_news, values);
		this.context = context;
		this.values = values;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;

		if (rowView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.row_news, null);
		}

		News value = values.get(position);

		TextView textViewDate = (TextView) rowView.findViewById(R.id.textViewDate);
		TextView textViewContent = (TextView) rowView.findViewById(R.id.textViewContent);
		ImageView imageViewNews = (ImageView) rowView.findViewById(R.id.imageViewNews);

		textViewDate.setText(value.getStrDate());
		textViewContent.setText(value.getContent());
		// The bitmap is whatever was already set on the News object, and nothing here loads it
		// from imgUrl. An item whose image was never set gets a null bitmap, which clears any
		// picture left in a recycled row.
		imageViewNews.setImageBitmap(value.getImg());

		return rowView;
	}

}
