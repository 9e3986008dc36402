/*
 * Renders small Velocity templates through an engine with the custom directives registered, and
 * checks their output. #default supplies a fallback for blank or undefined values. #contains and
 * #in render their bodies only when the source holds the value, whether that source is a
 * BasicDBList or a comma-joined string.
 */
package com.jalrarix.wcomp.directive;

import static org.junit.Assert.assertEquals;

import com.mongodb.BasicDBList;

import java.io.StringWriter;

import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.tools.view.ViewToolContext;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletContext;

public class DirectiveTest {

	/**
	 * keyValues alternates a context name and its value; an odd count would index past the end of
	 * the array.
	 */
	private static String render(String template, Object... keyValues) {
		VelocityEngine engine = new VelocityEngine();
		engine.setProperty("userdirective", DefaultDirective.class.getName() + ","
				+ ContainsDirective.class.getName() + "," + InDirective.class.getName());
		engine.init();
		MockServletContext servletContext = new MockServletContext();
		// ViewToolContext needs a request, response and servlet context, so mock objects stand in
		// for a container.
		ViewToolContext context = new ViewToolContext(engine, new MockHttpServletRequest(servletContext),
				new MockHttpServletResponse(), servletContext);
		for (int i = 0; i < keyValues.length; i += 2) {
			context.put((String) keyValues[i], keyValues[i + 1]);
		}
		StringWriter writer = new StringWriter();
		engine.evaluate(context, writer, "test", template);
		return writer.toString();
	}

	@Test
	public void defaultValue() {
		// A value of only whitespace is treated as empty, so the default is printed.
		assertEquals("[无]", render("[#default($v '无')]", "v", " "));
		// An undefined reference also falls back to the default.
		assertEquals("[无]", render("[#default($missing '无')]"));
		assertEquals("[书]", render("[#default($v '无')]", "v", "书"));
	}

	@Test
	public void containsAndIn() {
		BasicDBList roles = new BasicDBList();
		roles.add("admin");
		roles.add("editor");
		// One template exercises both directives, so "CI" means both matched and "" means neither
		// did.
		String template = "#contains($src $v)C#end#in($src $v)I#end";
		assertEquals("CI", render(template, "src", roles, "v", "admin"));
		assertEquals("", render(template, "src", roles, "v", "guest"));
		// With a string source, "edit" matches even though it is only part of "editor", so both
		// directives match by substring.
		assertEquals("CI", render(template, "src", "admin,editor", "v", "edit"));
		assertEquals("", render(template, "src", "admin,editor", "v", "guest"));
	}
}
