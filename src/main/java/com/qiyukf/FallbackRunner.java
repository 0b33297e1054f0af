/*
 * Runs the owner's delegate when it exists and routes any Throwable it throws to that delegate's
 * onError instead of rethrowing it.
 */
package com.qiyukf;

public class FallbackRunner extends HandlerWrapper implements ValueNode {

    @Override
    public void execute() {
        ValueNode node = owner.getDelegate();
        if (node != null) {
            try {
                node.execute();
            } catch (Throwable throwable) {
                node.onError(throwable);
            }
        }
    }
}
