/*
 * Renders a list-item pager from a total row count, current page and page size, and can also carry
 * that page's query results in list. show() takes the base link from PageUtil.parseUrl and appends
 * pageIndex and size to it for every link. getTotalPages, hasPrev, hasNext and the roll window
 * methods decide which links are live.
 */
package com.jalrarix.wcomp.page;

import com.mongodb.DBObject;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class BootPage {
	public BootPage(long totalRowCount, int pageIndex, int pageSize, HttpServletRequest req) {
		super();
		this.totalRowCount = totalRowCount;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.req = req;
	}
	
	public BootPage(long totalRowCount, int pageIndex, int pageSize, HttpServletRequest req,List<DBObject> list) {
		super();
		this.totalRowCount = totalRowCount;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.req=req;
		this.list=list;
	}

	public int pageSize;			//每页记录数
	public long totalRowCount;		//总记录数
	public long pageIndex;			//第几页
	public int beforeNum = 2;		//滚动页码从当前起，前面限制个数
	public int afterNum = 10;		//滚动页码从当前起，后面限制个数
	public HttpServletRequest req;	
	private List<DBObject> list;
	
	/**
	 * Returns an empty string when there are no rows. Otherwise it emits first, previous, the
	 * rolling numbers, next and last, then a summary. When previous or next is unavailable it is
	 * still emitted, with class disabled and no href.
	 */
	public String show() throws Exception{
		if(totalRowCount==0) return "";  //没有值，返回空字符串
		String url=PageUtil.parseUrl(req); //获得当前的mvc请求路径
		StringBuffer sb=new StringBuffer();
		int totalPage=this.getTotalPages(); //获得总页数
		
		
		String first=url+"pageIndex="+1+"&size="+pageSize;
		sb.append("<li><a href='"+first+"'>首页</a></li>");
		
		String prev=url+"pageIndex="+(pageIndex-1)+"&size="+pageSize;
		if(this.hasPrev()){
			sb.append("<li><a href='"+prev+"'>&laquo;</a></li>");
		}else{
			sb.append("<li class='disabled'><a>&laquo;</a></li>");
		}
		
		//循环前后滚动的页码
		long start=getRollStart();
		long end=getRollEnd();
		// The window runs from getRollStart to getRollEnd, so pageIndex 5 of 20 pages shows 3 to
		// 15, and the current page is a plain span.
		for(long i=start;i<=end&&i<=totalPage;i++){
			String u=url+"pageIndex="+i+"&size="+pageSize;
			if(i==pageIndex){
				sb.append("<li class='active'><span>"+i+"</span></li>");
			}else{
				sb.append("<li><a href='"+u+"'>"+i+"</a></li>");
			}
		}

		String next=url+"pageIndex="+(pageIndex+1)+"&size="+pageSize;
		if(this.hasNext()){
			sb.append("<li><a href='"+next+"'>&raquo;</a></li>");
		}else{
			sb.append("<li class='disabled'><a>&raquo;</a></li>");
		}
		
		String last=url+"pageIndex="+totalPage+"&size="+pageSize;
		sb.append("<li><a href='"+last+"'>末页</a></li>");
		sb.append("<li><a>共<span class='text-danger'>"+totalRowCount+"</span>条记录,<span class='text-danger'>"+totalPage+"</span>页</a></li>");
		return sb.toString();	
	}
	
	/*
	 * 计算循环起点
	 *    给定一个中间值，取最小和最大，那当前页面抽出来
	 */
	public long getRollStart(){
		// pageIndex 2 gives 0, so the window starts at 1; pageIndex 6 gives 4.
		long pos=pageIndex-beforeNum;
		if(pos>0){
			return pos;
		}else{
			return 1l;
		}
	}
	
	public long getRollEnd(){
		long pos=pageIndex+afterNum;
		if(pos>this.getTotalPages()){
			return this.getTotalPages();
		}else{
			return pos;
		}
	}
	
	public boolean hasPrev(){
		return pageIndex>1;
	}
	
	public boolean hasNext(){
		if(totalRowCount<pageSize) return false;//总行数小于每页的行数，肯定不存在next页面
		long rest=totalRowCount%pageSize;//取余数,看是否整除
		if(rest>0){                     //除不断，总页数+1
			// With 25 rows at 10 per page there are three pages, so pages 1 and 2 have a next
			// page; at exactly 20 rows only page 1 does.
			return pageIndex<=totalRowCount/pageSize;
		}else{
			return pageIndex<totalRowCount/pageSize;
		}
	}
	
	public int getTotalPages(){
		// Rounds up: 25 rows at 10 per page is 3 pages and 20 rows is 2. A pageSize of zero makes
		// the remainder throw ArithmeticException.
		long rest=totalRowCount%pageSize;//取余数
		if(rest>0){                     //除不断，总页数+1
			return (int) (totalRowCount/pageSize)+1;
		}else{
			return (int) (totalRowCount/pageSize);
		}
	}

	public List<DBObject> getList() {
		return list;
	}

	public void setList(List<DBObject> list) {
		this.list = list;
	}
	
}
