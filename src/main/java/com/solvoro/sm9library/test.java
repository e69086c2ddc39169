/*
 * Declares an empty public class named test with no fields or methods.
 */
package com.solvoro.sm9library;

public class test {
}
