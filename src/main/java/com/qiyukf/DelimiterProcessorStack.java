/*
 * Chooses among delimiter processors that share one character, based on the length of the
 * delimiter run. add keeps the list ordered from largest to smallest minimum length and rejects a
 * second processor with an equal minimum. process walks that order and hands the run to the first
 * processor whose minimum fits. The same character is reported as both opening and closing.
 */
package com.qiyukf;

import java.util.LinkedList;
import java.util.ListIterator;

/**
 * Allows using different delimiter lengths for {@link DelimiterProcessor}s that have the same {@link #getOpeningCharacter() opening}
 * and {@link #getClosingCharacter() closing} characters.
 * <p>
 * For example, one processor could look for {@code *}, and two others could look for {@code **} (min length 2) and {@code ***} (min length 3).
 * This class helps to decide which processor should be used depending on the available number of delimiter characters.
 */
class DelimiterProcessorStack implements DelimiterProcessor {

    private final char openingChar;
    /**
     * Holds the smallest minimum in the stack, because add changes it only when appending at the
     * tail. Adding 2 then 1 gives 1, while adding 1 then 3 leaves 1.
     */
    private int minLen = 0;
    private LinkedList<DelimiterProcessor> processors = new LinkedList<>();

    DelimiterProcessorStack(char openingChar) {
        this.openingChar = openingChar;
    }

    @Override
    public char getOpeningCharacter() {
        return openingChar;
    }

    @Override
    public char getClosingCharacter() {
        return openingChar;
    }

    @Override
    public int getMinLength() {
        return minLen;
    }

    @Override
    public int process(DelimiterRun opener, DelimiterRun closer) {
        int numDelims = opener.delimiters.size();

        // At least one processor must have been added, since getFirst throws on an empty list. If
        // no minimum fits the run, the processor with the largest minimum is used.
        DelimiterProcessor usedProcessor = processors.getFirst();
        for (DelimiterProcessor p : processors) {
            if (p.getMinLength() <= numDelims) {
                usedProcessor = p;
                break;
            }
        }
        return usedProcessor.process(opener, closer);
    }

    void add(DelimiterProcessor processor) {
        int len = processor.getMinLength();
        ListIterator<DelimiterProcessor> iterator = processors.listIterator();
        while (iterator.hasNext()) {
            DelimiterProcessor next = iterator.next();
            int nextLen = next.getMinLength();
            // Inserting before the first smaller minimum keeps descending order, e.g. adding 2 to
            // [3, 1] gives [3, 2, 1].
            if (len > nextLen) {
                iterator.previous();
                iterator.add(processor);
                return;
            } else if (len == nextLen) {
                throw new IllegalArgumentException(
                        "Cannot add two delimiter processors for char '" +
                                openingChar + "' and minimum length " + len);
            }
        }
        processors.add(processor);
        this.minLen = len;
    }

}
