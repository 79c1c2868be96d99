/*
 * Declares an empty configuration class with no fields or methods.
 */
package com.bradara.isite.cfg;

public class StationConfig {
}
