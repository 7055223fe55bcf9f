/*
 * Declares the Room database with one table, PurchaseStatus, reached through purchaseStatusDao.
 */
package com.dalrarel.pastiche.data.disk.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.account.PurchaseStatus
import app.purchase.db.PurchaseDao

@Database(
    entities = [PurchaseStatus::class],
    version = 2
)
abstract class AppDatabase : RoomDatabase() {

    abstract fun purchaseStatusDao(): PurchaseDao


    companion object {
        @Volatile
        var instance: AppDatabase? = null

        /**
         * Builds a new database named pastiche-db on each call. With destructive fallback, opening
         * it at a version that has no matching migration drops and recreates the tables, so stored
         * purchases are lost.
         */
        fun getDatabase(context: Context): AppDatabase {
            return Room.databaseBuilder(
                context,
                AppDatabase::class.java,
                "pastiche-db"
            ).fallbackToDestructiveMigration()
                .build()
        }
    }
}
