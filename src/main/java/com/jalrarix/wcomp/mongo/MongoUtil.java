/*
 * Stateless static helpers for the MongoDB Java driver. They cover aggregation pipelines for
 * counting and summing, projection builders, nested-path and defaulted field reads, and an
 * auto-increment counter kept in a collection. They also map between model objects, DBObjects and
 * plain maps by reflection over the field list from ValueUtil.getFields, recursing into nested
 * WModel values and nested documents. Each method works only on the collection or object passed
 * in, so calls can come in any order.
 */
package com.jalrarix.wcomp.mongo;

import com.mongodb.AggregationOutput;
import com.mongodb.BasicDBList;
import com.mongodb.BasicDBObject;
import com.mongodb.DBCollection;
import com.mongodb.DBObject;
import com.mongodb.client.MongoCursor;
import com.jalrarix.wcomp.model.WModel;
import com.jalrarix.wcomp.util.ValueUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bson.BasicBSONObject;
import org.bson.Document;
import org.bson.types.BasicBSONList;
import org.bson.types.ObjectId;

public class MongoUtil {

    /**
     * MongoCursor<Document>转List<Document>
     */
    public static List<Document> MongoCursorToList(MongoCursor<Document> md){
        // Drains the cursor in iteration order into a new list; the cursor itself is not closed
        // here.
        List<Document> ld=new ArrayList<Document>();
        while(md.hasNext()){
            ld.add(md.next());
        }
        return ld;
    }

    /**
     * 按groupStr分组统计条数
     * @param where 要统计的条件
     * @param groupStr
     * @param coll
     * @return
     */
    public static List<DBObject> MongoGroup(DBObject where,String groupStr,DBCollection coll){
        // Builds a $match then $group pipeline. groupStr is used as the _id expression as given,
        // so grouping by a field needs the $ prefix: "$status" yields one {_id, count} per
        // distinct status, while a plain "status" puts every match into one group.
        DBObject match = new BasicDBObject("$match", where);
        // group by
        DBObject groupFields = new BasicDBObject("_id", groupStr);
        groupFields.put("count", new BasicDBObject("$sum",1));
        DBObject group = new BasicDBObject("$group", groupFields);

        List<DBObject> pipeline = Arrays.asList(match, group);
        AggregationOutput output = coll.aggregate(pipeline);
        List<DBObject> results=(List<DBObject>)output.results();
        return results;
    }

    /**
     * 对countStr字段求和
     * @param where 要统计的条件
     * @param countStr 聚合主字段
     * @param coll
     * @return
     */
    public static List<DBObject> MongoCount(DBObject where,String countStr,DBCollection coll){
        // The null _id collapses all matched documents into one group, and "$" is prepended to
        // countStr, so "amount" becomes {$sum:"$amount"}. The result holds at most one document
        // and is empty when nothing matches.
        DBObject match = new BasicDBObject("$match", where);
        // group by
        DBObject group = new BasicDBObject("$group",new BasicDBObject("_id",null).append("count",new BasicDBObject("$sum",("$"+countStr))));
        List<DBObject> pipeline = Arrays.asList(match, group);
        AggregationOutput output = coll.aggregate(pipeline);
        List<DBObject> results=(List<DBObject>)output.results();
        return results;
    }

    /**
     * 整合数据库查询表字段
     * @param fields
     * @param withId 是否包含_id
     * @return
     */
    public static DBObject getFieldsLimitPara(String[] fields, boolean withId) {

        // Inclusion projection: fields {"name","age"} with withId false gives {name:1, age:1,
        // _id:0}. With withId true, _id is left out of the projection and the server returns it by
        // default.
        DBObject f = new BasicDBObject(fields.length);
        for (String field : fields) {
            f.put(field, 1);
        }
        if (!withId) {
            f.put("_id", 0);
        }
        return f;
    }

    /**
     * 整合数据库查询表字段，默认添加_id字段查询所以参数使用String...
     * @param fields
     * @return
     */
    public static DBObject getFieldsLimitPara(String ...fields) {

        // The varargs form always adds _id:1, so calling it with no names projects only _id.
        DBObject f = new BasicDBObject(fields.length);
        for (String field : fields) {
            f.put(field, 1);
        }
        f.put("_id", 1);
        return f;
    }

