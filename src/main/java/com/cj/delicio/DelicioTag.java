/*
 * A JSP body tag that renders a link for bookmarking a page on del.icio.us. The container sets the
 * attributes through the setters, doAfterBody captures the trimmed body text, and doEndTag picks
 * the link content and builds the anchor. If no url was given, doEndTag uses the current request
 * URL. It then writes the anchor to the page output and resets every field so the handler can be
 * reused.
 */
package com.cj.delicio;

import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class DelicioTag extends BodyTagSupport {
	private String url = null;
	private String title = null;
	private String className = null;
	private String style = null;
	/**
	 * When true, the logo image replaces any body text.
	 */
	private boolean image = true;
	
	/**
	 * Stays null if the body was never evaluated, for example an empty tag.
	 */
	private String sBody = null;
	
	public void setImage(boolean image) {
		this.image = image;
	}
	public boolean getImage() {
		return image;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	
	public String getUrl() {
		return url;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getClassName() {
		return className;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getStyle() {
		return style;
	}

	@Override
	public int doAfterBody() throws JspException {
		BodyContent bodyContent = this.getBodyContent();
		if(bodyContent == null) {
			sBody = "";
		} else {
			sBody = bodyContent.getString();
			// Clearing the buffer keeps the raw body from being written out alongside the link.
			bodyContent.clearBody();
		}
		sBody = sBody.trim();
		// Returning SKIP_BODY means the body is evaluated only once.
		return SKIP_BODY;
	}
	
	@Override
	public int doEndTag() throws JspException {
		StringBuffer sb = new StringBuffer("");
		
		// Use the delicious logo when an image is wanted, otherwise fall back to default text for an empty body
		if(image) {
			sBody = "<img src='http://www.delicious.com/favicon.ico' alt='delicious' border=''/>";
		} else {
			// Both a missing body and an empty body fall back to the default text.
			if(sBody == null) {
				sBody = "Bookmark with del.icio.us";
			} else {
				if(sBody.length() == 0) {
					sBody = "Bookmark with del.icio.us";
				}
			}
		}
		
		if(url == null) {
			// Build a del.icio.us bookmark about this page
			HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
			url = request.getRequestURL().toString();
			// There might well be a query string or something that we want to get rid of
			int posn = url.indexOf("?");
			if(posn > 0) {
				url = url.substring(0, posn);
			}
			posn = url.indexOf(";");
			if(posn > 0) {
				url = url.substring(0, posn);
			}
		}
		
		sb.append("<a");
		
		// Add class name if present
		if(className != null) {
			sb.append(" class=\"");
			sb.append(className);
			sb.append("\"");
		}
		
		if(style != null) {
			sb.append(" style=\"");
			sb.append(style);
			sb.append("\"");
		}
		
		// Add Delicious href
		sb.append(" href=\"http://del.icio.us/post?");
		// Encoding keeps spaces and reserved characters from breaking the query string.
		sb.append("url=" + URLEncoder.encode(url));
		sb.append("&title=" + URLEncoder.encode(title));
		
		sb.append("\">");
		sb.append(sBody);
		sb.append("</a>");
		
		try
		{	
			pageContext.getOut().write(sb.toString());
		}
		catch(Exception e)
		{
			throw new JspException("DelicioTag: could not write data");
		}
		// Without this reset, a reused handler would keep the url derived from the previous page.
		dropData();
		return EVAL_PAGE;	
	}
	
	public void release() {
		dropData();
	}
	
	private void dropData() {
		url=null;
		title=null;
		className = null;
		style = null;
		sBody = null;
		image = true;
	}
}
