/*
 * Boots an embedded Tomcat serving src/main/webapp, fetches index.jsp once before any test runs,
 * and checks that the shared page text contains each expected bookmark link.
 */
package com.cj.delicio;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URL;
import java.util.Scanner;

import org.apache.catalina.startup.Tomcat;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class DelicioTagTest {
	private static final String POST = "<a href=\"http://del.icio.us/post?url=";
	private static Tomcat tomcat;
	private static String pageUrl;
	private static String page;

	@BeforeClass
	public static void start() throws Exception {
		tomcat = new Tomcat();
		tomcat.setBaseDir("target");
		// Port 0 takes any free port; the real one is read back from the connector after start.
		tomcat.setPort(0);
		// Creates the default connector so that Tomcat listens once started.
		tomcat.getConnector();
		tomcat.addWebapp("", new File("src/main/webapp").getAbsolutePath());
		tomcat.start();
		pageUrl = "http://localhost:" + tomcat.getConnector().getLocalPort() + "/index.jsp";
		// The \A delimiter makes next() read the whole stream; the path parameter and query are
		// added so the self-link test can check that they are dropped.
		page = new Scanner(new URL(pageUrl + ";jsessionid=x?q=1").openStream(), "UTF-8").useDelimiter("\\A").next();
	}

	@AfterClass
	public static void stop() throws Exception {
		tomcat.stop();
	}

	private static void shows(String markup) {
		// Passing the page as the message prints the whole markup when a check fails.
		assertTrue(page, page.contains(markup));
	}

	@Test
	public void logoLinkForGivenUrlAndTitle() {
		shows(POST + "http%3A%2F%2Fexample.com%2Fa+b&title=A+%26+B\">"
				+ "<img src='http://www.delicious.com/favicon.ico' alt='delicious' border=''/></a>");
	}

	@Test
	public void textLinkShowsTrimmedBodyOrDefault() {
		shows("&title=Text\">My bookmark</a>");
		shows("&title=Empty\">Bookmark with del.icio.us</a>");
	}

	@Test
	public void linkForThePageItselfDropsPathParametersAndQuery() throws Exception {
		shows(POST + java.net.URLEncoder.encode(pageUrl, "UTF-8") + "&title=This+page\">");
	}

	@Test
	public void classAndStyleOnTheLink() {
		shows("<a class=\"bm\" style=\"color:red\" href=\"http://del.icio.us/post?url=http%3A%2F%2Fexample.com%2F&title=Styled\">");
	}
}
