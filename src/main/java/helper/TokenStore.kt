package helper

/** Keeps the access token that the web page hands to the native screen. */
object TokenStore {
    var token: String? = null
        /**
         * Only saveToken writes it; it stays null until the first save.
         */
        private set

    fun saveToken(token: String) {
        this.token = token
    }
}
