/*
 * Maps a member record to and from the member table in the local SQLite file em.db. Each call
 * opens its own helper and database and closes the database before returning, so no connection is
 * kept between calls. save replaces any row with the same memberId, findOne reads it back column
 * by column, and deleteByID removes it.
 */
package com.taltanix.daijia.consumer.dadaochuxingclient.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.taltanix.daijia.consumer.dadaochuxingclient.app.Application;

/**
 * 会员，存于本地 SQLite 表 member（以 memberId 为主键）
 */
public class Member {

    public long memberId;
    public String memberName;
    public String memberPhone;
    public String memberHead;
    public long memberCompanyId;
    public long companyId;
    public String companyName;

    /**
     * Uses the Application Context, so it only works after the Application's onCreate; the
     * database work runs on the calling thread.
     */
    public void save() {
        ContentValues values = new ContentValues();
        values.put("memberId", memberId);
        values.put("memberName", memberName);
        values.put("memberPhone", memberPhone);
        values.put("memberHead", memberHead);
        values.put("memberCompanyId", memberCompanyId);
        values.put("companyId", companyId);
        values.put("companyName", companyName);
        SQLiteDatabase db = new DbHelper(Application.getContext()).getWritableDatabase();
        try {
            // CONFLICT_REPLACE makes this an upsert: saving memberId 7 twice leaves one row
            // holding the second set of values.
            db.insertWithOnConflict("member", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } finally {
            db.close();
        }
    }

    /**
     * @return 没有时为 null
     */
    public static Member findOne(long memberId) {
        SQLiteDatabase db = new DbHelper(Application.getContext()).getReadableDatabase();
        // try-with-resources closes the cursor before finally closes the database; only the first
        // row is read, and the primary key allows at most one.
        try (Cursor c = db.query("member", null, "memberId = ?", new String[]{String.valueOf(memberId)}, null, null, null)) {
            if (!c.moveToFirst()) {
                return null;
            }
            Member member = new Member();
            // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing from
            // the table.
            member.memberId = c.getLong(c.getColumnIndexOrThrow("memberId"));
            member.memberName = c.getString(c.getColumnIndexOrThrow("memberName"));
            member.memberPhone = c.getString(c.getColumnIndexOrThrow("memberPhone"));
            member.memberHead = c.getString(c.getColumnIndexOrThrow("memberHead"));
            member.memberCompanyId = c.getLong(c.getColumnIndexOrThrow("memberCompanyId"));
            member.companyId = c.getLong(c.getColumnIndexOrThrow("companyId"));
            member.companyName = c.getString(c.getColumnIndexOrThrow("companyName"));
            return member;
        } finally {
            db.close();
        }
    }

    public static void deleteByID(long memberId) {
        SQLiteDatabase db = new DbHelper(Application.getContext()).getWritableDatabase();
        try {
            // Deleting an id that is not stored affects no rows and raises no error.
            db.delete("member", "memberId = ?", new String[]{String.valueOf(memberId)});
        } finally {
            db.close();
        }
    }

    private static class DbHelper extends SQLiteOpenHelper {

        DbHelper(Context context) {
            // Version is 1 and onUpgrade is empty, so raising the version alone would leave the
            // existing table as it is.
            super(context, "em.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only when em.db does not exist yet; memberId declared INTEGER PRIMARY KEY
            // becomes the row id.
            db.execSQL("CREATE TABLE member (memberId INTEGER PRIMARY KEY, memberName TEXT, memberPhone TEXT,"
                    + " memberHead TEXT, memberCompanyId INTEGER, companyId INTEGER, companyName TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
