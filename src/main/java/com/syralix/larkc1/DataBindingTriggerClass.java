/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.syralix.larkc1;

public class DataBindingTriggerClass {
}
