/*
 * Holds one shared Room database for scanned results and builds it only on first request.
 * getDatabase forwards to the Companion. The Companion returns the volatile instance when it is
 * already set. Otherwise it takes a lock on itself and checks again, so callers racing each other
 * all receive the same database, then builds it and stores it through setInstance.
 */
package com.system.essentials.media.base.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.system.essentials.media.base.database.dao.ScannedResultDao;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class ScannedResultDatabase extends RoomDatabase
{
	/**
	 * Volatile so that a database published by one thread under the lock is fully visible to
	 * threads that read it without locking.
	 */
	private static volatile ScannedResultDatabase instance;

	public abstract ScannedResultDao dao();

	public static final ScannedResultDatabase.Companion Companion = new ScannedResultDatabase.Companion( ( DefaultConstructorMarker ) null );

	public static ScannedResultDatabase getDatabase( Context context )
	{
		return Companion.getDatabase( context );
	}

	public static final ScannedResultDatabase getInstance()
	{
		return instance;
	}

	public static final void setInstance( ScannedResultDatabase instance )
	{
		ScannedResultDatabase.instance = instance;
	}

	public static final class Companion
	{
		public final ScannedResultDatabase getDatabase( Context context )
		{
			ScannedResultDatabase database = ScannedResultDatabase.getInstance();
			if ( database != null )
			{
				return database;
			}
			else
			{
				ScannedResultDatabase result;
				synchronized ( this )
				{
					// Another thread may have built the instance while this one waited for the lock.
					if ( ScannedResultDatabase.getInstance() != null ) return ScannedResultDatabase.getInstance();
					// The application context keeps the database from holding on to a short-lived
					// caller such as an activity.
					RoomDatabase.Builder<ScannedResultDatabase> builder = Room.databaseBuilder( context.getApplicationContext(), ScannedResultDatabase.class, "scanned_result_database" );
					// With no migrations given, a version change drops and recreates the tables,
					// losing stored results.
					builder.fallbackToDestructiveMigration();
					RoomDatabase room = builder.build();
					database = (ScannedResultDatabase) room;
					ScannedResultDatabase.setInstance( database );
					result = database;
				}
				return result;
			}
		}

		private Companion()
		{
		}

		public Companion( DefaultConstructorMarker marker )
		{
			this();
		}
	}
}
