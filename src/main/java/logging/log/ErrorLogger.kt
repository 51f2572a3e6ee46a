package logging.log

import timber.log.Timber

object ErrorLogger {

    @JvmStatic
    fun log(message: String) {
        Timber.e(message)
    }
}
