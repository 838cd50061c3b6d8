package com.daldalia.mapp.common.ui.draggrid.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 栏目数据库：一张栏目表，每行标明所属的模块。
 */
public class SQLHelper extends SQLiteOpenHelper {

	public static final String DB_NAME = "tabsort.db";
	/**
	 * Raising VERSION runs onUpgrade, which drops the table, so every saved tab order is lost.
	 */
	public static final int VERSION = 1;

	public static final String TABLE_CHANNEL = "channel";
	public static final String ID = "id";
	public static final String CID = "cid";
	public static final String NAME = "name";
	public static final String ORDERID = "orderId";
	public static final String SELECTED = "selected";
	public static final String URL = "url";
	public static final String SHOWTYPE = "showtype";
	public static final String MODULE = "module";

	private Context context;

	public SQLHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// _id is the row key. id is the tab id and is not unique.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_CHANNEL + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ ID + " INTEGER, " + CID + " TEXT, " + NAME + " TEXT, " + ORDERID + " INTEGER, "
				+ SELECTED + " TEXT, " + URL + " TEXT, " + SHOWTYPE + " TEXT, " + MODULE + " TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_CHANNEL);
		onCreate(db);
	}
}
