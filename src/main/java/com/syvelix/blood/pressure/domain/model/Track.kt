/*
 * Room entity for one reading in table Track; several properties map to shorter column names.
 * Serializable so a reading can travel in a Bundle, and an id of 0 lets Room assign the next id on
 * insert.
 */
package com.syvelix.blood.pressure.domain.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity(tableName = "Track")
data class Track(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val title: String,
    @ColumnInfo(name = "notes") val description: String?,
    val date: Long,
    @ColumnInfo(name = "sys") val systolic: Int,
    @ColumnInfo(name = "dia") val diastolic: Int,
    val pulse: Int,
    val arm: String,
    val position: String,
    val eat: String,
    val medication: String,
    @ColumnInfo(name = "physical_activity") val physicalActivity: String,
    @ColumnInfo(name = "created_at") val createdAt: Long
) : Serializable
