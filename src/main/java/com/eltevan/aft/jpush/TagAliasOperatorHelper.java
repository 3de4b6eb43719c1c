/*
 * Declares a class with no fields or methods, so nothing here runs.
 */
package com.eltevan.aft.jpush;

public class TagAliasOperatorHelper {
}
