/*
 * A doubly linked chain of adapters that share one session, each flagged as content, root, both or
 * neither. Lookups walk the next links forward to find the nearest content node, or the prev links
 * backward to find the nearest root node, and can cast that node's getValue() result.
 */
package com.qiyukf;

public abstract class ChannelAdapter {
    protected NetConnection session;
    private boolean isContent;
    private boolean isRoot;

    volatile ChannelAdapter prev;
    volatile ChannelAdapter next;

    public ChannelAdapter(NetConnection session, boolean isContent, boolean isRoot) {
        this.session = session;
        this.isContent = isContent;
        this.isRoot = isRoot;
    }

    public abstract ChannelContext getValue();

    public SessionInfo2 getSession() {
        return session.getChannel();
    }

    public ChannelAdapter getNext() {
        return next;
    }

    /**
     * Starts from the node after this one, so this adapter itself is never returned; returns null
     * when no later node is flagged as content.
     */
    public ChannelAdapter findNextContent() {
        ChannelAdapter current = this;
        while ((current = current.next) != null) {
            if (current.isContent) {
                return current;
            }
        }
        return null;
    }

    public ValueNode findNextContentValue() {
        ChannelAdapter nextContent = findNextContent();
        return nextContent == null ? null : (ValueNode) nextContent.getValue();
    }

    /**
     * The loop stops either on a root node or with current set to null, so null means no earlier
     * node is a root.
     */
    public ChannelAdapter findPrevRoot() {
        ChannelAdapter current = this;
        while ((current = current.prev) != null) {
            if (current.isRoot) {
                break;
            }
        }
        return current;
    }

    public ChannelHandler findPrevRootValue() {
        ChannelAdapter current = this;
        while ((current = current.prev) != null) {
            if (current.isRoot) {
                break;
            }
        }
        return current == null ? null : (ChannelHandler) current.getValue();
    }
}
