/*
 * Checked exception that carries just a message, so callers must catch or declare it.
 */
package com.bradara.isite.utils;

/**数据错误时抛出的异常类**/
public class WrongArrayException extends Exception
{
	private static final long serialVersionUID = 1L;

	public WrongArrayException(String ex)
	{
		super(ex);
	}

}
