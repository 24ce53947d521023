package com.rennodex.tr5z.data

/**
 * ClassName: ParamBean
 */
data class ParamBean(
    val short_link: String,
    val platform: String,
    val version_code: Int
)
