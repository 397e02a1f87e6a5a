/*
 * Opens the shift_data.db SQLite database through Android's SQLiteOpenHelper. On first creation it
 * builds the workinformation table and seeds it with one row.
 */
package cx.job;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public  class DatabaseHelper extends  SQLiteOpenHelper{
		/**
		 * Column list appended after the table name in onCreate. money defaults to -1 and state to
		 * 0 for rows that set only a name, such as the seeded row.
		 */
		private static final String col_workName = "(workid INTEGER PRIMARY KEY AUTOINCREMENT, "+//0
															  "name varchar(50),"+ //1
															  "money int DEFAULT -1,"+	//2
															  "state int DEFAULT 0)";	//3

		public  DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
				int version)
		{
			super(context, name, factory, version);
		}

		/**
		 * 数据库首次创建时调用。
		 * 创建 workinformation 表并添加一条默认工作。
		 * 参数： db 是数据库。
		 */
		@Override
		public void onCreate(SQLiteDatabase db){
			db.execSQL("create table workinformation "+col_workName);
			ContentValues values = new ContentValues();
			values.put("name", "My work");
			db.insert("workinformation", null, values);
			System.out.print("the database has been created.");
		}

		/**
		 * 调用在数据库版本被改变时。
		 * 参数： 
		 * db 是数据库。 
		 * oldVersion 是原先的版本号。 
		 * newVersion 是新的版本号。
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
			System.out.print("the database has been updataed.");
		}

	}
