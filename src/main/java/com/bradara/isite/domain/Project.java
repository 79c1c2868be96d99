/*
 * An empty class: it has no fields, constructors beyond the default, or methods.
 */
package com.bradara.isite.domain;

public class Project {
}
