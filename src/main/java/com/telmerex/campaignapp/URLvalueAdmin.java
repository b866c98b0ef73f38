/*
 * Holds the base address that TextualReportActivity extends with endpoint names.
 */
package com.telmerex.campaignapp;

public class URLvalueAdmin 
{
	String url=null;	
	public URLvalueAdmin()
	{
		url="http://app.campaign-server.example/cmapp_admin/";
	}
}
