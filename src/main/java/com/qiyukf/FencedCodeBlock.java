/*
 * Recognises Markdown fenced code blocks: the factory accepts an opening run of at least three
 * backticks or tildes indented less than four columns, and the block then takes lines until a
 * closing fence of the same character that is at least as long. The first line added becomes the
 * info string and later lines gather into contents. closeBlock copies both into the FenceState
 * node, and it needs addLine to have run at least once because it trims the info string.
 */
package com.qiyukf;

public class FencedCodeBlock extends AbstractBlock {
    private final FenceState fenceState = new FenceState();
    private StringBuilder contents = new StringBuilder();

    private String info;

    public FencedCodeBlock(char fenceChar, int fenceLength, int fenceIndent) {
        this.fenceState.setFenceChar(fenceChar);
        this.fenceState.setFenceLength(fenceLength);
        this.fenceState.setFenceIndent(fenceIndent);
    }

    @Override
    public Block getBlock() {
        return fenceState;
    }

    @Override
    public BlockStart tryContinue(ParserState state) {
        BlockParser blockParser = (BlockParser)state;
        int nextNonSpace = blockParser.getNextNonSpace();
        int newIndex = blockParser.getIndex();
        CharSequence line = blockParser.getLine().getContent();

        // A closing fence must be indented less than four columns and start with the opening fence
        // character.
        if (blockParser.getIndent() < 4 && nextNonSpace < line.length() && line.charAt(nextNonSpace) == fenceState.getFenceChar()) {
            char fenceChar = fenceState.getFenceChar();
            int fenceLength = fenceState.getFenceLength();
            int count = CharClass.scanRepeated(fenceChar, line, nextNonSpace, line.length()) - nextNonSpace;

            // The closing run may be longer than the opening one: "`````" closes a block opened
            // with "```", but "``" does not.
            if (count >= fenceLength) {
                int end = line.length();
                int i = nextNonSpace + count;

                for ( ; i < end; i++) {
                    char c = line.charAt(i);

                    if (c != ' ' && c != '\t') {
                        break;
                    }
                }

                // Only spaces or tabs may follow the closing run, so "``` x" is treated as content
                // rather than a close.
                if (i == line.length()) {
                    return new StopBlockStart(-1, -1, true);
                }
            }
        }

        int length = line.length();
        int i = newIndex;
        // A content line loses up to as many leading spaces as the opening fence was indented:
        // with a fence indented 2, "    code" keeps "  code".
        int offset = fenceState.getFenceIndent();

        while (offset > 0 && i < length && line.charAt(i) == ' ') {
            i++;
            offset--;
        }

        return BlockStart.atIndex(i);
    }

    @Override
    public void addLine(SourceLine line) {
        // The info string is stored exactly once, from the first line this block receives.
        if (this.info == null) {
            this.info = line.getContent().toString();
        } else {
            this.contents.append(line.getContent());
            this.contents.append('\n');
        }
    }

    @Override
    public void closeBlock() {
        this.fenceState.setInfo(Unescaper.unescapeString(this.info.trim()));
        this.fenceState.setContents(contents.toString());
    }

    public static class FencedCodeBlockParserFactory extends BlockParserFactory {
        @Override
        public BlockStartResult tryStart(ParserState state, ParserContext matchedBlockParser) {
            BlockParser blockParser = (BlockParser)state;
            int indent = blockParser.getIndent();
            BlockParserEntry result = null;

            // Four or more columns of indent rule out a fence start here.
            if (indent >= 4) {
                return null;
            }

            int nextNonSpace = blockParser.getNextNonSpace();
            CharSequence line = blockParser.getLine().getContent();
            int length = line.length();
            int i = nextNonSpace;
            int backtickCount = 0;
            int tildeCount = 0;

            // This loop counts a leading run that may mix backticks and tildes; mixed runs such as
            // "``~" fail both checks below.
            for ( ; i < length; i++) {
                char c = line.charAt(i);

                switch (c) {
                    case '`':
                        backtickCount++;
                        continue;

                    case '~':
                        tildeCount++;
                        continue;
                }

                break;
            }

            if (backtickCount >= 3 && tildeCount == 0) {
                i = nextNonSpace + backtickCount;
                result = new FencedCodeBlock('`', backtickCount, indent);
                int end = line.length();

                // A backtick in the rest of the line cancels the fence, so "```a`b" does not open
                // a block.
                for ( ; i < end; i++) {
                    if (line.charAt(i) == '`') {
                        result = null;
                        break;
                    }
                }
            } else if (tildeCount >= 3 && backtickCount == 0) {
                // Tilde fences allow any characters after the run.
                result = new FencedCodeBlock('~', tildeCount, indent);
            }

            if (result != null) {
                FencedCodeBlock fencedCodeBlock = (FencedCodeBlock)result;
                BlockParserEntry[] entries = {result};
                // Parsing resumes just past the fence run, e.g. nextNonSpace 1 with fence length 3
                // gives position 4.
                return new ParsedBlockStart(entries).atPosition(nextNonSpace + fencedCodeBlock.fenceState.getFenceLength());
            }

            return null;
        }
    }
}
