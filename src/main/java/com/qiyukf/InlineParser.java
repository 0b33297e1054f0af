/*
 * Parses the inline content of one block into child nodes of that block. The cursor walks the
 * slice, and parseInline dispatches on the current character: newlines, brackets and '!' have
 * built-in handling, other registered characters go to plugins or delimiter scanning, and anything
 * else becomes plain text. Delimiter runs and bracket openers sit on two linked stacks held in
 * fields that parse resets on entry. Closing brackets resolve links and images at once.
 * processEmphasis then pairs the remaining delimiter runs, and processInlines merges adjacent text
 * nodes.
 */
package com.qiyukf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Serves as the state handed to plugins: they read and advance the shared cursor through
 * getCursor, and parseInline repositions it from their result.
 */
public class InlineParser implements InlineParserState, InlineParserListener {

    private ParserContext context;
    private InlineCursor cursor;
    /**
     * Maps a trigger character to plugins tried in list order; for '<' autolinks are tried before
     * inline HTML.
     */
    private Map<Character, List<InlineParserPlugin>> inlineParsers;
    /**
     * Holds one processor per character; two symmetric processors for the same character are
     * combined into a DelimiterProcessorStack by addProcessors.
     */
    private Map<Character, DelimiterProcessor> delimiterProcessors;
    /**
     * Set of characters at which text() stops, so that parseInline gets a chance to handle them.
     */
    private BitSet specialCharacters;
    /**
     * Top of a doubly linked stack of delimiter runs; previous points down the stack and next
     * points up, so processEmphasis can walk forward from any bottom.
     */
    private DelimiterRun delimiterStack;
    /**
     * Top of the bracket opener stack, singly linked through previous.
     */
    private BracketInfo bracketStack;
    /**
     * Holds the number of trailing spaces that text() stripped when it last stopped at a newline;
     * parseNewline reads it to choose a hard or soft break.
     */
    private int nestingLevel;
    /**
     * True when the slice carries source spans; it turns on span bookkeeping for created and
     * merged nodes.
     */
    private boolean hasDefinitions;

    public InlineParser(ParserContext context) {
        // Built before specialCharacters because that set is derived from this map's keys.
        this.delimiterProcessors = buildProcessorMap(context.getDelimiterProcessors());
        this.context = context;
        this.inlineParsers = new HashMap<Character, List<InlineParserPlugin>>();
        this.inlineParsers.put('\\', Collections.<InlineParserPlugin>singletonList(new BackslashInlineParser()));
        this.inlineParsers.put('`', Collections.<InlineParserPlugin>singletonList(new BackticksInlineParser()));
        this.inlineParsers.put('&', Collections.<InlineParserPlugin>singletonList(new EntityInlineParser()));
        this.inlineParsers.put('<', Arrays.asList(new InlineParserPlugin[]{new AutolinkInlineParser(), new HtmlInlineParser()}));

        // Every delimiter and plugin trigger character becomes special, so plain-text runs end
        // right before it.
        this.specialCharacters = buildSpecialCharacters(delimiterProcessors.keySet(), inlineParsers.keySet());
    }

    /**
     * Returns a BitSet indexed by char value; a set bit marks a character that ends a plain-text
     * run.
     */
    public static BitSet buildSpecialCharacters(Set<Character> delimiterChars,
                                                Set<Character> characters) {
        BitSet bitSet = new BitSet();
        for (Character delimiterChar : delimiterChars) {
            // The Character is unboxed to its int code, which serves as the bit index.
            bitSet.set(delimiterChar);
        }
        for (Character character : characters) {
            bitSet.set(character);
        }
        // Brackets, '!' (for "![") and newlines are handled by the parser itself.
        bitSet.set('[');
        bitSet.set(']');
        bitSet.set('!');
        bitSet.set('\n');
        return bitSet;
    }