    /**
     * 输出不需要的字段
     * @param fields
     * @return
     */
    public static DBObject getFieldsFiltered(String ...fields){
        // Exclusion projection: each name maps to 0, and _id is still returned unless it is
        // listed.
        DBObject f = new BasicDBObject(fields.length);
        for (String field : fields) {
            f.put(field, 0);
        }
        return f;
    }

    /**
     * 删除部分字段
     * @param obj
     * @param fields
     */
    public static void removeFields(DBObject obj, String[] fields) {
        for(String f: fields) {
            obj.removeField(f);
        }
    }

    /**
     * 根据path取得一个object的值，
     * 如 obj 是 {a:{b:{c:xx}}} 传入path是a.b.c 返回的就是xx的值。
     *
     * 如果没有返回则返回为null，需要在外部判断对象是否为null，
     *
     * @param obj
     * @param path
     * @return
     */
    @SuppressWarnings("unchecked")
    public static <T> T getValueByPath(DBObject obj, String path) {
        if (path == null)
            return null;
        Object ret = obj;
        String[] arr;
        // Segment walking happens only when a dot appears after the first character; a path with
        // no dot, or one starting with a dot, is read as a single literal key. Tracing
        // {a:{b:{c:5}}} with "a.b.c": a gives {b:..}, b gives {c:5}, and c gives 5.
        if (path.indexOf('.') > 0) {
            arr = path.split("\\.");
            for (int i = 0; i < arr.length; i++) {
                String str = arr[i];
                if(str == null)
                    return null;
                ret = obj.get(str);
                // Every segment but the last must resolve to a DBObject. A missing key or a scalar
                // partway along ends the walk with null, while the last segment may hold any
                // value.
                if (i < arr.length-1) {
                    if (ret instanceof DBObject) {
                        obj = (DBObject)ret;
                    } else {
                        // 路径中间有一段不是DBObject
                        return null;
                    }
                }
            }
        } else {
            ret = obj.get(path);
        }
        return (T)ret;
    }

    public static <T> T getValue(DBObject map, String name) {
        return getValue(map, name, null);
    }

    /**
     * Returns defaultValue when map is null or the key is absent or maps to null; otherwise it
     * returns the stored value with an unchecked cast to T.
     */
    public static <T> T getValue(DBObject map, String name, T defaultValue) {
        if(map == null)
            return defaultValue;
        Object obj = map.get(name);
        if(obj == null) {
            if(defaultValue == null)
                return null;
            obj = defaultValue;
        }
        return (T)obj;
    }

    public static <T> T getValue(Document map, String name, T defaultValue) {
        if(map == null)
            return defaultValue;
        Object obj = map.get(name);
        if(obj == null) {
            if(defaultValue == null)
                return null;
            obj = defaultValue;
        }
        return (T)obj;
    }
    /**
     * 取得下一个自增id，计数初始值为0
     * @param autoIdsColl
     * @param fieldName
     * @return
     */
    public static Integer getNextId(DBCollection autoIdsColl,String fieldName){
        return getNextId(autoIdsColl,fieldName,0);
    }

    /**
     * 取得下一个自增id，计数初始值为initVal
     * @param autoIdsColl
     * @param fieldName
     * @param initVal
     * @return
     */
    public static Integer getNextId(DBCollection autoIdsColl,String fieldName,int initVal){
        // All sequences live in one counter document with _id 1, one field per fieldName; the
        // document, or the field, is created holding initVal when missing.
        DBObject query = new BasicDBObject("_id", 1);
        DBObject a = autoIdsColl.findOne(query);
        if (a == null) {
            a = new BasicDBObject("_id",1).append(fieldName, initVal);
            autoIdsColl.insert(a);
        } else if (!a.containsField(fieldName)) {
            autoIdsColl.update(query, new BasicDBObject("$set", new BasicDBObject(fieldName, initVal)));
        }
        DBObject fields = new BasicDBObject("_id", 1).append(fieldName, 1);
        DBObject sort = new BasicDBObject("_id", 1);
        DBObject update = new BasicDBObject("$inc", new BasicDBObject(fieldName, 1));
        boolean remove = false;
        boolean returnNew = true;
        boolean upsert = true;
        // $inc with returnNew true increments and returns the updated value in one atomic server
        // call; with initVal 0, successive calls give 1, 2, 3.
        DBObject obj = autoIdsColl.findAndModify(query, fields, sort, remove, update, returnNew, upsert);
        Integer id = (Integer) obj.get(fieldName);
        return id;
    }

