/*
 * Reads and writes the lesson table for Lesson objects through a LessonSQLHelper. Each data method
 * opens a writable database, runs one statement or query, and closes it before returning. All
 * public methods are synchronized on the DAO instance, so calls through one instance run one at a
 * time. saveOrUpdate combines query with insertLesson or updateLesson, and fetchLessonData maps a
 * cursor row back to a Lesson.
 */
package com.brinotia.listen.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brinotia.listen.db.helper.LessonSQLHelper;
import com.brinotia.listen.model.Lesson;
import com.brinotia.listen.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class LessonDao {

    private LessonSQLHelper helper;

    public LessonDao(Context context) {
        this.helper = new LessonSQLHelper(context);
    }

    /**
     * Returns one page of 30 rows: page 2 gives LIMIT 60,30, which is rows 61 to 90. With no ORDER
     * BY, row order is whatever SQLite yields, and a page past the end gives an empty list.
     */
    public synchronized List<Lesson> queryAll(int page) {
        List<Lesson> list = new ArrayList<Lesson>();
        SQLiteDatabase db = helper.getWritableDatabase();
        String sql = "select * from lesson limit ?,?";
        Cursor c = db.rawQuery(sql, new String[] {
                String.valueOf(page * 30),String.valueOf(30)
        });
        while (c.moveToNext()) {
            list.add(fetchLessonData(c));
        }
        c.close();
        db.close();
        return list;
    }

    /**
     * Returns null when no row has this id; with more than one match, only the first is used.
     */
    public synchronized Lesson query(long id) {
        Lesson lesson = null;
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor c = db.query("lesson",
                null,
                "id=?",
                new String[] {
                    id + ""
                }, null, null,
                null);
        if (c.moveToNext()) {
            lesson = fetchLessonData(c);
        }
        c.close();
        db.close();
        return lesson;
    }

    /**
     * Both times are stored as text produced by DateUtils.dateToString.
     */
    public synchronized void insertLesson(Lesson lesson) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", lesson.getId());
        values.put("name", lesson.getName());
        values.put("description", lesson.getDescription());
        values.put("category_id", lesson.getCategory());
        values.put("image", lesson.getImageName());
        values.put("effort", lesson.getEffortFileName());
        values.put("voice", lesson.getVoiceFileName());
        values.put("create_time", DateUtils.dateToString(lesson.getCreateTime()));
        values.put("update_time", DateUtils.dateToString(lesson.getUpdateTime()));
        db.insert("lesson",
                null,
                values);
        db.close();
    }

    /**
     * Removes every lesson whose category_id equals the argument, not a single lesson by id.
     */
    public synchronized void deleteLesson(long cid) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String sql = "delete from lesson where category_id="+cid;
        db.execSQL(sql);
        db.close();
    }

    /**
     * The lookup and the write run in separate database sessions. Synchronized methods are
     * reentrant, so the nested calls on the same instance do not block.
     */
    public synchronized void saveOrUpdate(Lesson lesson) {
        if (query(lesson.getId()) == null) {
            insertLesson(lesson);
        } else {
            updateLesson(lesson);
        }
    }

    /**
     * The row is matched on id, and create_time is left unchanged.
     */
    public synchronized void updateLesson(Lesson lesson) {
        ContentValues values = new ContentValues();
        values.put("name", lesson.getName());
        values.put("description", lesson.getDescription());
        values.put("category_id", lesson.getCategory());
        values.put("image", lesson.getImageName());
        values.put("effort", lesson.getEffortFileName());
        values.put("voice", lesson.getVoiceFileName());
        values.put("update_time", DateUtils.dateToString(lesson.getUpdateTime()));
        String where = "id=" + lesson.getId();
        SQLiteDatabase db = helper.getWritableDatabase();
        db.update("lesson", values, where, null);
        db.close();
    }

    /**
     * Columns are looked up by name. The stored times are not read back, so they are never set
     * from the row.
     */
    private Lesson fetchLessonData(Cursor cursor) {
        Lesson lesson = null;
        if (cursor != null) {
            int mId = cursor.getInt(cursor.getColumnIndex("id"));
            int mCatId = cursor.getInt(cursor.getColumnIndex("category_id"));
            String mName = cursor.getString(cursor.getColumnIndex("name"));
            String mDesc = cursor.getString(cursor.getColumnIndex("description"));
            String mImage = cursor.getString(cursor.getColumnIndex("image"));
            String mVoice = cursor.getString(cursor.getColumnIndex("voice"));
            String mEffort = cursor.getString(cursor.getColumnIndex("effort"));
            lesson = new Lesson();
            lesson.setId(mId);
            lesson.setName(mName);
            lesson.setDescription(mDesc);
            lesson.setImageName(mImage);
            lesson.setVoiceFileName(mVoice);
            lesson.setEffortFileName(mEffort);
            lesson.setCategory(mCatId);
        }
        return lesson;
    }

}
