/*
 * SQLite store of items in a single table, reached through the helper that Application.App holds.
 * Every read goes through query, which maps each row of SELECT * to an Item by column position,
 * and saveItem inserts or replaces a row by guid.
 */
package cz.jalmevel.cityguide.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cz.jalmevel.cityguide.Application;
import cz.jalmevel.cityguide.constant.DashboardItem;
import cz.jalmevel.cityguide.entity.Item;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DB extends SQLiteOpenHelper {

    private static final String SELECT = "SELECT * FROM item ";

    public DB(Context context) {
        super(context, "cityguide.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // This column order fixes the positions query reads: guid 0, section 1, title 2, subtitle
        // 3, start date 4, hidden 5.
        db.execSQL("CREATE TABLE item (guid INTEGER PRIMARY KEY, section_guid INTEGER, title TEXT, "
                + "subtitle TEXT, start_date INTEGER, hidden INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static List<Item> loadEvents() {
        return loadSectionItems(DashboardItem.EVENTS.guid);
    }

    public static List<Item> loadSectionItems(long sectionGuid) {
        // Items with no start date hold NULL there, which SQLite sorts before any date in
        // ascending order.
        return query(SELECT + "WHERE section_guid = ? ORDER BY start_date", String.valueOf(sectionGuid));
    }

    public static List<Item> searchItems(String text) {
        // Matches the text anywhere in the title, and SQLite's LIKE ignores ASCII letter case by
        // default, so gal finds Gallery; a percent sign or underscore in the text acts as a
        // wildcard.
        return query(SELECT + "WHERE title LIKE ? ORDER BY title", "%" + text + "%");
    }

    public static Item loadItem(long guid) {
        List<Item> items = query(SELECT + "WHERE guid = ?", String.valueOf(guid));
        // Null when no row has this guid.
        return items.isEmpty() ? null : items.get(0);
    }

    public static void saveItem(Item item) {
        ContentValues values = new ContentValues();
        values.put("guid", item.getGuid());
        values.put("section_guid", item.getSectionGuid());
        values.put("title", item.getTitle());
        values.put("subtitle", item.getSubtitle());
        // Dates are stored as epoch milliseconds, or NULL when absent.
        values.put("start_date", item.getStartDate() == null ? null : item.getStartDate().getTime());
        values.put("hidden", item.getHidden());
        // CONFLICT_REPLACE overwrites any existing row with the same guid, which is how an import
        // refreshes stored items.
        Application.App.getDB().getWritableDatabase()
                .insertWithOnConflict("item", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private static List<Item> query(String sql, String... args) {
        List<Item> items = new ArrayList<>();
        Cursor cursor = Application.App.getDB().getReadableDatabase().rawQuery(sql, args);
        while (cursor.moveToNext()) {
            Item item = new Item();
            item.setGuid(cursor.getLong(0));
            // getLong yields 0 for a NULL section guid, so such an item reads back with section 0
            // rather than null.
            item.setSectionGuid(cursor.getLong(1));
            item.setTitle(cursor.getString(2));
            item.setSubtitle(cursor.getString(3));
            item.setStartDate(cursor.isNull(4) ? null : new Date(cursor.getLong(4)));
            // Any nonzero value reads as true, and NULL as null.
            item.setHidden(cursor.isNull(5) ? null : cursor.getInt(5) != 0);
            items.add(item);
        }
        cursor.close();
        return items;
    }
}
