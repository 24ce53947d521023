/*
 * Holds the endpoint base URL and path strings, each a reassignable var.
 */
package com.rennodex.tr5z

class Const {
    companion object {
        var BASE_URL = "https://downloads.example/api/d/v2"
        var SHORT_LINK = "YOUR_SHORT_LINK"
        var CHECK_FOR_UPDATES = "/check-for-updates"
        var DOWNLOAD = "/download"
    }
}
