/*
 * Spring converter from a comma-separated id string to an ObjectId array; blank input, or any id
 * that fails to parse, yields null.
 */
package com.jalrarix.wcomp.converter;

import org.bson.types.ObjectId;
import org.springframework.core.convert.converter.Converter;

public class ObjectIdArrayConverter implements Converter<String, ObjectId[]> {

	  @Override
	  public ObjectId[] convert(String s) {
	      if (s==null || s.trim().length()==0)
	          return null;
	      // Pieces are not trimmed, so a space after a comma makes that id fail to parse.
	      String[] ids = s.split(",");
	      ObjectId[] ret = new ObjectId[ids.length];
	      for(int i=0; i<ids.length; i++) {
	          try {
	              ret[i] = new ObjectId(ids[i]);
	          } catch (Exception e) {
	              e.printStackTrace();
	              return null;
	          }
	      }
	      return ret;
	  }

}
