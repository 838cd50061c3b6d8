package com.daldalia.mapp.common.ui.draggrid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.daldalia.mapp.common.ui.draggrid.bean.TabSortBean;
import com.daldalia.mapp.common.ui.draggrid.db.SQLHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 栏目表的读写; rows are listed by orderId, as saved.
 */
public class TabSortDao {

	private SQLHelper helper;

	public TabSortDao(Context context) {
		helper = new SQLHelper(context);
	}

	/**
	 * Inserts one row tagged with module. Returns false when insert reports -1.
	 */
	public boolean addCache(TabSortBean item, String module) {
		ContentValues values = new ContentValues();
		values.put(SQLHelper.ID, item.getId());
		values.put(SQLHelper.CID, item.getCid());
		values.put(SQLHelper.NAME, item.getName());
		values.put(SQLHelper.ORDERID, item.getOrderId());
		// selected is stored as text, so 1 becomes "1". A null selected is stored as null.
		values.put(SQLHelper.SELECTED, item.getSelected() == null ? null : String.valueOf(item.getSelected()));
		values.put(SQLHelper.URL, item.getUrl());
		values.put(SQLHelper.SHOWTYPE, item.getShow_type());
		values.put(SQLHelper.MODULE, module);
		return helper.getWritableDatabase().insert(SQLHelper.TABLE_CHANNEL, null, values) != -1;
	}

	public boolean deleteCache(String whereClause, String[] whereArgs) {
		// Returns true only if at least one row went. A null whereClause deletes every row.
		return helper.getWritableDatabase().delete(SQLHelper.TABLE_CHANNEL, whereClause, whereArgs) > 0;
	}

	public int updateCache(ContentValues values, String whereClause, String[] whereArgs) {
		return helper.getWritableDatabase().update(SQLHelper.TABLE_CHANNEL, values, whereClause, whereArgs);
	}

	/**
	 * Number of rows holding this tab id; 0 when it is not stored.
	 */
	public int findById(int id) {
		// id is not unique in the table, so the count can be above 1, for example when the tab
		// appears in several modules.
		Cursor cursor = helper.getReadableDatabase().query(SQLHelper.TABLE_CHANNEL, null,
				SQLHelper.ID + " = ?", new String[]{String.valueOf(id)}, null, null, null);
		try {
			return cursor.getCount();
		} finally {
			cursor.close();
		}
	}

	public List<Map<String, String>> listCache(String selection, String[] selectionArgs) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		SQLiteDatabase db = helper.getReadableDatabase();
		// Rows with the same orderId keep insertion order through _id. SQLite sorts null orderId
		// first in ascending order.
		Cursor cursor = db.query(SQLHelper.TABLE_CHANNEL, null, selection, selectionArgs, null, null,
				SQLHelper.ORDERID + " ASC, _id ASC");
		try {
			int cols = cursor.getColumnCount();
			while (cursor.moveToNext()) {
				Map<String, String> map = new HashMap<String, String>();
				for (int i = 0; i < cols; i++) {
					// Every value is read as a string and keyed by its column name. Null columns
					// give null values.
					map.put(cursor.getColumnName(i), cursor.getString(i));
				}
				list.add(map);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	public void clearFeedTable(String module) {
		// Deletes only the rows of this module and leaves other modules untouched.
		helper.getWritableDatabase().delete(SQLHelper.TABLE_CHANNEL, SQLHelper.MODULE + " = ?", new String[]{module});
	}
}