    /**
     * The new run becomes the top of the stack; setting previous.next keeps the forward links that
     * processEmphasis and removeDelimiter rely on.
     */
    private void pushDelimiter(char c, boolean canOpen, boolean canClose, List<TextNode> nodes) {
        DelimiterRun delimiter = new DelimiterRun(nodes, c, canOpen, canClose, delimiterStack);
        delimiterStack = delimiter;
        if (delimiter.previous != null) {
            delimiter.previous.next = delimiter;
        }
    }

    /**
     * The opener stores the current delimiterStack as its bottom, so emphasis inside the brackets
     * is later processed only down to that point.
     */
    private void pushBracket(boolean isLink, TextNode node, Position markerPosition,
                             Position contentPosition) {
        BracketInfo bracket = isLink ? BracketInfo.link(node, markerPosition, contentPosition,
                bracketStack, delimiterStack) : BracketInfo.image(node, markerPosition, contentPosition,
                bracketStack, delimiterStack);
        // Marks the earlier opener as followed by another bracket, which stops parseCloseBracket
        // from using its text as a shortcut or collapsed reference label.
        if (bracketStack != null) {
            bracketStack.hasBracketAfter = true;
        }
        bracketStack = bracket;
    }

    /**
     * Discards the top opener; callers only call this when bracketStack is non-null.
     */
    private void popBracket() {
        bracketStack = bracketStack.previous;
    }

    @Override
    public InlineCursor getCursor() {
        return cursor;
    }

    /**
     * Unlinks a run from the doubly linked stack without touching its text nodes, so they stay in
     * the tree as literal text.
     */
    private void removeDelimiter(DelimiterRun delim) {
        if (delim.previous != null) {
            delim.previous.next = delim.next;
        }
        // A run with no next is the top, so the stack head moves down to its predecessor.
        if (delim.next == null) {
            // top of stack
            delimiterStack = delim.previous;
        } else {
            delim.next.previous = delim.previous;
        }
    }

    /**
     * Registers the built-in asterisk and underscore processors first, then the custom ones; a
     * custom processor conflicting with a character already taken throws IllegalArgumentException.
     */
    public static Map<Character, DelimiterProcessor> buildProcessorMap(List<DelimiterProcessor> delimiterProcessors) {
        // The built-in processors are registered before the custom ones.
        Map<Character, DelimiterProcessor> map = new HashMap<Character, DelimiterProcessor>();
        DelimiterProcessor[] coreDelimiterProcessors = new DelimiterProcessor[] {
                new AsteriskDelimiterProcessor(),
                new UnderscoreDelimiterProcessor()
        };
        addProcessors(Arrays.asList(coreDelimiterProcessors), map);
        addProcessors(delimiterProcessors, map);
        return map;
    }

    private static void addProcessors(Iterable<DelimiterProcessor> delimiterProcessors,
                                      Map<Character, DelimiterProcessor> map) {
        for (DelimiterProcessor delimiterProcessor : delimiterProcessors) {
            char opening = delimiterProcessor.getOpeningCharacter();
            char closing = delimiterProcessor.getClosingCharacter();
            // Symmetric processors may share a character; for example, a custom '*' processor
            // registered after the core one turns the entry into a DelimiterProcessorStack holding
            // both.
            if (opening == closing) {
                DelimiterProcessor old = map.get(opening);
                // Combining happens only when the existing entry is also symmetric; otherwise
                // addProcessor is used and throws on the taken character.
                if (old != null && old.getOpeningCharacter() == old.getClosingCharacter()) {
                    DelimiterProcessorStack stack;
                    if (old instanceof DelimiterProcessorStack) {
                        stack = (DelimiterProcessorStack) old;
                    } else {
                        stack = new DelimiterProcessorStack(opening);
                        stack.addProcessor(old);
                    }
                    stack.addProcessor(delimiterProcessor);
                    map.put(opening, stack);
                } else {
                    addProcessor(opening, delimiterProcessor, map);
                }
            } else {
                // An asymmetric processor claims both its opening and closing character, and each
                // must still be free.
                addProcessor(opening, delimiterProcessor, map);
                addProcessor(closing, delimiterProcessor, map);
            }
        }
    }

