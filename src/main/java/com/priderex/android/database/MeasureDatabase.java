/*
 * Keeps measurement records in a private SQLite table reached through one static handle. open
 * creates the missqDB_2 database and its MeasureData table, then moves rows from the older missqDB
 * database into it. After a successful open, insert adds a row stamped with the current date, load
 * reads rows back into the parallel lists of a RecordData, and clear empties the table. Until open
 * has set the handle, load returns null and insert and clear do nothing. Database errors are
 * caught and dropped, so a failure shows only as a null result or a missing row.
 */
package com.priderex.android.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.priderex.android.util.Prefs;
import com.priderex.missq.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class MeasureDatabase {
	
	/**
	 * Current database set by open and used by every other method; a second open replaces it.
	 */
	private static SQLiteDatabase db = null;
	/**
	 * Legacy database handle, used only while migrating and closed at the end of migrateLegacy.
	 */
	private static SQLiteDatabase dbp = null;
	
	public static SQLiteDatabase open(Context context) {
		try
		{
			db = context.openOrCreateDatabase("missqDB_2", context.MODE_PRIVATE, null);
			if(db != null)
			{
				// Eight text columns; load reads indexes 0 to 3, 5 and 6, skipping skinavg at 4
				// and ext_2 at 7.
				String CreateSql = "CREATE TABLE IF NOT EXISTS MeasureData(cTime VARCHAR,water VARCHAR,oil VARCHAR,cell VARCHAR,skinavg VARCHAR,position VARCHAR,ext_1 VARCHAR,ext_2 VARCHAR);";
				db.execSQL(CreateSql);

				// Runs on every open; after a move the old database is deleted, so later opens
				// create it empty and copy nothing.
				migrateLegacy(context);
				return db;
			}else return null;
		}catch(Exception e)
		{
			return null;
		}
	}

	public static RecordData load(int order, String cTime) { 
		if(db == null) return null;
		String sqlQuery = "SELECT * FROM MeasureData";
		try{
			RecordData mRecordData = new RecordData();
			
			Cursor result = db.rawQuery(sqlQuery, null);
			if(result != null){
				// Tables with 5000 or more rows contribute only their first 5000, by cursor
				// position; smaller tables are read in full.
				if(result.getCount() >= 5000)
				{
					for(int i=0;i<5000;i++)
					{
						result.moveToPosition(i);
						// A field still at "-1" marks a row whose read stopped partway or that
						// stores "-1"; such rows are skipped, so the six lists always stay the
						// same length.
						String _Ctime   =  "-1";
						String _water   = "-1";
						String _oil   = "-1";
						String _cell   = "-1";
						String _zone   = "-1";
						String _extra   = "-1";
						try{
							_Ctime   =  result.getString(0);
							_water  = result.getString(1);
							_oil  = result.getString(2);
							_cell  = result.getString(3);
							_zone  = result.getString(5);
							_extra  = result.getString(6);
						}catch(Exception e){
						}
						if(_Ctime.equals("-1") || _water.equals("-1") || _oil.equals("-1") || _cell.equals("-1") || _zone.equals("-1") || _extra.equals("-1"))
							continue;
						mRecordData.times.add(_Ctime);
						mRecordData.waters.add(_water);
						mRecordData.oils.add(_oil);
						mRecordData.cells.add(_cell);
						mRecordData.positions.add(_zone);
						mRecordData.extras.add(_extra);
					}
				}else{
					if(result.moveToFirst()) {
						do {
							String _Ctime   =  "-1";
							String _water   = "-1";
							String _oil   = "-1";
							String _cell   = "-1";
							String _zone   = "-1";
							String _extra   = "-1";
							try{
								 _Ctime   =  result.getString(0);
								 _water  = result.getString(1);
								 _oil  = result.getString(2);
								 _cell  = result.getString(3);
								_zone = result.getString(5);
								_extra = result.getString(6);
							}catch(Exception e) {
							}
							if(_Ctime.equals("-1") || _water.equals("-1") || _oil.equals("-1") || _cell.equals("-1") || _zone.equals("-1") || _extra.equals("-1"))
								continue;
							mRecordData.times.add(_Ctime);
							mRecordData.waters.add(_water);
							mRecordData.oils.add(_oil);
							mRecordData.cells.add(_cell);
							mRecordData.positions.add(_zone);
							mRecordData.extras.add(_extra);
						} while (result.moveToNext());
					}
				}
				result.close();
				return mRecordData;
			}
		} catch (Exception e) {
		}return null;
	}
	
	public static void clear() {
		if(db == null) return;
		try{
			// A where clause of "1" matches every row, so the whole table is emptied.
			db.delete("MeasureData", "1", null);
		}catch(Exception e){
		}}	
	
	public static void insert(String[] data) {
		if(db == null) return;
		try{

			// Only the date is kept, formatted as "yyyy / MM / dd" in the default locale, so rows
			// from the same day share one time value.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy / MM / dd", Locale.getDefault());
			String time = sdf.format(Calendar.getInstance().getTime());
			
			String sqlQuery = "INSERT INTO MeasureData VALUES(?,?,?,?,?,?,?,?);";
			// data[0] is ignored: data[1] to data[6] fill water through ext_1, and ext_2 is always
			// "0". The same date is then saved to preferences as the last measurement time.
			db.execSQL(sqlQuery, new Object[] { time, String.valueOf(data[1]), String.valueOf(data[2]), String.valueOf(data[3]), String.valueOf(data[4]), String.valueOf(data[5]), String.valueOf(data[6]), "0" });
			Prefs.putStringById(R.string.preference_measure_time, time);

		}catch(Exception e){
		}
	}
	
	private static void insertBackup(String[] data) {

		if(db == null) return;
		try{	
			String sqlQuery = "INSERT INTO MeasureData VALUES(?,?,?,?,?,?,?,?);";
			// Unlike insert, keeps the caller's time from data[0] and writes "0" into both
			// extension columns.
			db.execSQL(sqlQuery, new Object[] { String.valueOf(data[0]), String.valueOf(data[1]), String.valueOf(data[2]), String.valueOf(data[3]), String.valueOf(data[4]), String.valueOf(data[5]), "0", "0" });
		}catch(Exception e){
		}
	}
	
	// Copies rows from the old "missqDB" database into the current one, then deletes the old database
	private static boolean migrateLegacy(Context context) {
		boolean isMoveEnd = false;
		dbp = context.openOrCreateDatabase("missqDB", context.MODE_PRIVATE, null);
		if(dbp != null)
		{
			// Creating the five-column legacy table lets the select below run even when the old
			// database did not exist yet.
			String CreateSql = "CREATE TABLE IF NOT EXISTS MeasureData(cTime VARCHAR,water VARCHAR,oil VARCHAR,cell VARCHAR,skinavg VARCHAR);";
			dbp.execSQL(CreateSql);
			
			String sqlQueryP = "SELECT * FROM MeasureData";
			Cursor resultP = dbp.rawQuery(sqlQueryP, null);
			if(resultP != null)
			{
				// Same 5000-row cap as load; rows past it are not copied.
				if(resultP.getCount() >= 5000)
				{
					for(int i=0;i<5000;i++)
					{
						resultP.moveToPosition(i);
						insertBackup(new String[] {	resultP.getString(0),   
								resultP.getString(1), 
								resultP.getString(2),
								resultP.getString(3),
								resultP.getString(4),
				
								"0",
								"0",
								"0"});
						isMoveEnd = true;
					}
				}else{
					if(resultP.moveToFirst()) {
						do {
							insertBackup(new String[] {	resultP.getString(0),   
									resultP.getString(1),  
									resultP.getString(2),  
									resultP.getString(3),
									resultP.getString(4),
											
									"0",
									"0",
									"0"});
						} while (resultP.moveToNext());
						isMoveEnd = true;
					}
				}
				resultP.close();
			}
			// The old rows and file are removed only when at least one row was copied; an empty
			// legacy database is left in place.
			if(isMoveEnd)
			{
				dbp.delete("MeasureData", "1", null);
				context.deleteDatabase("missqDB");
			}				
			dbp.close();
		}
		return isMoveEnd;
	}
}
