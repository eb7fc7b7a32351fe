package com.brinotia.listen.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.brinotia.listen.db.dao.LessonDao;
import com.brinotia.listen.db.dao.PlayListDao;
import com.brinotia.listen.model.Lesson;
import com.brinotia.listen.model.PlayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DaoTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static Lesson lesson(long id, String name) {
        Lesson lesson = new Lesson();
        lesson.setId(id);
        lesson.setName(name);
        return lesson;
    }

    @Test
    public void lessonsPageByThirtyAndSaveOrUpdateKeepsOneRow() {
        LessonDao dao = new LessonDao(context);
        for (int i = 1; i <= 31; i++) {
            dao.saveOrUpdate(lesson(i, "L" + i));
        }
        dao.saveOrUpdate(lesson(5, "renamed"));
        assertEquals(30, dao.queryAll(0).size());
        assertEquals(1, dao.queryAll(1).size());
        assertEquals("renamed", dao.query(5).getName());
        assertNull(dao.query(99));
    }

    @Test
    public void queryNextFollowsThePlayListAndEndsWithNull() {
        PlayListDao dao = new PlayListDao(context);
        List<Lesson> lessons = new ArrayList<Lesson>();
        for (long id : new long[] {5, 3, 9}) {
            lessons.add(lesson(id, ""));
        }
        dao.updatePlayList(lessons);
        dao.save(new PlayList(3, 2));
        assertEquals(3, dao.queryNext(5, 1).getId());
        assertEquals(9, dao.queryNext(3, 1).getId());
        assertNull(dao.queryNext(9, 1));
        assertNull(dao.queryNext(3, 2));
        dao.updatePlayList(lessons.subList(0, 1));
        assertEquals(1, dao.queryByType(1).size());
        assertEquals(1, dao.queryByType(2).size());
    }
}
