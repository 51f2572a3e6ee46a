// Stand-in for Anko SQLite (org.jetbrains.anko:anko-sqlite, not served by any registry here):
// row parsers that read a Cursor into values; each parse call closes the cursor.
package org.jetbrains.anko.db

import android.database.Cursor

interface RowParser<out T> {
    fun parseRow(columns: Array<Any?>): T
}

interface MapRowParser<out T> {
    fun parseRow(columns: Map<String, Any?>): T
}

private class SingleColumnParser<out T> : RowParser<T> {
    override fun parseRow(columns: Array<Any?>): T {
        if (columns.size != 1) {
            throw IllegalStateException("Invalid row: row for SingleColumnParser must contain exactly one column")
        }
        @Suppress("UNCHECKED_CAST")
        return columns[0] as T
    }
}

val ShortParser: RowParser<Short> = SingleColumnParser()
val IntParser: RowParser<Int> = SingleColumnParser()
val LongParser: RowParser<Long> = SingleColumnParser()
val FloatParser: RowParser<Float> = SingleColumnParser()
val DoubleParser: RowParser<Double> = SingleColumnParser()
val StringParser: RowParser<String> = SingleColumnParser()

private fun readColumn(cursor: Cursor, index: Int): Any? = when (cursor.getType(index)) {
    Cursor.FIELD_TYPE_NULL -> null
    Cursor.FIELD_TYPE_INTEGER -> cursor.getLong(index)
    Cursor.FIELD_TYPE_FLOAT -> cursor.getDouble(index)
    Cursor.FIELD_TYPE_STRING -> cursor.getString(index)
    Cursor.FIELD_TYPE_BLOB -> cursor.getBlob(index)
    else -> null
}

private fun readColumnsArray(cursor: Cursor): Array<Any?> =
    Array(cursor.columnCount) { readColumn(cursor, it) }

private fun readColumnsMap(cursor: Cursor): Map<String, Any?> {
    val map = HashMap<String, Any?>()
    for (i in 0 until cursor.columnCount) {
        map[cursor.getColumnName(i)] = readColumn(cursor, i)
    }
    return map
}

fun <T : Any> Cursor.parseSingle(parser: RowParser<T>): T = use {
    if (count != 1) throw SQLiteCountException("parseSingle accepts only cursors with a single entry")
    moveToFirst()
    parser.parseRow(readColumnsArray(this))
}

fun <T : Any> Cursor.parseSingle(parser: MapRowParser<T>): T = use {
    if (count != 1) throw SQLiteCountException("parseSingle accepts only cursors with a single entry")
    moveToFirst()
    parser.parseRow(readColumnsMap(this))
}

fun <T : Any> Cursor.parseOpt(parser: RowParser<T>): T? = use {
    if (count > 1) throw SQLiteCountException("parseSingle accepts only cursors with getCount() == 1 or empty cursors")
    if (count == 0) return null
    moveToFirst()
    parser.parseRow(readColumnsArray(this))
}

fun <T : Any> Cursor.parseOpt(parser: MapRowParser<T>): T? = use {
    if (count > 1) throw SQLiteCountException("parseSingle accepts only cursors with getCount() == 1 or empty cursors")
    if (count == 0) return null
    moveToFirst()
    parser.parseRow(readColumnsMap(this))
}

fun <T : Any> Cursor.parseList(parser: RowParser<T>): List<T> = use {
    val list = ArrayList<T>(count)
    moveToFirst()
    while (!isAfterLast) {
        list.add(parser.parseRow(readColumnsArray(this)))
        moveToNext()
    }
    list
}

fun <T : Any> Cursor.parseList(parser: MapRowParser<T>): List<T> = use {
    val list = ArrayList<T>(count)
    moveToFirst()
    while (!isAfterLast) {
        list.add(parser.parseRow(readColumnsMap(this)))
        moveToNext()
    }
    list
}

class SQLiteCountException(message: String) : RuntimeException(message)
