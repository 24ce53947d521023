/*
 * Defines a public top-level tag string usable anywhere in this module.
 */
package com.rennodex.tr5z

val TAG = "[MainActivity]"
