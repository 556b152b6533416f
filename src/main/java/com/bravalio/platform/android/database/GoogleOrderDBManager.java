/*
 * Stores and reads GoogleOrder rows in a local SQLite file, opening a fresh connection for every
 * call and closing it before returning. Saving is an upsert on order_sn, so insert and update
 * behave the same, and the read and save methods are synchronized on the class so their
 * connections do not overlap.
 */
package com.bravalio.platform.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bravalio.platform.android.model.GoogleOrder;

/**
 * Keeps each Google order in one SQLite table, keyed by order_sn.
 */
public class GoogleOrderDBManager {

	/**
	 * onCreate builds the table only when the database file is first created at version 1; the
	 * caller owns the returned database and must close it.
	 */
	private static SQLiteDatabase open(Context context){
		return new SQLiteOpenHelper(context.getApplicationContext(), "google_order.db", null, 1) {

			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE google_order (order_sn TEXT PRIMARY KEY, user_id TEXT, order_status INTEGER, purchase_data TEXT, tradeseq TEXT, item_type TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}

		}.getWritableDatabase();
	}

	public static synchronized GoogleOrder getGoogleOrderByOrderSn(Context context, String orderSn){
		SQLiteDatabase db = open(context);
		// The selected columns are in the order of GoogleOrder's constructor arguments; the result
		// stays null when no row has this order_sn.
		Cursor cursor = db.rawQuery("SELECT user_id, order_sn, order_status, purchase_data, tradeseq, item_type FROM google_order WHERE order_sn = ?", new String[]{orderSn});
		GoogleOrder order = null;
		if(cursor.moveToFirst()){
			order = new GoogleOrder(cursor.getString(0), cursor.getString(1), cursor.getInt(2), cursor.getString(3), cursor.getString(4), cursor.getString(5));
		}
		cursor.close();
		db.close();
		return order;
	}

	public static void insertGoogleOrder(Context context, GoogleOrder order){
		updateGoogleOrder(context, order);
	}

	/**
	 * Saves the order whether or not its row is there yet.
	 */
	public static synchronized void updateGoogleOrder(Context context, GoogleOrder order){
		ContentValues values = new ContentValues();
		values.put("order_sn", order.getOrderSn());
		values.put("user_id", order.getUserID());
		values.put("order_status", order.getOrderStatus());
		values.put("purchase_data", order.getPurchaseData());
		values.put("tradeseq", order.getTradeseq());
		values.put("item_type", order.getItemType());
		SQLiteDatabase db = open(context);
		// CONFLICT_REPLACE deletes an existing row with the same order_sn and inserts this one, so
		// every column is overwritten from the given order.
		db.insertWithOnConflict("google_order", null, values, SQLiteDatabase.CONFLICT_REPLACE);
		db.close();
	}
}
