/*
 * Velocity line directive #default(value fallback) that writes the value when it is non-null and
 * not blank. Otherwise it writes the fallback, or nothing when the fallback is null too. The first
 * child node is the value and the second is the fallback; both are evaluated before the choice is
 * made, and the directive always reports success.
 */
package com.jalrarix.wcomp.directive;

import java.io.IOException;
import java.io.Writer;

import org.apache.velocity.context.InternalContextAdapter;
import org.apache.velocity.exception.MethodInvocationException;
import org.apache.velocity.exception.ParseErrorException;
import org.apache.velocity.exception.ResourceNotFoundException;
import org.apache.velocity.runtime.parser.node.Node;
import org.apache.velocity.runtime.parser.node.SimpleNode;
import org.apache.velocity.tools.view.ViewToolContext;

public class DefaultDirective extends AbstractDirective {

	@Override
	public String getName() {
		return "default";
	}

	@Override
	public int getType() {
		return LINE;
	}

	@Override
	protected boolean doRender(InternalContextAdapter internalContext,
			ViewToolContext context, Writer writer, Node node)
			throws IOException, ResourceNotFoundException,
			ParseErrorException, MethodInvocationException {
		SimpleNode sn0 = (SimpleNode)node.jjtGetChild(0);
		Object val = sn0.value(internalContext);
		
		SimpleNode sn1 = (SimpleNode)node.jjtGetChild(1);
		Object defaultVal = sn1.value(internalContext);
    	
    	
    	// Blankness is tested on the trimmed text but the untrimmed text is written, so " x "
    	// prints with its spaces while "   " falls back.
    	if(val!=null && !"".equals(val.toString().trim())){
    		writer.write(val.toString());
    	}else{
    		if(defaultVal == null)	defaultVal = "";
    		writer.write(defaultVal.toString());
    	}
    	return true;
	}

	

}
