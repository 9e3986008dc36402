/*
 * Runnable walkthrough of the library against an in-memory MongoDB server and mock servlet
 * objects. It first stores three Goods through MongoUtil, using a counter collection for ids, then
 * groups them by city and reads one back as a Goods. Next it registers the String converters on a
 * Spring conversion service, and renders a Velocity string that uses the three custom directives.
 * Finally a BootPage built from the mock request prints pagination links. The server is bound
 * before the template is created and shut down at the end.
 */
package com.jalrarix.wcomp;

import com.jalrarix.wcomp.converter.DateConverter;
import com.jalrarix.wcomp.converter.ObjectIdArrayConverter;
import com.jalrarix.wcomp.converter.ObjectIdConverter;
import com.jalrarix.wcomp.directive.ContainsDirective;
import com.jalrarix.wcomp.directive.DefaultDirective;
import com.jalrarix.wcomp.directive.InDirective;
import com.jalrarix.wcomp.model.WModel;
import com.jalrarix.wcomp.mongo.MongoTemplate;
import com.jalrarix.wcomp.mongo.MongoUtil;
import com.jalrarix.wcomp.page.BootPage;
import com.mongodb.BasicDBList;
import com.mongodb.BasicDBObject;
import com.mongodb.DBCollection;
import com.mongodb.DBObject;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import java.io.StringWriter;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.tools.view.ViewToolContext;
import org.bson.types.ObjectId;
import org.springframework.core.convert.support.DefaultConversionService;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletContext;

/**
 * wcomp的使用示例：MongoDB由内存版的mongo-java-server代替，servlet容器由spring-test的mock代替
 */
public class Example {

	/**
	 * Public fields are what MongoUtil copies to and from documents; null fields are left out of
	 * the stored document.
	 */
	public static class Goods implements WModel {
		public Integer id;
		public String name;
		public String city;
		public Date created;
	}

	public static void main(String[] args) throws Exception {
		MongoServer server = new MongoServer(new MemoryBackend());
		// bind() picks a free port, so the connection string is built from whatever port it
		// returns.
		int port = server.bind().getPort();
		MongoTemplate template = new MongoTemplate("mongodb://127.0.0.1:" + port + "/shop");
		DBCollection counters = template.db.getCollection("counters");
		DBCollection goods = template.db.getCollection("goods");
		String[][] rows = {{"pen", "bj"}, {"ink", "bj"}, {"pad", "sh"}};
		for (String[] row : rows) {
			Goods g = new Goods();
			// The counters collection is empty at the start, so the three goods get ids 1, 2 and
			// 3.
			g.id = MongoUtil.getNextId(counters, "goods");
			g.name = row[0];
			g.city = row[1];
			g.created = new Date();
			goods.insert(MongoUtil.getDbObjectByObj(g));
		}
		List<DBObject> list = goods.find().toArray();
		System.out.println("saved: " + list);
		// An empty filter matches every row, so this prints a bj group with count 2 and an sh
		// group with count 1.
		System.out.println("group by city: " + MongoUtil.MongoGroup(new BasicDBObject(), "$city", goods));
		Goods pad = MongoUtil.getObjByDbObject(goods.findOne(new BasicDBObject("name", "pad")), Goods.class);
		System.out.println("read back: id=" + pad.id + " name=" + pad.name + " city=" + pad.city);

		// Adding the custom converters lets request strings convert to Date, ObjectId and
		// ObjectId[] through the standard convert call.
		DefaultConversionService service = new DefaultConversionService();
		service.addConverter(new DateConverter());
		service.addConverter(new ObjectIdConverter());
		service.addConverter(new ObjectIdArrayConverter());
		String ids = new ObjectId() + "," + new ObjectId();
		System.out.println("date: " + service.convert("2026-12-10 08:30:00", Date.class));
		System.out.println("ObjectId[]: " + Arrays.toString(service.convert(ids, ObjectId[].class)));
		// An invalid hex string converts to null instead of throwing, so this prints null.
		System.out.println("bad ObjectId: " + service.convert("bad", ObjectId.class));

		VelocityEngine engine = new VelocityEngine();
		// Custom directives must be named in userdirective before init(); setting them later has
		// no effect on this engine.
		engine.setProperty("userdirective", DefaultDirective.class.getName() + ","
				+ ContainsDirective.class.getName() + "," + InDirective.class.getName());
		engine.init();
		MockServletContext servletContext = new MockServletContext();
		MockHttpServletRequest request = new MockHttpServletRequest(servletContext, "GET", "/shop/goods/list");
		request.setContextPath("/shop");
		request.addParameter("city", "bj");
		ViewToolContext context = new ViewToolContext(engine, request, new MockHttpServletResponse(), servletContext);
		BasicDBList roles = new BasicDBList();
		roles.add("admin");
		context.put("roles", roles);
		// A comma-joined string is a valid source for #in, which the directive tests show is
		// matched by substring.
		context.put("city", "bj,sh");
		StringWriter writer = new StringWriter();
		// An undefined $memo falls back to '(none)', and both block bodies render because roles
		// contains admin and city contains sh.
		engine.evaluate(context, writer, "example",
				"memo: #default($memo '(none)') | #contains($roles 'admin')admin may edit#end | #in($city 'sh')ships to sh#end");
		System.out.println(writer);

		// The arguments are total count, page index 1 and page size 2, so three goods make two
		// pages; the links keep the request's city parameter.
		BootPage page = new BootPage(goods.count(), 1, 2, request, list);
		System.out.println("page of " + page.getList().size() + ": " + page.show());
		server.shutdown();
	}
}
