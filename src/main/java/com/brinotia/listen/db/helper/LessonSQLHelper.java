package com.brinotia.listen.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LessonSQLHelper extends SQLiteOpenHelper {

    public LessonSQLHelper(Context context) {
        super(context, "lesson.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table lesson (id integer primary key, name text, description text, category_id integer,"
                + " image text, effort text, voice text, create_time text, update_time text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