    private static void addProcessor(char delimiterChar, DelimiterProcessor processor,
                                     Map<Character, DelimiterProcessor> processors) {
        // put returns the earlier mapping, so a non-null result means the character was already
        // registered.
        DelimiterProcessor old = processors.put(delimiterChar, processor);
        if (old != null) {
            throw new IllegalArgumentException("Delimiter processor conflict with delimiter char '"
                    + delimiterChar + "'");
        }
    }

    /**
     * Runs one parse of a slice; the state fields are reset first, so one instance can be reused
     * for successive slices but not shared by parses running at the same time.
     */
    public void parse(SourceSlice slice, Node block) {
        this.cursor = InlineCursor.create(slice);
        this.hasDefinitions = !slice.getSourceSpans().isEmpty();
        this.nestingLevel = 0;
        this.delimiterStack = null;
        this.bracketStack = null;

        // parseInline returns null only at end of input, which ends the loop.
        while (true) {
            List<? extends Node> nodes = parseInline();
            if (nodes == null) {
                break;
            }

            for (Node node : nodes) {
                block.appendChild(node);
            }
        }

        // A null bottom pairs delimiters over the whole stack; emphasis runs before text merging
        // because each delimiter character is still its own text node at this point.
        processEmphasis(null);
        processInlines(block);
    }

    private List<? extends Node> parseInline() {
        Node node = null;
        // A '\0' from peek is the end-of-input signal.
        char c = cursor.peek();
        if (c == '\0') {
            return null;
        }

        switch (c) {
            case '\n':
                node = parseNewline();
                break;
            case '!':
                node = parseBang();
                break;
            case '[':
                node = parseOpenBracket();
                break;
            case ']':
                node = parseCloseBracket();
                break;
            default:
                // A character that is not special skips all handlers and is read by text().
                boolean isSpecial = specialCharacters.get(c);
                if (isSpecial) {
                    List<InlineParserPlugin> inlineParsers = this.inlineParsers.get(c);
                    if (inlineParsers != null) {
                        Position position = cursor.position();
                        // Each plugin starts from the same recorded position; on failure the
                        // cursor is put back there before the next plugin is tried.
                        for (InlineParserPlugin inlineParser : inlineParsers) {
                            ParsedInline parsedInline = inlineParser.parse(this);
                            // A non-null result means the plugin matched; the cursor is moved to
                            // the end position the plugin reports.
                            if (parsedInline instanceof ParsedInline) {
                                Node inlineNode = parsedInline.getNode();
                                cursor.setPosition(parsedInline.getPosition());
                                // When the plugin gave its node no spans, they are taken from the
                                // range the plugin consumed.
                                if (hasDefinitions && inlineNode.getSourceSpans().isEmpty()) {
                                    InlineCursor cursor = this.cursor;
                                    inlineNode.setSourceSpans(cursor.slice(position, cursor.position()).getSourceSpans());
                                }
                                return Collections.singletonList(inlineNode);
                            } else {
                                // plugin didn't parse; reset the cursor position for the
                                // next iteration.
                                cursor.setPosition(position);
                            }
                        }
                    }

                    // Delimiter scanning is tried only after every plugin for this character has
                    // declined.
                    DelimiterProcessor delimiterProcessor = delimiterProcessors.get(c);
                    if (delimiterProcessor != null) {
                        List<TextNode> delimiters = parseDelimiters(delimiterProcessor, c);
                        // A null result means the run was shorter than the processor's minimum, so
                        // the character is read as text below.
                        if (delimiters != null) {
                            return delimiters;
                        }
                    }
                }
        }

        if (node != null) {
            return Collections.singletonList(node);
        }

        // No parser handled the character, so it is read as plain text
        return Collections.singletonList(text());
    }

    private TextNode toTextNode(SourceSlice slice) {
        String content = slice.getContent();
        TextNode node = new TextNode(content);
        node.setSourceSpans(slice.getSourceSpans());
        return node;
    }

