/*
 * Keeps one Room database named "Puzzle" per process, built on first request from the application
 * context, and declares the four DAO accessors that the concrete subclass supplies.
 */
package com.syvilor.svgsource.model.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class AppDatabase extends RoomDatabase {

    static private String databaseName = "Puzzle";
    private static AppDatabase instance;

    public static AppDatabase getInstance(Context context) {

        if (instance == null) {
            // The application context lets the cached instance outlive any Activity that first
            // asked for it.
            instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, databaseName)
                    .build();
        }
        return instance;
    }

    public abstract VectorElementDao vectorDao();

    public abstract ImageModelDao imageDao();
    public abstract CategoryDao categoryDao();
    public abstract HintsDao hintsDao();
}
