/*
 * Builds the base link for pager anchors from the current request, ready for pageIndex and size to
 * be appended.
 */
package com.jalrarix.wcomp.page;

import com.jalrarix.wcomp.util.ConfUtil;

import java.net.URLEncoder;
import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;

public class PageUtil {
	public static String parseUrl(HttpServletRequest req) throws Exception{
		String url=req.getRequestURI();
		int len=req.getContextPath().length();
		// Drops the context path, so URI /app/user/list under context /app becomes /user/list
		// before LOCAL_URL is prefixed.
		url=url.substring(len);
		String local_url=ConfUtil.getConf("LOCAL_URL");
		if(local_url==null){
			throw new Exception("请配置属性『LOCAL_URL』");
		}else{
			if(local_url.endsWith("/"))local_url=local_url.substring(0,local_url.length()-1);
		}
		url=local_url+url;
		if(!url.endsWith("?")){
			url=url+"?";
		}
		Enumeration<String> paramNames=req.getParameterNames(); //参数名，分页以外的参数需要继续拼接到url里面去
		while(paramNames.hasMoreElements()){
			String name=paramNames.nextElement();
			// Every other parameter is carried over URL-encoded, one value each, with a trailing &
			// so callers can append directly.
			if(!"pageIndex".equals(name)&&!"size".equals(name))
			url+=URLEncoder.encode(name,"UTF-8")+"="+URLEncoder.encode(String.valueOf(req.getParameter(name)),"UTF-8")+"&";
		}
		return url;
	}
}
