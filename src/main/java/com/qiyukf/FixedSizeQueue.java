/*
 * Keeps at most capacity items in a singly linked list, oldest at head and newest at tail. Adding
 * to a full queue polls the oldest item first, so the queue always holds the most recent capacity
 * values in insertion order.
 */
package com.qiyukf;

import java.util.ArrayList;
import java.util.List;

/**
 * 固定长度的队列
 */
public class FixedSizeQueue<T> {

    private class Node {
        T value;
        Node next;
    }

    private Node head;

    private Node tail;

    private final int capacity;

    private int size = 0;

    /**
     * The capacity must be positive; zero or a negative value throws.
     */
    public FixedSizeQueue(int size) {
        if (size <= 0) {
            throw new IllegalArgumentException("capacity invalid");
        }
        capacity = size;
    }

    private void appendNode(T t) {
        // An empty queue gets a single node that is both head and tail; this also replaces the old
        // tail that poll leaves in place when it empties the queue.
        if (size == 0) {
            head = new Node();
            head.value = t;
            tail = head;
            size++;
        } else if (size > 0) {
            Node node = new Node();
            node.value = t;
            tail.next = node;
            tail = node;
            size++;
        }
    }
    
    public void add(T t) {
        // For example, with capacity 2, adding a, b and c leaves b and c, because adding c polls a
        // first.
        if (size == capacity) {
            poll();
            appendNode(t);
        } else {
            appendNode(t);
        }
    }

    public T poll() {
        // An empty queue throws instead of returning null, so callers must check for items before
        // polling.
        if (size == 0) {
            throw new ArrayIndexOutOfBoundsException();
        }
        Node temp = head;
        head = temp.next;
        size--;
        return temp.value;
    }

    /**
     * Builds a new list in head-to-tail order, oldest first; later changes to the queue don't
     * affect it.
     */
    public List<T> toList() {
        List<T> list = new ArrayList<>(size);
        Node n = head;
        while (null != n) {
            list.add(n.value);
            n = n.next;
        }
        return list;
    }

    public void clear() {
        while (0 != size) {
            poll();
        }
    }
}