    /**
     * Reads plain text up to the next special character or the end of input.
     */
    private Node text() {
        // text() always consumes its first character before checking for specials, so a special
        // character that no handler claimed still makes progress.
        Position position = cursor.position();
        cursor.advance();
        char c = 0;
        while (true) {
            c = cursor.peek();
            if (c == '\0' || specialCharacters.get(c)) {
                break;
            }
            cursor.advance();
        }

        SourceSlice slice = cursor.slice(position, cursor.position());

        String content = slice.getContent();
        // Example: content "foo   " before '\n' ends the scan at index 2, so end becomes 3,
        // nestingLevel becomes 6 - 3 = 3 and content "foo"; content made only of spaces becomes
        // empty.
        if (c == '\n') {
            // We parsed until the end of the line. Strip trailing spaces and record
            // how many there were.
            int end;
            for (end = content.length() - 1; end >= 0; --end) {
                if (content.charAt(end) != ' ') {
                    break;
                }
            }

            ++end;
            nestingLevel = content.length() - end;
            content = content.substring(0, end);
        } else if (c == (char)0) {
            // We parsed until the end of input. Strip trailing spaces and tabs as they are
            // not significant.
            int end;
            for (end = content.length() - 1; end >= 0; --end) {
                if (content.charAt(end) != '\t' && content.charAt(end) != ' ') {
                    break;
                }
            }

            ++end;
            content = content.substring(0, end);
        }

        Node node = new TextNode(content);
        // The spans cover the whole slice, including any stripped trailing whitespace.
        node.setSourceSpans(slice.getSourceSpans());
        return node;
    }

    /**
     * Returns the per-character text nodes of a run and pushes the run onto the delimiter stack,
     * or returns null when the run is too short.
     */
    private List<TextNode> parseDelimiters(DelimiterProcessor delimiterProcessor, char delimiterChar) {
        DelimiterData res = scanDelimiters(delimiterProcessor, delimiterChar);
        if (res == null) {
            return null;
        }
        List<TextNode> nodes = res.nodes;

        pushDelimiter(delimiterChar, res.canOpen, res.canClose, nodes);
        return nodes;
    }

    /**
     * Scan a sequence of characters with code delimiterChar, and return information about
     * the number of delimiters and whether they are positioned such that they can open and/or close emphasis or strong emphasis.
     *
     * @return information about delimiter run, or {@code null}
     */
    private DelimiterData scanDelimiters(DelimiterProcessor delimiterProcessor, char delimiterChar) {
        // The code points around the run decide flanking; a value of 0 is treated like whitespace
        // in the checks below.
        int before = cursor.previousCodePoint();

        Position position = cursor.position();

        InlineCursor cursor = this.cursor;
        int length = 0;
        // The first pass only counts the run so it can be checked against the processor's minimum
        // length.
        while (cursor.peek() == delimiterChar) {
            length++;
            cursor.advance();
        }

        if (length < delimiterProcessor.getMinLength()) {
            this.cursor.setPosition(position);
            return null;
        }

        // The second pass creates one text node per character, for example three "*" nodes for
        // "***", so processEmphasis can remove exactly as many characters as a processor uses.
        List<TextNode> nodes = new ArrayList<TextNode>();
        this.cursor.setPosition(position);
        while (this.cursor.peek() == delimiterChar) {
            this.cursor.advance();
            nodes.add(toTextNode(this.cursor.slice(position, this.cursor.position())));
            position = this.cursor.position();
        }

        int after = this.cursor.nextCodePoint();

        // Left-flanking means the next character is not whitespace, and it is either not
        // punctuation or the run follows whitespace or punctuation; in "a*b" the run is both left-
        // and right-flanking.
        boolean leftFlanking = !(after == 0 || CharUtils.isWhitespaceCodePoint(after)) &&
                (!(after == 0 || CharUtils.isPunctuationCodePoint(after)) || before == 0
                        || CharUtils.isWhitespaceCodePoint(before) || CharUtils.isPunctuationCodePoint(before));
        boolean rightFlanking = !(before == 0 || CharUtils.isWhitespaceCodePoint(before)) &&
                (!(before == 0 || CharUtils.isPunctuationCodePoint(before)) || after == 0
                        || CharUtils.isWhitespaceCodePoint(after) || CharUtils.isPunctuationCodePoint(after));
        boolean canOpen;
        boolean canClose;
        // Underscore runs inside a word, as in "a_b", are flanking on both sides and fail these
        // checks, so they can neither open nor close.
        if (delimiterChar == '_') {
            canOpen = leftFlanking && (!rightFlanking || before == 0 || CharUtils.isPunctuationCodePoint(before));
            canClose = rightFlanking && (!leftFlanking || after == 0 || CharUtils.isPunctuationCodePoint(after));
        } else {
            // For other characters, opening requires the processor's opening character and closing
            // its closing character, so a closing-only character of an asymmetric pair never
            // opens.
            canOpen = leftFlanking
                    && delimiterChar == delimiterProcessor.getOpeningCharacter();
            canClose = rightFlanking
                    && delimiterChar == delimiterProcessor.getClosingCharacter();
        }

        return new DelimiterData(nodes, canOpen, canClose);
    }

