/*
 * Shows play-list entries as lesson rows. Each entry's id is looked up through the lesson DAO to
 * get a name and image, and the play-list DAO gives the favorite state shown on the button. Rows
 * recycle a holder kept in the view's tag. Tapping the button stores the lesson as a favorite and
 * switches the icon, unless no lesson matched the entry.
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
import com.brinotia.listen.db.dao.LessonDao;
import com.brinotia.listen.db.dao.PlayListDao;
import com.brinotia.listen.model.ImageWare;
import com.brinotia.listen.model.Lesson;
import com.brinotia.listen.model.PlayList;

import java.util.List;

public class PlayListAdapter extends BaseAdapter {

	private Context context = null;
	private List<PlayList> lists;
	private PlayListDao playListDao;
	/**
	 * Reassigned with a new instance at the start of each bind, not in the constructor.
	 */
	private LessonDao dao;

	public PlayListAdapter(Context c, List<PlayList> lessons) {
		context = c;
		lists = lessons;
		playListDao = new PlayListDao(c);
	}

	@Override
	public int getCount() {

		return lists.size();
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
		// Only a new row inflates the layout. A recycled row reuses the holder from its tag.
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

		// A new lesson DAO is made each time a row is bound. The entry's id is then used as the
		// lesson id for the lookup.
		dao = new LessonDao(context);
		PlayList list = lists.get(position);
		// May return null when no lesson matches. The name and image are then cleared, and the
		// button does nothing.
		final Lesson lesson = dao.query(list.getId());
		if (lesson != null) {

			holder.tv.setText(lesson.getName());
			new ImageWare(holder.iv, lesson.getImageName());
		} else {

			holder.tv.setText("");
			holder.iv.setImageDrawable(null);
		}

		// The listener captures this bind's lesson, which may be null, and replaces any listener
		// left on a recycled row.
		final ViewHolder holder1 = holder;
		holder.btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (lesson == null)
					return;

				// type 2: favorite
				playListDao.saveOrUpdate(new PlayList(lesson.getId(), 2));
				holder1.btn.setImageResource(R.drawable.btn_collect_select);
			}
		});
		// If the lesson is null, the short-circuit skips the favorite query and the row falls
		// through to the unselected icon.
		if (lesson != null && playListDao.queryByType(lesson.getId(), 2) != null)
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
