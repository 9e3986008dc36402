/*
 * Checks the HTML that MyPage and BootPage build from a total count, page index, page size and
 * request. The links must keep the request's other parameters, URL-encoded, and replace pageIndex
 * with the target page. The tests also pin the current-page marker, the window of numbered links,
 * the first, previous, next and last links, and the empty output for zero records.
 */
package com.jalrarix.wcomp.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class PageTest {

	/**
	 * The request already carries pageIndex and size, so the tests can check that links replace
	 * them instead of repeating them; the non-ASCII type value checks the encoding.
	 */
	private static MockHttpServletRequest request() {
		MockHttpServletRequest req = new MockHttpServletRequest("GET", "/shop/goods/list");
		req.setContextPath("/shop");
		req.addParameter("type", "书");
		req.addParameter("pageIndex", "3");
		req.addParameter("size", "10");
		return req;
	}

	@Test
	public void myPageLinks() throws Exception {
		String html = new MyPage(95, 3, 10, request()).show();
		// Every link starts with this base, where the other parameters are UTF-8 percent-encoded
		// and followed by "&".
		String url = "http://localhost:8080/goods/list?type=%E4%B9%A6&";
		// 95 records at 10 per page give 10 pages, since a partial last page counts.
		assertTrue(html, html.startsWith("共95条记录       3/10页"));
		assertTrue(html, html.contains("<a href='" + url + "pageIndex=2&size=10'>&lt;前页</a>"));
		assertTrue(html, html.contains("<a href='" + url + "pageIndex=4&size=10'>后页 &gt;</a>"));
		assertTrue(html, html.contains("<a href='" + url + "pageIndex=1&size=10'>首页</a>"));
		// The current page is a span, not a link.
		assertTrue(html, html.contains("<span class='current'>3</span>"));
		// On page 3 the numbered links reach page 6 but stop before page 7.
		assertTrue(html, html.contains("<a href='" + url + "pageIndex=6&size=10'>6</a>"));
		assertTrue(html, !html.contains("pageIndex=7&"));
		assertTrue(html, html.contains("<a href='" + url + "pageIndex=10&size=10'>末页</a>"));
		// 每个链接只带一个新的pageIndex
		assertEquals(html.split("<a href").length, html.split("pageIndex=").length);

		// With zero records MyPage renders nothing at all.
		assertEquals("", new MyPage(0, 1, 10, request()).show());
	}

	@Test
	public void bootPageItems() throws Exception {
		String url = "http://localhost:8080/goods/list?type=%E4%B9%A6&";
		String html = new BootPage(95, 1, 10, request()).show();
		// On the first page the previous-page item is disabled and has no href.
		assertTrue(html, html.startsWith("<li><a href='" + url + "pageIndex=1&size=10'>首页</a></li><li class='disabled'><a>&laquo;</a></li>"));
		assertTrue(html, html.contains("<li class='active'><span>1</span></li><li><a href='" + url + "pageIndex=2&size=10'>2</a></li>"));
		assertTrue(html, html.contains("<li><a href='" + url + "pageIndex=2&size=10'>&raquo;</a></li>"));
		// The summary item at the end states the record count and the page count.
		assertTrue(html, html.endsWith("<span class='text-danger'>95</span>条记录,<span class='text-danger'>10</span>页</a></li>"));

		html = new BootPage(95, 10, 10, request()).show();
		assertTrue(html, html.contains("<li><a href='" + url + "pageIndex=9&size=10'>&laquo;</a></li>"));
		// On the last page the next-page item is disabled, and the numbered window starts at page
		// 8, not 7.
		assertTrue(html, html.contains("<li class='active'><span>10</span></li><li class='disabled'><a>&raquo;</a></li>"));
		assertTrue(html, html.contains("<li><a href='" + url + "pageIndex=8&size=10'>8</a></li>"));
		assertTrue(html, !html.contains("pageIndex=7&"));
	}
}