    private Node parseNewline() {
        // Consumes the newline itself; any trailing spaces were already removed by text().
        cursor.advance();
        // two or more trailing spaces before the newline make a hard line break
        Node lineBreak = nestingLevel >= 2 ? new HardLineBreak() : new SoftLineBreak();
        return lineBreak;
    }

    /**
     * Parse the opening [ of a link.
     */
    private TextNode parseOpenBracket() {
        Position start = cursor.position();
        cursor.advance();
        Position contentPosition = cursor.position();
        TextNode node = toTextNode(cursor.slice(start, contentPosition));
        pushBracket(true, node, start, contentPosition);
        return node;
    }

    /**
     * Try to match close bracket against an opening in the bracket stack. Return either a link or image, or a plain ] character.
     * If there is a matching delimiter, merge any needed emphasis nodes between the open and close bracket.
     */
    private Node parseCloseBracket() {
        // dest stays null until an inline or reference form succeeds; a null dest at the end means
        // the "]" is literal text.
        String dest = null;
        String title = null;

        Position beforeClosebracket = cursor.position();

        cursor.advance();

        Position afterClosebracket = cursor.position();

        // get last [ or ![
        BracketInfo opener = bracketStack;
        if (opener == null) {
            // No matched opener, just return a literal.
            return toTextNode(cursor.slice(beforeClosebracket, afterClosebracket));
        }

        // Openers are deactivated after an enclosing link is formed, so links cannot nest inside
        // links.
        if (!opener.active) {
            // the opener can no longer start a link, just return a literal
            popBracket();
            return toTextNode(cursor.slice(beforeClosebracket, afterClosebracket));
        }

        // Inline link? 形如 [ link ] ( /uri "title" ),真实链接是/uri,title是"title"
        if (cursor.match('(')) {

            // 跳过空格
            cursor.skipWhitespace();
            char firstChar = cursor.peek();
            Position startDestination = cursor.position();

            if (LinkScanner.scanLinkDestination(cursor)) {
                // A destination in angle brackets has its '<' and '>' stripped before unescaping.
                if (firstChar == '<') {
                    // strip the surrounding < and >
                    String rawDestination =
                            cursor.slice(startDestination, cursor.position()).getContent();
                    rawDestination = rawDestination.substring(1, rawDestination.length() - 1);
                    dest = Unescaper.unescapeString(rawDestination);
                } else {
                    String rawDestination = cursor.slice(startDestination, cursor.position()).getContent();
                    dest = Unescaper.unescapeString(rawDestination);
                }
            } else {
                dest = null;
            }

            // A failed destination rewinds to just after "]" so the reference forms can still be
            // tried.
            if (dest == null) {
                cursor.setPosition(afterClosebracket);
            } else {
                // a title has to be separated from the destination by whitespace
                if (cursor.skipWhitespace() >= 1) {
                    title = parseLinkTitle();
                    cursor.skipWhitespace();
                }

                // Without the closing ')' the whole inline attempt is dropped and the cursor
                // rewinds.
                if (!cursor.match(')')) {
                    cursor.setPosition(afterClosebracket);
                    dest = null;
                    title = null;
                }
            }
        }
        if (dest == null) {
            // maybe a reference link ?
            String ref = null;
            // Full reference form "[text][label]".
            if (cursor.match('[')) {
                Position position = cursor.position();
                if (LinkScanner.scanLinkLabelContent(cursor)) {
                    Position p2 = cursor.position();
                    if (cursor.match(']')) {
                        String rawLabel = cursor.slice(position, p2).getContent();
                        // Labels longer than 999 characters are not used as references.
                        if (rawLabel.length() > 999) {
                            ref = null;
                        } else {
                            ref = rawLabel;
                        }
                    }
                }
            }
            // With no full label the cursor goes back to just after "]"; an empty label "[]" keeps
            // the cursor after it and is handled as a collapsed reference below.
            if (ref == null) {
                cursor.setPosition(afterClosebracket);
            }
            // Collapsed "[foo][]" (empty ref) and shortcut "[foo]" (null ref) both use the bracket
            // content as the label, for example "foo", unless another bracket opened after this
            // one.
            if ((ref == null || ref.isEmpty()) && !opener.hasBracketAfter) {
                // collapsed or shortcut reference: the bracket content is the label
                ref = cursor.slice(opener.contentPosition, beforeClosebracket).getContent();
            }
            if (ref != null) {
                // An unknown label leaves dest null, so the bracket falls back to literal text.
                LinkReference linkRef = context.getLinkReference(ref);
                if (linkRef != null) {
                    dest = linkRef.getDestination();
                    title = linkRef.getTitle();
                }
            }
        }

        if (dest != null) {
            Node line;
            if (opener.image) {
                line = new Image(dest, title);
            } else {
                line = new Link(dest, title);
            }

            // move the nodes after the opener into the link
            Node tmp = opener.node.getNext();
            while (tmp != null) {
                Node next = tmp.getNext();
                line.appendChild(tmp);
                tmp = next;
            }

            if (hasDefinitions) {
                Position endPosition = cursor.position();
                // The span runs from the "[" or "![" marker to the cursor after the destination,
                // title or label.
                line.setSourceSpans(cursor.slice(opener.markerPosition, endPosition).getSourceSpans());
            }

            // Only delimiter runs pushed after this opener are paired, so emphasis cannot cross
            // the link boundary; the children are merged afterwards.
            processEmphasis(opener.delimiterStackBottom);
            // 子节点重新处理
            processInlines(line);

            // The marker text node is removed once its content has been moved into the link.
            opener.node.unlink();
            popBracket();

            // Only a link deactivates earlier link openers; earlier image openers stay active.
            if (!opener.image) {
                // Now, for a link, we also deactivate earlier link openers.
                // (no links in links)
                BracketInfo bracket = bracketStack;
                while (bracket != null) {
                    if (!bracket.image) {
                        bracket.active = false; // deactivate this opener
                    }
                    bracket = bracket.previous;
                }
            }
            return line;
        } else {
            // no match
            popBracket();
            cursor.setPosition(afterClosebracket);

            return toTextNode(cursor.slice(beforeClosebracket, afterClosebracket));
        }
    }

