/*
 * Declares three top-level integer values named for a day, month and year.
 */
package com.rennodex.tr5z

val END_DAY=1
val END_MONTH=7
val END_YEAR=2025
