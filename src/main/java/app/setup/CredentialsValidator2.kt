package app.setup

// SSID must be non-empty and the password between 8 and 63 characters long
internal object CredentialsValidator2 : (Pair<CharSequence, CharSequence>) -> Boolean {
    override fun invoke(pair: Pair<CharSequence, CharSequence>): Boolean {
        val (ssid, password) = pair
        // Both bounds are inclusive: 8 and 63 characters pass, while 7 or 64 fail.
        return !(ssid.isNullOrEmpty() || password.length < 8 || password.length > 63)
    }
}