    /**
     * Reads a title starting at its opening delimiter and returns it unescaped without the
     * delimiters, or null when no valid title is found.
     */
    private String parseLinkTitle() {
        Position start = cursor.position();
        if (!cursor.hasNext()) {
            return null;
        }
        char endChar;
        // Titles may be wrapped in double quotes, single quotes or parentheses.
        switch (cursor.peek()) {
            case '"':
                endChar = '"';
                break;
            case '\'':
                endChar = '\'';
                break;
            case '(':
                endChar = ')';
                break;
            default:
                return null;
        }
        cursor.advance();
        // Null is returned when the content scan fails or the input ends before the closing
        // character.
        if (!LinkScanner.scanLinkTitleContent(cursor, endChar) || !cursor.hasNext()) {
            return null;
        }
        cursor.advance();
        // chop off quotes from title and unescape
        String rawTitle = cursor.slice(start, cursor.position()).getContent();
        // Example: the raw title "\"a b\"" loses its first and last characters and yields a b.
        return Unescaper.unescapeString(rawTitle.substring(1, rawTitle.length() - 1));
    }

    /**
     * Parse the opening ![ of an image, or a plain !.
     */
    private TextNode parseBang() {
        // "![" pushes an image opener whose content starts after "["; a lone "!" is returned as
        // literal text.
        Position start = cursor.position();
        cursor.advance();
        if (cursor.match('[')) {
            Position contentPosition = cursor.position();
            TextNode node = toTextNode(cursor.slice(start, contentPosition));
            pushBracket(false, node, start, contentPosition);
            return node;
        } else {
            return toTextNode(cursor.slice(start, cursor.position()));
        }
    }

