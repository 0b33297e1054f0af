/*
 * Recognizes a thematic break line: at least three of one marker character ('*', '-' or '_'), with
 * only spaces or tabs between them and nothing else. The factory checks indentation, then tests
 * the line from its first non-space position. On a match it starts a ThematicBreakParser that
 * consumes the whole line. The parser only holds its ThematicBreakBlock and never starts a nested
 * block.
 */
package com.qiyukf;

public class ThematicBreakParser extends AbstractBlockParser {
    private final ThematicBreakBlock parser;

    public ThematicBreakParser() {
        this.parser = new ThematicBreakBlock();
    }

    @Override
    public Block getParser() {
        return this.parser;
    }

    @Override
    public BlockStart tryStart(ParserState state) {
        return null;
    }

    /**
     * Scans from start to the line end, counting each marker, and any other character returns
     * false at once. For example, "- - -" gives three dashes and true, "**-" mixes markers and
     * gives false, and "--" has too few.
     */
    static boolean isThematicBreak(CharSequence line, int start) {
        int underscores = 0;

        int length = line.length();
        int dashes = 0;
        int stars = 0;

        for (int i = 0 + start; ; i++) {

            if (i >= length)
                break;
            char c = line.charAt(i);
            switch (c) {

                case '*':
                    stars++;
                    continue;

                case '-':
                    dashes++;
                    continue;

                case '_':
                    underscores++;
                    continue;
                case '\t':
                case ' ':
                    continue;

                default:
                    // Breaking out of the switch reaches the return false below; every allowed
                    // character uses continue instead.
                    break;
            }
            return false;
        }
        return ((dashes >= 3)
                && (underscores == 0)
                && (stars == 0))
                || ((underscores >= 3)
                && (dashes == 0)
                && (stars == 0))
                || ((stars >= 3)
                && (dashes == 0)
                && (underscores == 0));
    }

    public static class ThematicBreakParserFactory extends BlockParserFactory {
        @Override
        public BlockStartResult tryStart(ParserState state, MatchedBlockParser matchedBlockParser) {
            ParserStateImpl parserState = (ParserStateImpl) state;
            // lines indented by four or more columns never start a break
            if (parserState.getIndent() >= 4) {
                return null;
            }
            int nextNonSpace = parserState.getNextNonSpaceIndex();
            CharSequence line = parserState.getLine().getContent();
            if (isThematicBreak(line, nextNonSpace)) {
                BlockParser[] parsers = {new ThematicBreakParser()};
                // atIndex(line.length()) marks the entire line as consumed.
                return new BlockStartResultImpl(parsers).atIndex(line.length());
            }
            return null;
        }
    }
}
