/*
 * Declares an empty class in the database package, with no fields or methods.
 */
package com.gallavik.database;

public class DatabaseUtils {

}