    /**
     * Merges runs of adjacent text nodes among the children of the given node
     * and processes the other children recursively.
     */
    private void processInlines(Node node) {
        // Recursion into nested nodes stops at nodes without children.
        if (node.getFirstChild() == null) {
            // there is no child node no need to process
            return;
        }

        TextNode textSequenceHead = null;
        TextNode textSequenceTail = null;
        int sequenceLength = 0;

        Node next = node.getFirstChild();
        // The last child is captured before the loop, and the walk stops there.
        Node finalChild = node.getLastChild();
        while (next != null) {
            if (next instanceof TextNode) {
                textSequenceTail = (TextNode) next;
                if (textSequenceHead == null) {
                    textSequenceHead = textSequenceTail;
                }
                // The summed literal length sizes the StringBuilder used by mergeTextRange.
                sequenceLength += textSequenceTail.getLiteral().length();
            } else {
                // A non-text child ends the current run: the run is merged, then the child's own
                // children are processed recursively.
                mergeTextRange(textSequenceHead, textSequenceTail, sequenceLength);
                processInlines(next);

                textSequenceHead = null;
                textSequenceTail = null;
                sequenceLength = 0;
            }
            if (next == finalChild) {
                break;
            }
            next = next.getNext();
        }
        mergeTextRange(textSequenceHead, textSequenceTail, sequenceLength);
    }

    /**
     * Merge successive TextNode into one node, the source positions are also merged
     * @param first the first TextNode
     * @param last the last TextNode to be merged
     * @param length the merged text length
     */
    private void mergeTextRange(TextNode first, TextNode last, int length) {
        if (first == null || last == null || first == last) {
            return;
        }
        StringBuilder sb = new StringBuilder(length);
        sb.append(first.getLiteral());
        SourceTracker sourceTracker;
        if (hasDefinitions) {
            sourceTracker = new SourceTracker();
            sourceTracker.addSourceSpans(first.getSourceSpans());
        } else {
            sourceTracker = null;
        }

        Node node = first.getNext();
        // The node after last is the stop marker; each merged node is unlinked after its literal
        // and spans are copied, in document order.
        Node end = last.getNext();
        while (node != end) {
            sb.append(((TextNode) node).getLiteral());
            if (sourceTracker != null) {
                sourceTracker.addSourceSpans(node.getSourceSpans());
            }
            Node next = node.getNext();
            node.unlink();
            node = next;
        }
        first.setLiteral(sb.toString());

        if (sourceTracker != null) {
            first.setSourceSpans(sourceTracker.getSourceSpans());
        }
    }

