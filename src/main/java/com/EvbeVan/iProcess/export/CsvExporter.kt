package com.EvbeVan.iProcess.export

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import com.EvbeVan.iProcess.actions.ActionDatabase
import com.EvbeVan.iProcess.actions.ActionDetail
import com.EvbeVan.iProcess.database.TransactionDatabaseHelper
import com.EvbeVan.iProcess.extensions.BigDecimalKt.formattedAmount
import com.opencsv.CSVWriter
import java.io.File
import java.io.FileWriter
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

// Column header titles
val HEADERS = arrayOf(
        "ID", "Date", "Time", "Action", "Tax", "Surcharge", "Tip", "Amount",
        "Masked CC", "Card Scheme", "Transaction ID", "Cardholder", "Email",
        "Phone", "Address 1", "Address 2", "City", "State",
        "Zip", "Country", "Order ID", "Order Description")

/**
 * Returns a [File] representing the CSV output for export,
 * ensuring that the directory exists for saving it.
 *
 * @param fileName name of the file to create for later use
 * @return the [File] for later use
 */
private fun getExportFile(
        context: Context,
        fileName: String = SimpleDateFormat("yyyyMMddHHmmss'.csv'", Locale.getDefault())
                .format(Date(System.currentTimeMillis()))
): File {

    // getExternalFilesDir returns null when shared storage is unavailable; that case and a null
    // path both fall through to the exception below.
    val externalFilesDir = context.getExternalFilesDir(null)

    if (externalFilesDir != null) {
        val path = externalFilesDir.absolutePath
        if (path != null) {
            // Get the app's external files directory
            val dir = File(path)

            // Create the dir if it doesn't exist
            if (!dir.exists()) {
                dir.mkdirs()
            }
            // Return the CSV file
            return File(dir, fileName)
        }

    }

    // Reached only when no external files directory could be resolved. The default file name is
    // fourteen timestamp digits in the device's default time zone, followed by ".csv".
    throw IllegalStateException("Unable to access external storage")
}

/**
 * Writes [File] in a background thread
 *
 * @param file the file to write
 * @param entries the data to write into the file
 */
@SuppressLint("SimpleDateFormat")
fun writeCsvAsync(
        file: File,
        entries: List<ActionDetail>,
        locale: Locale
): Single<Boolean> {
    return Single.create<Boolean> { emitter ->
        var csvWriter: CSVWriter? = null
        try {
            csvWriter = CSVWriter(FileWriter(file))
            // Write the header
            csvWriter.writeNext(HEADERS)

            // Dates and times are written in UTC
            val utcTimezone = TimeZone.getTimeZone("UTC")

            // The date column is always formatted with Locale.US SHORT (month/day/two-digit year),
            // whatever locale is passed; only the time formatter and the amounts follow the
            // caller's locale.
            val dateFormatter = DateFormat.getDateInstance(DateFormat.SHORT, Locale.US)
            // Both formatters use UTC so the date and time columns describe the same instant.
            dateFormatter.timeZone = utcTimezone
            val timeFormatter = SimpleDateFormat("HH:mm:ss", locale)
            timeFormatter.timeZone = utcTimezone

            // Write the item details
            for (i in entries.indices) {
                val item = entries[i]
                // Column order must match HEADERS one to one. The ID column is the zero-based row
                // index, not a stored identifier. A null ccType throws here, and the whole export
                // is reported through emitter.onError rather than skipping the row.
                val balanceColumns = arrayOf(
                        i.toString(),
                        dateFormatter.format(Date(item.date)),
                        timeFormatter.format(Date(item.date)),
                        item.type.name,
                        formattedAmount(item.tax, locale),
                        formattedAmount(item.surcharge, locale),
                        formattedAmount(item.tip, locale),
                        formattedAmount(item.amount, locale),
                        CardUtils.maskAccountSuffix(item.ccNumber),
                        item.ccType!!.uppercase(Locale.ROOT),
                        item.transactionId,
                        item.firstName + " " + item.lastName,
                        item.email,
                        item.phone,
                        item.address1,
                        item.address2,
                        item.city,
                        item.state,
                        item.postal,
                        item.country,
                        item.orderId,
                        item.orderDescription
                )
                csvWriter.writeNext(balanceColumns)
            }

            // Complete the request
            csvWriter.flush()
            csvWriter.close()
            // Reached only after every row is written and flushed; any exception, including
            // failure to open the file, goes to emitter.onError instead.
            emitter.onSuccess(true)
        } catch (e: Exception) {
            csvWriter?.let { runCatching { it.close() } }
            emitter.onError(e)
        }
    }.observeOn(Schedulers.io())
}

/**
 * Shares the results currently saved in [outputFile]
 *
 * @param title - intent title for the share
 * @param text - accompanying text that can go along with it
 * @param emails - pre-fill an email recipient
 */
private fun shareFile(
        outputFile: File, context: Context, title: String = "", text: String = "",
        emails: Array<String> = arrayOf("")
) {
    val shareIntent = Intent().apply {
        action = Intent.ACTION_SEND
        putExtra(Intent.EXTRA_TEXT, text)
        putExtra(Intent.EXTRA_EMAIL, emails)
        // The authority is the package name plus ".files" and must match a FileProvider declared
        // for the app. getUriForFile throws IllegalArgumentException if the file lies outside that
        // provider's configured paths.
        putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context,
                context.applicationContext.packageName + ".files",
                File(outputFile.absolutePath)))
        type = "text/csv"
        // Without this grant the receiving app cannot open the content URI.
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
    context.startActivity(Intent.createChooser(shareIntent, title))
}

/**
 * Writes history into a CSV file and then shares it.
 */
@SuppressLint("MissingPermission")
@JvmOverloads
fun exportAndShare(
        context: Context,
        database: TransactionDatabaseHelper,
        locale: Locale,
        file: File = getExportFile(context)
): Single<Boolean> {
    // The default file argument is evaluated when this function is called, so a missing external
    // directory throws here directly instead of through the returned value.
    return Single.just(true)
            .observeOn(Schedulers.newThread())
            .subscribeOn(AndroidSchedulers.mainThread())
            .map { ActionDatabase.instance.getAllActions(database) }
            .flatMap { writeCsvAsync(file, it, locale) }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { shareFile(file, context) }
}
