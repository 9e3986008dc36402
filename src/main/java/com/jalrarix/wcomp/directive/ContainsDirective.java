/*
 * Velocity block directive #contains(source value) ... #end that renders its body only when the
 * source holds the value. Child nodes are read by position: the first is the source, the second
 * the value, and the third the body. A BasicDBList source is tested with list membership and a
 * String source with a substring search. Any other source type, including null, renders nothing,
 * and the directive always reports success.
 */
package com.jalrarix.wcomp.directive;

import com.mongodb.BasicDBList;

import java.io.IOException;
import java.io.Writer;

import org.apache.velocity.context.InternalContextAdapter;
import org.apache.velocity.exception.MethodInvocationException;
import org.apache.velocity.exception.ParseErrorException;
import org.apache.velocity.exception.ResourceNotFoundException;
import org.apache.velocity.runtime.parser.node.Node;
import org.apache.velocity.runtime.parser.node.SimpleNode;
import org.apache.velocity.tools.view.ViewToolContext;

public class ContainsDirective extends AbstractDirective {

	@Override
	public String getName() {
		return "contains";
	}

	@Override
	public int getType() {
		return BLOCK;
	}

	@Override
	protected boolean doRender(InternalContextAdapter internalContext,
			ViewToolContext context, Writer writer, Node node)
			throws IOException, ResourceNotFoundException,
			ParseErrorException, MethodInvocationException {
		SimpleNode sn0 = (SimpleNode)node.jjtGetChild(0);
		Object source = sn0.value(internalContext);
		
		SimpleNode sn1 = (SimpleNode)node.jjtGetChild(1);
		Object value = sn1.value(internalContext);
    	
    	BasicDBList array = new BasicDBList();
    	
    	SimpleNode sn_body = (SimpleNode)node.jjtGetChild(2);
    	if(source instanceof BasicDBList){
    		array = (BasicDBList)source;
    		
    		// Membership uses equals, so an Integer 5 does not match a Long 5 stored in the list.
    		if(array!=null && array.contains(value)){
    			sn_body.render(internalContext, writer);
    		}
        	
    	}else if(source instanceof String){
    		String str = (String)source;
    		if(str!=null && value!=null && str.indexOf(value.toString())>=0){
        		sn_body.render(internalContext, writer);
        	}
    	}
    	
    	return true;
	}

	

}
