package com.brinotia.listen.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brinotia.listen.R;
import com.brinotia.listen.adapter.LessonListAdapter;
import com.brinotia.listen.adapter.PlayListAdapter;
import com.brinotia.listen.ads.ListenLayout;
import com.brinotia.listen.db.dao.LessonDao;
import com.brinotia.listen.db.dao.PlayListDao;
import com.brinotia.listen.db.dao.SettingDao;
import com.brinotia.listen.http.LauncherClient;
import com.brinotia.listen.listener.FindListener;
import com.brinotia.listen.model.Lesson;
import com.brinotia.listen.model.PlayList;
import com.brinotia.listen.service.PlayerService;
import com.brinotia.listen.util.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The start: categories from the content server, a chosen category's lessons (kept as play list
 * type 1), the favorite and history lists, and the player's controls.
 */
public class MainActivity extends Activity {

	private LessonDao lessonDao;
	private PlayListDao playListDao;
	private SettingDao settingDao;
	private LauncherClient client = new LauncherClient();

	private ListView lvCategory;
	private ListView lvLesson;
	private TextView tvCurrent;
	private ImageButton btnPlay;

	private List<JSONObject> categories = new ArrayList<JSONObject>();
	private List<Long> shownIds = new ArrayList<Long>();
	private int shownType = 1;

	private BroadcastReceiver playerReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getIntExtra("action", -1) == 1) {
				Lesson lesson = lessonDao.query(intent.getLongExtra("key", -1));
				if (lesson != null)
					tvCurrent.setText(lesson.getName());
				btnPlay.setImageResource(R.drawable.btn_stop);
			} else {
				btnPlay.setImageResource(R.drawable.btn_start);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_category_list);
		lessonDao = new LessonDao(this);
		playListDao = new PlayListDao(this);
		settingDao = new SettingDao(this);
		lvCategory = (ListView) findViewById(R.id.lv_category);
		lvLesson = (ListView) findViewById(R.id.lv_lesson);
		tvCurrent = (TextView) findViewById(R.id.btn_current_play);
		btnPlay = (ImageButton) findViewById(R.id.btn_play);
		// the banner ad
		((ViewGroup) findViewById(R.id.ll_ad)).addView(new ListenLayout(this, Config.AD_APP_ID));

		registerReceiver(playerReceiver, new IntentFilter("com.brinotia.service.player"));
		startService(new Intent(this, PlayerService.class));

		lvCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				loadLessons(categories.get(position).getLongValue("id"));
			}
		});
		lvLesson.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				play(shownIds.get(position), shownType);
			}
		});
		btnPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendPlayer(12);
			}
		});
		((RadioGroup) findViewById(R.id.ll_option))
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						lvCategory.setVisibility(checkedId == R.id.rb_type_category ? View.VISIBLE : View.GONE);
						if (checkedId == R.id.rb_type_favorite)
							showPlayList(2);
						else if (checkedId == R.id.rb_type_local)
							showPlayList(3);
						else
							showPlayList(1);
					}
				});

		showLessons(lessonDao.queryAll(0));
		loadCategories();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(playerReceiver);
		super.onDestroy();
	}

	private void loadCategories() {
		client.retrieveCategory(new FindListener(JSONObject.class) {
			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(List objectSet) {
				categories = objectSet;
				lvCategory.setAdapter(new SimpleAdapter(MainActivity.this, categories, R.layout.item_category_layout,
						new String[] { "name" }, new int[] { R.id.category_name }));
			}

			@Override
			public void onFailure(int statusCode, String errorMessage) {
				Log.e("MainActivity", "categories: " + errorMessage);
			}
		});
	}

	private void loadLessons(long categoryId) {
		client.retrieveLesson(categoryId, new FindListener(Lesson.class) {
			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(List objectSet) {
				List<Lesson> lessons = objectSet;
				for (Lesson lesson : lessons)
					lessonDao.saveOrUpdate(lesson);
				playListDao.updatePlayList(lessons);
				showLessons(lessons);
			}

			@Override
			public void onFailure(int statusCode, String errorMessage) {
				Log.e("MainActivity", "lessons: " + errorMessage);
			}
		});
	}

	private void showLessons(List<Lesson> lessons) {
		shownIds.clear();
		for (Lesson lesson : lessons)
			shownIds.add(lesson.getId());
		shownType = 1;
		lvLesson.setAdapter(new LessonListAdapter(this, lessons));
	}

	private void showPlayList(int type) {
		List<PlayList> lists = playListDao.queryByType(type);
		shownIds.clear();
		for (PlayList list : lists)
			shownIds.add(list.getId());
		shownType = type;
		lvLesson.setAdapter(new PlayListAdapter(this, lists));
	}

	private void play(long lessonId, int type) {
		settingDao.saveSetting("key_current_play", lessonId + "");
		settingDao.saveSetting("key_current_type", type + "");
		sendPlayer(1);
	}

	private void sendPlayer(int action) {
		Intent intent = new Intent("com.brinotia.activity.player");
		intent.putExtra("action", action);
		sendBroadcast(intent);
	}
}
