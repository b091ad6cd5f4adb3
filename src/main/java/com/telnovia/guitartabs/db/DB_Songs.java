/*
 * Declares DB_Songs, a public class with no fields, constructors or methods.
 */
package com.telnovia.guitartabs.db;

public class DB_Songs {
}
