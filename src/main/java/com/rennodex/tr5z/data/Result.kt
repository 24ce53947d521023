package com.rennodex.tr5z.data

import org.litepal.crud.LitePalSupport

/**
 * ClassName: Result
 * One stored reading, with its description; the row id comes from LitePalSupport.getId().
 */
class Result : LitePalSupport() {
    var time: String? = null
    var elect: String? = null
    var salt: String? = null
    var ph: String? = null
    var n: String? = null
    var p: String? = null
    var k: String? = null
    var temp: String? = null
    var water: String? = null
    var des: String? = null
}
