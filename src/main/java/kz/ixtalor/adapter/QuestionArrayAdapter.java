/*
 * Binds Question records to row_question rows. Date and fio go in as plain text, question and
 * answer are rendered from HTML, and title is not shown.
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
import kz.ixtalor.entity.Question;

public class QuestionArrayAdapter extends ArrayAdapter<Question> {
	private final Context context;
	private final List<Question> values;

	public QuestionArrayAdapter(Context context, List<Question> values) {
		super(context, R.layout.row_question, values);
		this.context = context;
		this.values = values;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;

		if (rowView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.row_question, null);
		}

		// The null checks give Html.fromHtml an empty string instead of null, so an unanswered
		// entry shows an empty answer field. Date and fio pass straight to setText, which shows
		// null as empty.
		Question value = values.get(position);

		((TextView) rowView.findViewById(R.id.tvQuestionDate)).setText(value.date);
		((TextView) rowView.findViewById(R.id.tvQuestionFio)).setText(value.fio);
		((TextView) rowView.findViewById(R.id.tvQuestionQuest)).setText(Html.fromHtml(value.question == null ? "" : value.question));
		((TextView) rowView.findViewById(R.id.tvQuestionAnswer)).setText(Html.fromHtml(value.answer == null ? "" : value.answer));

		return rowView;
	}

}
