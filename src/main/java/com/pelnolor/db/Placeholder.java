/*
 * Empty public class with no fields, methods or behaviour.
 */
package com.pelnolor.db;

public class Placeholder {
}
