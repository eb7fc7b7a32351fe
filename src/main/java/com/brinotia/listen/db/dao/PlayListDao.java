/*
 * Keeps PlayList entries, each an id with a type and status, in the favorite table through a
 * PlayListSQLHelper. save, saveOrUpdate and update look an entry up by id and type together, so
 * one id may have a row for each type. Most reads order by update_time descending, and queryNext
 * walks that order to find the entry after a given id. Each data method opens a writable database
 * and closes it before returning.
 */
package com.brinotia.listen.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brinotia.listen.db.helper.PlayListSQLHelper;
import com.brinotia.listen.model.Lesson;
import com.brinotia.listen.model.PlayList;
import com.brinotia.listen.util.Constant;
import com.brinotia.listen.util.DateUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class PlayListDao {

    private PlayListSQLHelper helper;

    public PlayListDao(Context context) {
        this.helper = new PlayListSQLHelper(context);
    }

    /**
     * Replaces all type 1 rows with one row per lesson. The delete runs first in its own session,
     * then each lesson goes through insert, so an empty list just clears those rows.
     */
    public void updatePlayList(List<Lesson> lessons) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String sql = "delete from favorite where type=1";
        db.execSQL(sql);
        db.close();
        for (Lesson les : lessons) {
            insert(new PlayList(les.getId(), 1));
        }
    }

    /**
     * Pages of 30 across all types, newest update_time first; page 1 gives LIMIT 30,30.
     */
    public synchronized List<PlayList> queryAll(int page) {
        List<PlayList> list = new ArrayList<PlayList>();
        SQLiteDatabase db = helper.getWritableDatabase();
        String sql = "select * from favorite order by update_time desc limit ?,?";
        Cursor c = db.rawQuery(sql, new String[] {
                String.valueOf(page * 30),String.valueOf(30)
        });
        while (c.moveToNext()) {
            list.add(fetchPlayListData(c));
        }
        c.close();
        db.close();
        return list;
    }

    /**
     * 根据类型查找数据
     */
    public synchronized List<PlayList> queryByType(int type) {
        // Every row of the given type, newest first; the list is empty when there are none.
        List<PlayList> list = new ArrayList<PlayList>();
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor c = db.query("favorite",
                null,
                "type=?",
                new String[] {
                    type + ""
                }, null, null,
                "update_time desc");
        while (c.moveToNext()) {
            list.add(fetchPlayListData(c));
        }
        c.close();
        db.close();
        return list;
    }

    /**
     * Matches the id under any type and returns the first row found, or null.
     */
    public synchronized PlayList query(long id) {
        PlayList lesson = null;
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor c = db.query("favorite",
                null,
                "id=?",
                new String[] {
                    id + ""
                }, null, null,
                null);
        if (c.moveToNext()) {
            lesson = fetchPlayListData(c);
        }
        c.close();
        db.close();
        return lesson;
    }

    /**
     * 根据播放类型获得直接的课程
     */
    public synchronized PlayList queryByType(long id, int type) {
        // Returns null when no row matches both the id and the type.
        PlayList lesson = null;
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor c = db.query("favorite",
                null,
                "id=? AND type=?",
                new String[] {
                        id + "", type + ""
                }, null, null,
                "update_time desc");
        if (c.moveToNext()) {
            lesson = fetchPlayListData(c);
        }
        c.close();
        db.close();
        return lesson;
    }

    /**
     * The loop remembers the previous row's id, and when that equals the given id it takes the
     * current row's id. For ids ordered 5, 9, 3 and id 9, the result is the entry for 3. If the id
     * is last or absent, newId stays -1 and the final lookup searches for id -1.
     */
    public synchronized PlayList queryNext(long id, int type) {
        PlayList lesson = query(id);
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor c = db.query("favorite",
                new String[] {
                    "id"
                },
                "type=?",
                new String[] {
                    type + ""
                }, null, null,
                "update_time desc");
        long oldId = -1;
        long newId = -1;
        while (c.moveToNext()) {
            if (oldId == id) {
                newId = c.getLong(c.getColumnIndex("id"));
                break;
            }
            oldId = c.getLong(c.getColumnIndex("id"));
        }
        c.close();
        db.close();
        lesson = queryByType(newId, type);
        return lesson;
    }

    /**
     * Both times are stored as text from DateUtils.dateToString.
     */
    public synchronized void insert(PlayList lesson) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", lesson.getId());
        values.put("type", lesson.getType());
        values.put("status", lesson.getStatus());
        values.put("create_time", DateUtils.dateToString(lesson.getCreateTime()));
        values.put("update_time", DateUtils.dateToString(lesson.getUpdateTime()));
        db.insert("favorite",
                null,
                values);
        db.close();
    }

    /**
     * Deletes by the category_id column, not by id.
     */
    public synchronized void delete(long cid) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String sql = "delete from favorite where category_id=" + cid;
        db.execSQL(sql);
        db.close();
    }

    /**
     * 当没有该条数据的时候才会进行保存
     */
    public synchronized void save(PlayList playList) {
        // An existing row means one with the same id and type; a row with the same id under
        // another type does not block the insert.
        if (queryByType(playList.getId(), playList.getType()) == null) {
            insert(playList);
        }
    }

    /**
     * 保存或者更新数据
     */
    public synchronized void saveOrUpdate(PlayList playList) {
        // The update matches on id and type, so only this list's row gets the new status and
        // update time.
        PlayList tmp = queryByType(playList.getId(), playList.getType());
        if (tmp == null) {
            insert(playList);
        } else {
            update(playList);
        }
    }

    /**
     * The where clause matches the same type that is written, so type never changes here, and
     * create_time is kept.
     */
    public synchronized void update(PlayList lesson) {
        ContentValues values = new ContentValues();
        values.put("type", lesson.getType());
        values.put("status", lesson.getStatus());
        values.put("update_time", DateUtils.dateToString(lesson.getUpdateTime()));
        String where = "id=" + lesson.getId() + " AND type=?";
        SQLiteDatabase db = helper.getWritableDatabase();
        db.update("favorite", values, where, new String[] {
                lesson.getType() + ""
        });
        db.close();
    }

    /**
     * Times are parsed with Constant.URL_FORMAT. A parse failure is printed and leaves that time
     * unset on the returned entry.
     */
    private PlayList fetchPlayListData(Cursor cursor) {
        PlayList lesson = null;
        if (cursor != null) {
            int mId = cursor.getInt(cursor.getColumnIndex("id"));
            int mCatId = cursor.getInt(cursor.getColumnIndex("type"));
            int mStatus = cursor.getInt(cursor.getColumnIndex("status"));
            String mCretime = cursor.getString(cursor.getColumnIndex("create_time"));
            String mUpdtime = cursor.getString(cursor.getColumnIndex("update_time"));
            lesson = new PlayList();
            lesson.setId(mId);
            lesson.setType(mCatId);
            lesson.setStatus(mStatus);
            try {
                lesson.setCreateTime(Constant.URL_FORMAT.parse(mCretime));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            try {
                lesson.setUpdateTime(Constant.URL_FORMAT.parse(mUpdtime));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return lesson;
    }

}