    /**
     * Pairs delimiter runs above stackBottom (null means the whole stack) into emphasis through
     * their processors, then removes every run above stackBottom.
     */
    private void processEmphasis(DelimiterRun stackBottom) {
        // Per closing character, records the lowest run worth searching for openers, so a failed
        // search is not repeated for later closers of the same character.
        Map<Character, DelimiterRun> openersBottom = new HashMap<Character, DelimiterRun>();

        // find first closer above stackBottom:
        DelimiterRun closer = delimiterStack;
        // Walks down from the top to the first run directly above stackBottom, then processes
        // closers from there upward.
        while (closer != null && closer.previous != stackBottom) {
            closer = closer.previous;
        }

        // move forward, looking for closers, and handling each
        while (closer != null) {
            char delimiterChar = closer.delimiterChar;
            DelimiterProcessor delimiterProcessor = delimiterProcessors.get(delimiterChar);
            // Runs that cannot close, or whose character has no processor, are skipped.
            if (!closer.canClose() || delimiterProcessor == null) {
                closer = closer.next;
                continue;
            }
            char openingDelimiterChar = delimiterProcessor.getOpeningCharacter();

            // Found delimiter processor for closer, now look for opener
            boolean openerFound = false;
            boolean potentialOpenerFound = false;
            int useDelims = 0;
            DelimiterRun opener = closer.previous;
            // Openers are searched downward, stopping at stackBottom or at the bottom recorded for
            // this character.
            while (opener != null && opener != stackBottom && opener != openersBottom.get(delimiterChar)) {
                if (opener.canOpen() && opener.delimiterChar == openingDelimiterChar) {
                    potentialOpenerFound = true;
                    // The processor returns how many delimiter characters to use; 0 means this
                    // opener is rejected, and the search continues further down.
                    useDelims = delimiterProcessor.process(opener, closer);
                    if (useDelims > 0) {
                        openerFound = true;
                        break;
                    }
                }
                opener = opener.previous;
            }

            if (openerFound) {
                // Characters are removed from the inner ends: the last nodes of the opener and the
                // first nodes of the closer. Example: "**a**" with 2 used empties both runs.
                for (int i = 0; i < useDelims; i++) {
                    TextNode openerNode = opener.nodes.remove(opener.nodes.size() - 1);
                    openerNode.unlink();
                }
                for (int i = 0; i < useDelims; i++) {
                    TextNode closerNode = closer.nodes.remove(0);
                    closerNode.unlink();
                }

                // remove elements between opener and closer in delimiters stack
                DelimiterRun tempClose = closer.previous;
                while (tempClose != null && tempClose != opener) {
                    DelimiterRun tempStack = tempClose.previous;
                    removeDelimiter(tempClose);
                    tempClose = tempStack;
                }

                // if opener has 0 delims, remove it
                if (opener.nodes.size() == 0) {
                    if (opener.previous != null) {
                        opener.previous.next = opener.next;
                    }
                    if (opener.next == null) {
                        // top of stack
                        delimiterStack = opener.previous;
                    } else {
                        opener.next.previous = opener.previous;
                    }
                }

                // An emptied closer is unlinked and processing moves to the next run; a closer
                // with characters left stays current and is matched again.
                if (closer.nodes.size() == 0) {
                    DelimiterRun tempNext = closer.next;
                    if (closer.previous != null) {
                        closer.previous.next = closer.next;
                    }
                    if (closer.next == null) {
                        // top of stack
                        delimiterStack = closer.previous;
                    } else {
                        closer.next.previous = closer.previous;
                    }
                    closer = tempNext;
                }
            } else {
                // Only when no candidate opener existed at all is the bottom recorded, and a
                // closer that cannot open is removed.
                if (!potentialOpenerFound) {
                    openersBottom.put(delimiterChar, closer.previous);
                    if (!closer.canOpen()) {
                        // We can remove a closer that can't be an opener,
                        // once we've seen there's no matching opener:
                        removeDelimiter(closer);
                    }
                }
                closer = closer.next;
            }
        }

        // remove all delimiters
        while (delimiterStack != null && delimiterStack != stackBottom) {
            removeDelimiter(delimiterStack);
        }
    }

    /**
     * Holds the result of scanDelimiters: one text node per delimiter character and the run's open
     * and close flags.
     */
    private static class DelimiterData {
        final List<TextNode> nodes;
        final boolean canOpen;
        final boolean canClose;

        DelimiterData(List<TextNode> nodes, boolean canOpen, boolean canClose) {
            this.nodes = nodes;
            this.canOpen = canOpen;
            this.canClose = canClose;
        }
    }
}
