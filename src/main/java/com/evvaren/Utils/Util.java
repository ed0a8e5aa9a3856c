package com.evvaren.Utils;

/**
 * Has no fields or methods; its callers only construct it.
 */
public class Util {
}
