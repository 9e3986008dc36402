/*
 * Base class for the custom Velocity directives: render takes the user context out of the internal
 * context, casts it to a VelocityTools ViewToolContext, and hands both contexts, the writer and
 * the directive node to the subclass's doRender. Because of that cast, subclasses only run when
 * the template's user context is a ViewToolContext. Subclasses supply the name, the type and
 * doRender, whose boolean result goes back to Velocity unchanged.
 */
package com.jalrarix.wcomp.directive;

import java.io.IOException;
import java.io.Writer;

import org.apache.velocity.context.InternalContextAdapter;
import org.apache.velocity.exception.MethodInvocationException;
import org.apache.velocity.exception.ParseErrorException;
import org.apache.velocity.exception.ResourceNotFoundException;
import org.apache.velocity.runtime.directive.Directive;
import org.apache.velocity.runtime.parser.node.Node;
import org.apache.velocity.tools.view.ViewToolContext;

public abstract class AbstractDirective extends Directive {

	@Override
    public boolean render(InternalContextAdapter internalContext, Writer writer, Node paramNode
            ) throws IOException, ResourceNotFoundException, ParseErrorException, MethodInvocationException {
        ViewToolContext context = (ViewToolContext)internalContext.getInternalUserContext();
        return doRender(internalContext,context,writer,paramNode);
    }
	
	protected abstract boolean doRender(InternalContextAdapter internalContext, ViewToolContext context, Writer writer, Node paramNode
	) throws IOException, ResourceNotFoundException, ParseErrorException, MethodInvocationException ;
	

}
