/*
 * Backs a list view of lessons, one row per lesson showing its name, its image and a favorite
 * button. Rows are recycled through a holder kept in the row's tag. On each bind, the play-list
 * DAO is queried to show whether the lesson is already stored as a favorite, and tapping the
 * button saves that entry and switches the icon.
 */
package com.brinotia.listen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinotia.listen.R;
import com.brinotia.listen.db.dao.PlayListDao;
import com.brinotia.listen.model.ImageWare;
import com.brinotia.listen.model.Lesson;
import com.brinotia.listen.model.PlayList;

import java.util.List;

public class LessonListAdapter extends BaseAdapter {

	private List<Lesson> lessons;

	Context context = null;
	private PlayListDao dao;

	/**
	 * One DAO serves the whole adapter: every bind uses it for the favorite lookup and every tap
	 * uses it for the save.
	 */
	public LessonListAdapter(Context c, List<Lesson> lessons) {
		context = c;
		this.lessons = lessons;
		dao = new PlayListDao(c);
	}

	@Override
	public int getCount() {

		return lessons.size();
	}

	@Override
	public Object getItem(int position) {

		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// Only a new row inflates the layout and looks up its children. A recycled row reads the
		// holder back from its tag.
		if (convertView == null) {

			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_lesson_layout, null);
			holder.iv = (ImageView) convertView.findViewById(R.id.lesson_image);
			holder.tv = (TextView) convertView.findViewById(R.id.lesson_name);
			holder.btn = (ImageButton) convertView
					.findViewById(R.id.btn_favorite);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		final Lesson lesson = lessons.get(position);
		holder.tv.setText(lesson.getName());
		new ImageWare(holder.iv, lesson.getImageName());
		// The listener is replaced on every bind, so a recycled row acts on the lesson it shows
		// now rather than the one it showed before.
		final ViewHolder holder1 = holder;
		holder.btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// type 2: favorite
				dao.saveOrUpdate(new PlayList(lesson.getId(), 2));

				holder1.btn.setImageResource(R.drawable.btn_collect_select);
			}
		});
		// The icon is set in both branches because a recycled row may still carry the previous
		// lesson's favorite state.
		if (dao.queryByType(lesson.getId(), 2) != null)
			holder.btn.setImageResource(R.drawable.btn_collect_select);
		else
			holder.btn.setImageResource(R.drawable.btn_collect_unselect);

		return convertView;
	}

	private class ViewHolder {

		ImageView iv;
		TextView tv;
		ImageButton btn;
	}
}
