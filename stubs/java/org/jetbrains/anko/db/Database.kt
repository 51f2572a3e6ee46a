// Stand-in for Anko SQLite (org.jetbrains.anko:anko-sqlite, not served by any registry here):
// table, insert, update, delete and select helpers on Android's SQLiteDatabase. Where clauses
// name their values as {name}; the values are bound as SQL parameters.
package org.jetbrains.anko.db

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

enum class SqlOrderDirection { ASC, DESC }

fun SQLiteDatabase.createTable(tableName: String, ifNotExists: Boolean = false, vararg columns: Pair<String, SqlType>) {
    val escapedTableName = tableName.replace("`", "``")
    val ifNotExistsText = if (ifNotExists) "IF NOT EXISTS" else ""
    execSQL(columns.joinToString(", ", prefix = "CREATE TABLE $ifNotExistsText `$escapedTableName`(", postfix = ");") { col ->
        "${col.first} ${col.second}"
    })
}

fun SQLiteDatabase.dropTable(tableName: String, ifExists: Boolean = false) {
    val escapedTableName = tableName.replace("`", "``")
    val ifExistsText = if (ifExists) "IF EXISTS" else ""
    execSQL("DROP TABLE $ifExistsText `$escapedTableName`;")
}

fun SQLiteDatabase.insert(tableName: String, vararg values: Pair<String, Any?>): Long =
    insert(tableName, null, values.toContentValues())

fun SQLiteDatabase.replace(tableName: String, vararg values: Pair<String, Any?>): Long =
    replace(tableName, null, values.toContentValues())

fun SQLiteDatabase.delete(tableName: String, whereClause: String = "", vararg args: Pair<String, Any>): Int {
    val where = bindArguments(whereClause, args.toMap())
    return delete(tableName, where.first, where.second)
}

fun SQLiteDatabase.update(tableName: String, vararg values: Pair<String, Any?>): UpdateQueryBuilder =
    UpdateQueryBuilder(this, tableName, values)

fun SQLiteDatabase.select(tableName: String): SelectQueryBuilder = SelectQueryBuilder(this, tableName)

fun SQLiteDatabase.select(tableName: String, vararg columns: String): SelectQueryBuilder =
    SelectQueryBuilder(this, tableName).columns(*columns)

fun SQLiteDatabase.transaction(code: SQLiteDatabase.() -> Unit) {
    try {
        beginTransaction()
        code()
        setTransactionSuccessful()
    } finally {
        endTransaction()
    }
}

/** Turns each {name} of [whereClause] into a ? and gives the values in that order. */
internal fun bindArguments(whereClause: String, args: Map<String, Any?>): Pair<String?, Array<String>?> {
    if (whereClause.isEmpty()) return Pair(null, null)
    val values = ArrayList<String>()
    val sql = Regex("\\{([^}]+)\\}").replace(whereClause) { match ->
        val name = match.groupValues[1]
        if (!args.containsKey(name)) throw IllegalStateException("Can't find a value for key $name")
        val value = args[name]
        if (value == null) {
            "NULL"
        } else {
            values.add(if (value is Boolean) (if (value) "1" else "0") else value.toString())
            "?"
        }
    }
    return Pair(sql, if (values.isEmpty()) null else values.toTypedArray())
}

internal fun Array<out Pair<String, Any?>>.toContentValues(): ContentValues {
    val values = ContentValues()
    for ((key, value) in this) {
        when (value) {
            null -> values.putNull(key)
            is Boolean -> values.put(key, value)
            is Byte -> values.put(key, value)
            is ByteArray -> values.put(key, value)
            is Double -> values.put(key, value)
            is Float -> values.put(key, value)
            is Int -> values.put(key, value)
            is Long -> values.put(key, value)
            is Short -> values.put(key, value)
            is String -> values.put(key, value)
            else -> throw IllegalArgumentException("Non-supported value type: ${value.javaClass.name}")
        }
    }
    return values
}

class SelectQueryBuilder(private val db: SQLiteDatabase, private val tableName: String) {
    private val columns = ArrayList<String>()
    private val orderBy = ArrayList<String>()
    private var limit: String? = null
    private var selection: String? = null
    private var selectionArgs: Array<String>? = null

    fun column(name: String): SelectQueryBuilder {
        columns.add(name)
        return this
    }

    fun columns(vararg names: String): SelectQueryBuilder {
        columns.addAll(names)
        return this
    }

    fun orderBy(value: String, direction: SqlOrderDirection = SqlOrderDirection.ASC): SelectQueryBuilder {
        orderBy.add(if (direction == SqlOrderDirection.DESC) "$value DESC" else value)
        return this
    }

    fun limit(count: Int): SelectQueryBuilder {
        limit = count.toString()
        return this
    }

    fun limit(offset: Int, count: Int): SelectQueryBuilder {
        limit = "$offset, $count"
        return this
    }

    fun whereArgs(select: String, vararg args: Pair<String, Any>): SelectQueryBuilder {
        val where = bindArguments(select, args.toMap())
        selection = where.first
        selectionArgs = where.second
        return this
    }

    fun whereSimple(select: String, vararg args: String): SelectQueryBuilder {
        selection = select
        selectionArgs = if (args.isEmpty()) null else arrayOf(*args)
        return this
    }

    fun <T> exec(f: Cursor.() -> T): T {
        val cursor = db.query(tableName, if (columns.isEmpty()) null else columns.toTypedArray(), selection, selectionArgs,
            null, null, if (orderBy.isEmpty()) null else orderBy.joinToString(", "), limit)
        return cursor.use { it.f() }
    }

    fun <T : Any> parseSingle(parser: RowParser<T>): T = exec { this.parseSingle(parser) }
    fun <T : Any> parseOpt(parser: RowParser<T>): T? = exec { this.parseOpt(parser) }
    fun <T : Any> parseList(parser: RowParser<T>): List<T> = exec { this.parseList(parser) }
    fun <T : Any> parseSingle(parser: MapRowParser<T>): T = exec { this.parseSingle(parser) }
    fun <T : Any> parseOpt(parser: MapRowParser<T>): T? = exec { this.parseOpt(parser) }
    fun <T : Any> parseList(parser: MapRowParser<T>): List<T> = exec { this.parseList(parser) }
}

class UpdateQueryBuilder(
    private val db: SQLiteDatabase,
    private val tableName: String,
    private val values: Array<out Pair<String, Any?>>
) {
    private var selection: String? = null
    private var selectionArgs: Array<String>? = null

    fun whereArgs(select: String, vararg args: Pair<String, Any>): UpdateQueryBuilder {
        val where = bindArguments(select, args.toMap())
        selection = where.first
        selectionArgs = where.second
        return this
    }

    fun whereSimple(select: String, vararg args: String): UpdateQueryBuilder {
        selection = select
        selectionArgs = if (args.isEmpty()) null else arrayOf(*args)
        return this
    }

    fun exec(): Int = db.update(tableName, values.toContentValues(), selection, selectionArgs)
}
