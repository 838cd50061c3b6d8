/*
 * Declares an empty utility class with no fields or methods.
 */
package com.daldalia.mapp.utils;

public class GlideUtils {
}