    /**
     * 去除实体中的null属性，转换为 DBObject
     * @param o
     * @return
     */
    public static DBObject getDbObjectByObj(Object o){
        // Null input gives an empty DBObject. Each field with a non-null value is copied under its
        // field name, nested WModel values are converted recursively, and a field whose read
        // throws is printed and skipped.
        DBObject rs=new BasicDBObject();

        if(o == null) return rs;
        Field[] fs=ValueUtil.getFields(o.getClass());
        for(Field f:fs){
            try {
                Object val=f.get(o);
                if(val == null) continue;
                if(val instanceof WModel)
                    rs.put(f.getName(), getDbObjectByObj(val));
                else
                    rs.put(f.getName(), f.get(o));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return rs;
    }

    /**
     * 根据MongoDB的DBObject获取对应的对象
     * @param data
     * @return
     */
    @SuppressWarnings("unchecked")
    public static <T> T getObjByDbObject(DBObject data, Class clazz) {
        // Null data, or data without keys, gives null; an empty nested document therefore maps to
        // null too.
        if (data == null || data.keySet().size() == 0)
            return null;

        Field[] fs=ValueUtil.getFields(clazz);
        try {
            // clazz needs an accessible no-argument constructor; instantiation or access failures
            // print the stack trace and yield null.
            T ret = (T)clazz.newInstance();
            for(Field f:fs){
                String key = f.getName();
                // Only keys matching a field name are read; extra keys are ignored, and fields
                // without a key keep their constructed values.
                if (data.containsField(key)) {
                    Object val = data.get(key);
                    // Nested documents recurse using the field's declared type, and lists become
                    // Object[] through toArray with their elements unconverted. Any other value is
                    // assigned as is, so the field type must accept it.
                    if (val instanceof DBObject && val instanceof BasicBSONObject) {
                        f.set(ret, getObjByDbObject((DBObject) val,f.getType()));
                    } else if(val instanceof DBObject && val instanceof BasicBSONList){
                        BasicBSONList list=(BasicBSONList)val;
                        f.set(ret, list.toArray());
                    } else {
                        f.set(ret, data.get(key));
                    }
                }
            }
            return ret;
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Converts a document into a HashMap, skipping null values, turning nested documents into maps
     * recursively and flattening lists into Object[].
     */
    public static Map<String, Object> getHashMapByDbObject(DBObject dbo) {
        Map<String, Object> p = new HashMap<String, Object>();
        for (String key: dbo.keySet()) {
            Object value = dbo.get(key);
            if(value == null) continue;
            // 日期转为毫秒数
            if(value instanceof Date) {
                // Date values become epoch milliseconds as a Long.
                value = new Long(((Date)value).getTime());
            }else if(value instanceof DBObject) {
                // List elements that are documents become maps and ObjectIds become hex strings;
                // other elements, Dates included, are kept unchanged rather than going through the
                // top-level rules.
                if (value instanceof BasicDBList) {
                    BasicDBList list = (BasicDBList) value;
                    Object[] arr = new Object[list.size()];
                    for (int i = 0; i < list.size(); i++) {
                        Object obj = list.get(i);
                        if(obj instanceof DBObject)
                            obj = getHashMapByDbObject((DBObject)obj);
                        else if(obj instanceof ObjectId)
                            obj = obj.toString();
                        arr[i] = obj;
                    }
                    value = arr;
                } else {
                    value = getHashMapByDbObject((DBObject)value);
                }
            } else if(value instanceof byte[]
                    || value instanceof Integer
                    || value instanceof Long
                    || value instanceof Short) {
                // 不处理
            } else if(value instanceof Double || value instanceof Float) {
                // 计算的浮点数不是精确值，展示在前台时保留2位
                value = ValueUtil.cutLastZero(String.format("%.2f", value));
            } else {
                // 变成字符串
                value = ""+value;
            }
            // Doubles and floats are first formatted with two decimals, so 2.5 becomes "2.50"
            // before ValueUtil.cutLastZero. Integral numbers and byte[] stay as they are, and
            // anything else, such as an ObjectId or a Boolean, becomes a String through
            // concatenation.
            p.put(key, value);
        }
        return p;
    }

}
