package com.rennodex.tr5z.data

/**
 * ClassName: DownloadBean
 */
data class DownloadBean(
    val short_link: String,
    val platform: String,
    val version_code: Int,
    var mode: String,
    var client_ip: String
)
