package com.bradara.isite.utils;

/**
 * Thrown when the server answers with a JSON object where a JSON array was expected; the message
 * is the server's info text. Checked exception, so callers must catch or declare it.
 */
public class JSONClassCastException extends Exception
{
	private static final long serialVersionUID = 1L;

	public JSONClassCastException(String ex)
	{
		super(ex);
	}

}
