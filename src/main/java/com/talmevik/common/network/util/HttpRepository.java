/*
 * Declares an empty class with no fields or methods.
 */
package com.talmevik.common.network.util;

public class HttpRepository {
}
