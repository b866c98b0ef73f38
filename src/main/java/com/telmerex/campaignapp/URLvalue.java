/*
 * Holds a base server address, set in the constructor.
 */
package com.telmerex.campaignapp;

public class URLvalue 
{
	String url=null;	
	public URLvalue()
	{
		url="http://app.campaign-server.example/";
	}
}
