/*
 * Declares an empty public class with no fields or methods of its own.
 */
package com.jalvizo.wishcare;

public class DataBindingTriggerClass {
}
