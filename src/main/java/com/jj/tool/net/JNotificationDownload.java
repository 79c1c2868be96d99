package com.jj.tool.net;

/**
 * Empty class with no members or behaviour.
 */
public class JNotificationDownload {

}
