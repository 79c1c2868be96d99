/*
 * Checked exception that carries just a message, so callers must catch or declare it.
 */
package com.bradara.isite.utils;

public class WrongUrlException extends Exception
{
	private static final long serialVersionUID = 1L;

	public WrongUrlException(String ex)
	{
		super(ex);
	}

}
