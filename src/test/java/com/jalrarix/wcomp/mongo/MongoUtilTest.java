/*
 * Checks MongoUtil against an in-memory MongoDB server shared by all tests. Each test uses its own
 * collection so the tests do not see each other's data. The tests cover grouping and summing by
 * aggregation, counter-based ids, mapping WModel objects to and from DBObject, flattening a
 * DBObject into a display map, and projection and path helpers. MongoTemplate exposes a legacy DB
 * handle, a MongoDatabase handle and the client, and the tests use both APIs on the same data.
 */
package com.jalrarix.wcomp.mongo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.jalrarix.wcomp.model.WModel;
import com.mongodb.BasicDBList;
import com.mongodb.BasicDBObject;
import com.mongodb.DBCollection;
import com.mongodb.DBObject;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.bson.Document;
import org.bson.types.ObjectId;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class MongoUtilTest {

	/**
	 * Nested model used to check that an object field becomes an embedded document and comes back
	 * as an object.
	 */
	public static class Address implements WModel {
		public String city;
	}

	/**
	 * Covers a Double, a Date, an Object[] array, a nested model, and a field that stays null so
	 * it is dropped on save.
	 */
	public static class Goods implements WModel {
		public String name;
		public Double price;
		public Date created;
		public Object[] tags;
		public Address address;
		public String note;
	}

	private static MongoServer server;
	private static MongoTemplate template;

	/**
	 * One server for the class; bind() returns the free port the URI must use.
	 */
	@BeforeClass
	public static void start() throws Exception {
		server = new MongoServer(new MemoryBackend());
		InetSocketAddress addr = server.bind();
		template = new MongoTemplate("mongodb://127.0.0.1:" + addr.getPort() + "/shop");
	}

	@AfterClass
	public static void stop() {
		// The client is closed before the server so that it does not try to reach a stopped
		// server.
		template.client.close();
		server.shutdown();
	}


	@Test
	public void groupAndCount() {
		DBCollection orders = template.db.getCollection("orders");
		orders.insert(new BasicDBObject("city", "bj").append("amount", 10).append("paid", true));
		orders.insert(new BasicDBObject("city", "bj").append("amount", 5).append("paid", true));
		orders.insert(new BasicDBObject("city", "sh").append("amount", 7).append("paid", true));
		orders.insert(new BasicDBObject("city", "sh").append("amount", 100).append("paid", false));

		// Filtering on paid=true leaves out the sh order of 100, so only three orders count.
		DBObject paid = new BasicDBObject("paid", true);
		// Groups come back keyed by _id (the city) with a count: bj has 2 and sh has 1.
		List<DBObject> groups = MongoUtil.MongoGroup(paid, "$city", orders);
		assertEquals(2, groups.size());
		for (DBObject g : groups) {
			assertEquals("bj".equals(g.get("_id")) ? 2 : 1, ((Number) g.get("count")).intValue());
		}
		// MongoCount sums the named field over the matched rows into "count": 10 + 5 + 7 = 22.
		List<DBObject> sum = MongoUtil.MongoCount(paid, "amount", orders);
		assertEquals(22, ((Number) sum.get(0).get("count")).intValue());
		// Aggregation does not change the data: the Document API still sees all four inserted
		// orders.
		assertEquals(4, template.database.getCollection("orders").countDocuments());
	}

	@Test
	public void nextId() {
		DBCollection counters = template.db.getCollection("counters");
		// A new key starts at 1 by default, and each call increments it and returns the new value.
		assertEquals(Integer.valueOf(1), MongoUtil.getNextId(counters, "goods"));
		assertEquals(Integer.valueOf(2), MongoUtil.getNextId(counters, "goods"));
		assertEquals(Integer.valueOf(3), MongoUtil.getNextId(counters, "goods"));
		// 同一计数文档里的新字段也从initVal开始
		assertEquals(Integer.valueOf(101), MongoUtil.getNextId(counters, "user", 100));

		DBCollection orderIds = template.db.getCollection("orderIds");
		// In a new collection the first call returns initVal + 1; the second call ignores initVal
		// and just increments, giving 1002.
		assertEquals(Integer.valueOf(1001), MongoUtil.getNextId(orderIds, "order", 1000));
		assertEquals(Integer.valueOf(1002), MongoUtil.getNextId(orderIds, "order", 1000));
	}

	@Test
	public void objectAndDbObject() {
		Goods g = new Goods();
		g.name = "pen";
		g.price = 12.5;
		g.created = new Date(1765355415000L);
		g.tags = new Object[] {"red", "blue"};
		g.address = new Address();
		g.address.city = "bj";

		DBObject dbo = MongoUtil.getDbObjectByObj(g);
		// Null fields such as note are not written, so the key is absent rather than null.
		assertFalse(dbo.containsField("note"));
		assertEquals("bj", ((DBObject) dbo.get("address")).get("city"));

		DBCollection coll = template.db.getCollection("goods");
		coll.insert(dbo);
		DBObject found = coll.findOne(new BasicDBObject("name", "pen"));
		Goods back = MongoUtil.getObjByDbObject(found, Goods.class);
		assertEquals("pen", back.name);
		assertEquals(12.5, back.price, 0);
		// The Date survives the round trip to the millisecond.
		assertEquals(g.created, back.created);
		assertArrayEquals(g.tags, back.tags);
		assertEquals("bj", back.address.city);
		assertNull(back.note);
		// An empty DBObject maps to null, not to an empty Goods.
		assertNull(MongoUtil.getObjByDbObject(new BasicDBObject(), Goods.class));

		ObjectId id = new ObjectId();
		BasicDBList list = new BasicDBList();
		list.add(id);
		list.add(new BasicDBObject("n", 3.0));
		DBObject show = new BasicDBObject("created", g.created).append("price", 12.504).append("whole", 3.0)
				.append("qty", 4).append("ids", list).append("address", dbo.get("address")).append("none", null);
		// Flattens the document for display: a Date becomes epoch milliseconds, a Double becomes a
		// decimal string without trailing zeros (12.504 becomes "12.5", 3.0 becomes "3"), an
		// Integer stays an Integer, and null-valued keys are dropped.
		Map<String, Object> map = MongoUtil.getHashMapByDbObject(show);
		assertEquals(1765355415000L, map.get("created"));
		assertEquals("12.5", map.get("price"));
		assertEquals("3", map.get("whole"));
		assertEquals(4, map.get("qty"));
		// A BasicDBList becomes Object[]; its ObjectId turns into its string form, and its
		// embedded document becomes a Map converted by the same rules.
		Object[] ids = (Object[]) map.get("ids");
		assertEquals(id.toString(), ids[0]);
		assertEquals("3", ((Map<?, ?>) ids[1]).get("n"));
		assertEquals("bj", ((Map<?, ?>) map.get("address")).get("city"));
		assertFalse(map.containsKey("none"));
	}

	@Test
	public void queryHelpers() {
		DBCollection coll = template.db.getCollection("items");
		coll.insert(new BasicDBObject("x", 1).append("y", 2).append("z", 3)
				.append("a", new BasicDBObject("b", new BasicDBObject("c", "deep"))));
		DBObject all = new BasicDBObject();

		// With false the projection also excludes _id, leaving only x; with true _id is kept.
		DBObject o = coll.findOne(all, MongoUtil.getFieldsLimitPara(new String[] {"x"}, false));
		assertEquals(new HashSet<String>(Arrays.asList("x")), o.keySet());
		o = coll.findOne(all, MongoUtil.getFieldsLimitPara(new String[] {"x"}, true));
		assertEquals(new HashSet<String>(Arrays.asList("_id", "x")), o.keySet());
		// The varargs form keeps _id alongside the named fields.
		o = coll.findOne(all, MongoUtil.getFieldsLimitPara("x", "y"));
		assertEquals(new HashSet<String>(Arrays.asList("_id", "x", "y")), o.keySet());
		// getFieldsFiltered excludes the named fields and returns everything else.
		o = coll.findOne(all, MongoUtil.getFieldsFiltered("z", "a"));
		assertEquals(new HashSet<String>(Arrays.asList("_id", "x", "y")), o.keySet());

		o = coll.findOne(all);
		// Dotted paths walk nested documents; a path through a non-document value such as x gives
		// null instead of an error.
		assertEquals("deep", MongoUtil.getValueByPath(o, "a.b.c"));
		assertNull(MongoUtil.getValueByPath(o, "x.b.c"));
		assertEquals(Integer.valueOf(1), MongoUtil.getValueByPath(o, "x"));
		assertEquals(Integer.valueOf(2), MongoUtil.getValue(o, "y"));
		// The third argument is returned when the key is absent.
		assertEquals("none", MongoUtil.getValue(o, "w", "none"));
		// removeFields changes the given DBObject in place.
		MongoUtil.removeFields(o, new String[] {"x", "a"});
		assertEquals(new HashSet<String>(Arrays.asList("_id", "y", "z")), o.keySet());

		// MongoCursorToList drains a Document cursor into a list, and getValue works on the
		// resulting Document too.
		List<Document> docs = MongoUtil.MongoCursorToList(template.database.getCollection("items").find().iterator());
		assertEquals(1, docs.size());
		assertEquals(Integer.valueOf(3), MongoUtil.getValue(docs.get(0), "z", null));
	}
}
