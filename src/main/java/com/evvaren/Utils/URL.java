/*
 * An empty class with no fields or methods.
 */
package com.evvaren.Utils;

public class URL {
}
