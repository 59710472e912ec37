/*
 * Declares a utility class with no fields or methods.
 */
package com.seltevex.jeeprec.utils;

public class BatteryUtils {
}
