/*
 * Maps service and command pairs to response classes, optional sub-types and callbacks. Subclasses
 * fill the tables in registerResponses, which the base constructor calls. Look-ups and
 * createResponse then rebuild the same packed key from a MessageTarget.
 */
package com.qiyukf;

import android.util.SparseArray;
import android.util.SparseIntArray;

public abstract class ResponseRegistry {

    private SparseArray<Class<? extends BaseCommand>> responseClasses = new SparseArray();
    private SparseIntArray subTypes = new SparseIntArray();
    private SparseArray<EventHandler> callbacks = new SparseArray();

    /**
     * The registry's own maps are set before this call runs, but fields declared in a subclass are
     * not, so registerResponses must not rely on them.
     */
    protected ResponseRegistry() {
        registerResponses();
    }

    /**
     * Holds two separate singletons, one for the server side and one for the client side.
     */
    public static ResponseRegistry getInstance(boolean isServer) {
        return isServer ? ServerResponseRegistry.Holder.instance : ClientResponseRegistry.Holder.instance;
    }

    public EventHandler getCallback(MessageTarget target) {
        EventHandler callback = null;

        if (target != null && this.callbacks != null) {
            int key = makeKey(target.getService(), target.getCommand());
            callback = this.callbacks.get(key);
        }

        return callback;
    }

    Integer getSubType(MessageTarget target) {
        Integer result = null;

        if (target != null && this.subTypes != null) {
            int key = makeKey(target.getService(), target.getCommand());
            result = this.subTypes.get(key);
        }

        return result;
    }

    public boolean hasResponse(MessageTarget target) {
        boolean result = false;
        if (target == null) {
            return result;
        } else {
            int key = makeKey(target.getService(), target.getCommand());
            result = this.responseClasses.indexOfKey(key) >= 0;
            return result;
        }
    }

    /**
     * Does nothing for a class without the annotation. Each command string becomes its own key
     * pointing to the same class.
     */
    protected void registerClass(Class<? extends BaseCommand> clazz, EventHandler callback) {
        ServiceCommand sc = clazz.getAnnotation(ServiceCommand.class);
        if (sc != null) {
            byte service = sc.service();
            String[] commandAndType = sc.command();
            if (commandAndType.length != 0) {
                for (String item : commandAndType) {
                    // each entry is "command" or "command#subType"
                    String[] commandTypeAndSubType = item.split("#");
                    if (commandTypeAndSubType.length != 0) {
                        // "101" gives command 101 and no sub-type, while "3#2" gives command 3 and
                        // sub-type 2. Values outside the byte range make Byte.parseByte throw.
                        byte command = Byte.parseByte(commandTypeAndSubType[0]);
                        int key = makeKey(service, command);
                        if (commandTypeAndSubType.length >= 2) {
                            int subType = Integer.parseInt(commandTypeAndSubType[1]);
                            this.subTypes.append(key, subType);
                        }

                        // SparseArray.append falls back to put when the key is not the largest, so
                        // registering the same key again replaces the earlier class.
                        this.responseClasses.append(key, clazz);
                        if (callback != null) {
                            this.callbacks.append(key, callback);
                        }
                    }
                }
            }
        }
    }

    protected abstract void registerResponses();

    BaseCommand createResponse(MessageTarget target) {
        BaseCommand result = null;
        Class clazz = null;

        if (target != null && this.responseClasses != null) {
            int key = makeKey(target.getService(), target.getCommand());
            clazz = this.responseClasses.get(key);
        }

        if (clazz == null) {
            return null;
        } else {
            try {
                // Needs an accessible no-argument constructor. If instantiation fails, the error
                // is logged and null is returned.
                result = (BaseCommand) clazz.newInstance();
            } catch (InstantiationException ex) {
                DebugLogger.error("ResponseFactory", "newResponse is error", ex);
            } catch (IllegalAccessException ex) {
                DebugLogger.error("ResponseFactory", "newResponse is error", ex);
            }

            return result;
        }
    }

    // service in the high bits, command in the low bits
    protected static int makeKey(byte service, byte command) {
        // With service 8 and command 101, the key is 8 << 16 = 524288, ORed with 101 to give
        // 524389.
        return service << 16 | command;
    }

}
