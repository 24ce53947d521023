package com.rennodex.tr5z.data

/**
 * ClassName: ResultBean
 */
data class ResultBean(
    val status: Int,
    val version_name: String,
    val version_code: String,
    val file_size: String,
    val update_log: String
)
