/*
 * Parses Markdown headings in ATX form (a leading run of 1 to 6 hashes) and in Setext form (an '='
 * or '-' underline beneath paragraph text). The factory's tryStart first tries ATX on the current
 * line and trims an optional closing hash run. If that fails, it checks the line as a Setext
 * underline, which takes the pending paragraph lines as its text and replaces the active block
 * parser. Each heading block holds a HeadingNode with its level and the raw text, which
 * parseInlines later hands to the inline parser.
 */
package com.qiyukf;

public class HeadingBlock extends BaseBlockParser {
    private final HeadingNode content = new HeadingNode();
    private final TextLines headingData;

    public HeadingBlock(int level, TextLines headingData) {
        this.content.setLevel(level);
        this.headingData = headingData;
    }

    @Override
    public void parseInlines(InlineContentParser visitor) {
        ((DefaultInlineParser) visitor).parse(this.headingData, this.content);
    }

    @Override
    public BlockNode getBlock() {
        return this.content;
    }

    @Override
    public ContinueResult tryContinue(ParseState state) {
        return null;
    }

    public static class HeadingParser extends BaseBlockParserFactory {

        @Override
        public StartResult tryStart(ParseState state, MatchedParser matchedBlockParser) {
            MarkdownDocumentParser parserState = (MarkdownDocumentParser) state;

            // An indent of four or more columns is indented code, so no heading can start here.
            if (parserState.getIndent() >= 4) {
                return null;
            }
            TextLine line = parserState.getLine();
            int nextNonSpace = parserState.getNextNonSpaceIndex();
            CharSequence charSequence = line.getContent();
            if (charSequence.charAt(nextNonSpace) == '#') { // The # character
                // This can't be a Setext heading because it starts with a #
                TextScanner scanner = TextScanner.of(TextLines.of(line.substring(nextNonSpace, line.getContent().length())));
                // Counts the leading run of hashes: '### Title' gives level 3, while seven hashes
                // give 7 and are rejected below.
                int level = scanner.matchMultiple('#');
                HeadingBlock newBlock = null;
                if (level == 0 || level > 6) {
                    newBlock = null;
                } else if (!scanner.hasNext()) {
                    // Empty ATX header is a heading
                    newBlock = new HeadingBlock(level, new TextLines());
                } else {
                    char next = scanner.peek();

                    // The hash run must be followed by a space or tab. '#Title' makes no block
                    // here and falls to the Setext check, which returns 0 for '#'.
                    if (next == ' ' || next == '\t') {
                        // There is a space/tab, this is an ATX heading
                        scanner.whitespace();

                        ScanPosition start = scanner.position();
                        ScanPosition end = start;

                        // hashCanEnd is true at the start and after whitespace, where a hash run
                        // may be the closing sequence; end marks the exclusive end of the kept
                        // text.
                        boolean hashCanEnd = true;
                        while (scanner.hasNext()) {
                            char c = scanner.peek();
                            switch (c) {
                                case '#':
                                    // After a non-space character a hash belongs to the text, as
                                    // in 'C#'.
                                    if (!hashCanEnd) {
                                        // A hash inside the text is part of the heading
                                        scanner.next();
                                        end = scanner.position();
                                        break;
                                    }
                                    // Consume all hashes of a possible closing sequence
                                    scanner.matchMultiple('#');
                                    // If anything follows the hash run and its whitespace, the run
                                    // was not closing and end moves past it. For '# a ## b' the
                                    // text is 'a ## b', while for '# a ##' end stays after 'a'.
                                    int whitespace = scanner.whitespace();
                                    if (scanner.hasNext()) {
                                        end = scanner.position();
                                    }
                                    hashCanEnd = whitespace > 0;
                                    break;
                                case ' ':
                                case '\t':
                                    hashCanEnd = true;
                                    scanner.next();
                                    break;
                                default:
                                    hashCanEnd = false;
                                    scanner.next();
                                    end = scanner.position();
                                    break;
                            }
                        }
                        TextLines text = scanner.getSource(start, end);
                        // A line holding only a closing sequence, such as '## ##', leaves start
                        // equal to end and yields an empty heading.
                        if (text.getContent().isEmpty()) {
                            newBlock = new HeadingBlock(level, new TextLines());
                        } else {
                            newBlock = new HeadingBlock(level, text);
                        }

                    }
                }

                if (newBlock != null) {
                    MarkdownBlockParser[] nodes = {newBlock};
                    // The start result points at the line's end, since the heading takes the
                    // entire line.
                    return new StartResultImpl(nodes).atIndex(line.getContent().length());
                }
            }

            // Setext underline: the pending paragraph lines become the heading text
            int level = setextLevel(charSequence, nextNonSpace);
            if (level > 0) {
                // A Setext underline only becomes a heading when paragraph lines are pending; with
                // none, null is returned.
                TextLines content = ((MarkdownDocumentParser.MatchedParserImpl) matchedBlockParser).getParagraphLines();
                if (!content.isEmpty()) {
                    MarkdownBlockParser[] nodes = {new HeadingBlock(level, content)};
                    // The result is marked to replace the active block parser, whose paragraph
                    // lines became the heading text.
                    return new StartResultImpl(nodes).atIndex(line.getContent().length()).replaceActiveBlockParser();
                }
            }
            return null;
        }

    }

    /**
     * Reads the character at index: '=' followed only by more '=' and then spaces or tabs gives 1,
     * a '-' run gives 2, and any other first character gives 0. For example, '===  ' gives 1.
     */
    static int setextLevel(CharSequence charSequence, int index) {
        char nextNonSpace = charSequence.charAt(index);
        switch (nextNonSpace) {
            case '=':
                // setext heading line, means that the preceding line should be the heading
                if (onlyWhitespaceAfter(charSequence, index + 1, '=')) return 1;
                // falls through to the '-' check
            case '-':
                if (onlyWhitespaceAfter(charSequence, index + 1, '-')) return 2;
                break;
        }
        return 0;
    }

    /**
     * Starts at the position ParseUtils.skip returns after the run of ch, then looks for a
     * character other than tab or space. index stays at the length only if none is found, so '==
     * x' stops at 'x' and returns false.
     */
    private static boolean onlyWhitespaceAfter(CharSequence charSeq, int start, char ch) {
        int cp = ParseUtils.skip(ch, charSeq, start, charSeq.length());
        int index = charSeq.length();
        for (int i = cp; i < index; ++i) {
            char c = charSeq.charAt(i);
            if (c == '\t' || c == ' ') continue;
            index = i;
            break;
        }
        return index >= charSeq.length();
    }

}
