/*
 * Spring converter from a string to a single ObjectId; null, empty or unparsable input yields
 * null, and a parse error's stack trace is printed.
 */
package com.jalrarix.wcomp.converter;

import org.bson.types.ObjectId;
import org.springframework.core.convert.converter.Converter;

public class ObjectIdConverter implements Converter<String, ObjectId> {

	  @Override
	  public ObjectId convert(String str) {
	      if (str==null || "".equals(str))
	          return null;
	      ObjectId res = null;
	      try {
	          res = new ObjectId(str);
	      } catch (Exception e) {
	          res = null;
	          e.printStackTrace();
	      }
	      return res;
	  }

}
