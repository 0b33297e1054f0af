package com.qiyukf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Parser for block starts (see {@link BlockStartFactory}) and incremental lines (see {@link #incorporateLine}).
 */
public class BlockParser implements ParserState {
	/**
	 * A LinkedHashSet keeps this order, which is the order core factories are appended in
	 * buildParserFactories; the first factory that matches a line wins.
	 */
	private static final Set<Class<? extends Block>> blockParserClasses = new LinkedHashSet<Class<? extends Block>>(
			Arrays.asList(BlockQuote.class, Heading.class, FenceState.class, HtmlBlock.class,
					ThematicBreak.class, ListBlock.class, IndentedCodeBlock.class));


	/**
	 * Maps each core block class to its start factory; it cannot be changed after static init.
	 */
	private static final Map<Class<? extends Block>, BlockStartFactory> parserFactories;

	static {
		Map<Class<? extends Block>, BlockStartFactory> map = new HashMap<Class<? extends Block>, BlockStartFactory>();
		map.put(BlockQuote.class, new BlockQuoteParser.BlockQuoteParserFactory());
		map.put(Heading.class, new HeadingBlock.HeadingParser());
		map.put(FenceState.class, new FencedCodeBlock.FencedCodeBlockParserFactory());
		map.put(HtmlBlock.class, new HtmlBlockParser.HtmlBlockParserFactory());
		map.put(ThematicBreak.class, new ThematicBreakParser.ThematicBreakParserFactory());
		map.put(ListBlock.class, new ListBlockParser.ListBlockParserFactory());
		map.put(IndentedCodeBlock.class, new IndentedCodeBlockParser.IndentedCodeBlockParserFactory());
		parserFactories = Collections.unmodifiableMap(map);
	}

	private final DocumentBlockParser document;

	private final InlineParserFactory documentBuilder;
	private final List<BlockStartFactory> blockStartFactories;

	private final IncludeSourceSpans sourceMode;

	/**
	 * Stack of open blocks: index 0 is always the document and the last entry is the tip.
	 */
	private final List<BlockEntry> openBlocks = new ArrayList<>();

	/**
	 * Kept in closing order; inlines are parsed only after all input, so link references defined
	 * later are already registered.
	 */
	private final List<BlockNodeParser> closedBlocks = new ArrayList<>();

	private SourceLine currentLine;
	/**
	 * Starts at -1 so the first incorporateLine makes it 0.
	 */
	private int lineNumber = -1;

	private int index = 0;

	/**
	 * Current column within the input (0-based).
	 */
	private int column = 0;

	/**
	 * The index of the next non-space character in the current line.
	 */
	private int nextNonSpace = 0;

	/**
	 * The current column within the input that corresponds with {@link #nextNonSpace}.
	 */
	private int nextNonSpaceColumn = 0;

	/**
	 * The indentation (difference between {@link #column} and {@link #nextNonSpaceColumn}).
	 */
	private int indent = 0;

	/**
	 * Whether the current line is blank, i.e. all characters from the current index on are a space or tab.
	 */
	private boolean blank;

	/**
	 * Whether a tab has been partially consumed. This can only happen if the tab was used to
	 * calculate spaces when advancing to a column in {@link #advanceToColumn}, but not all of the
	 * columns of the tab were consumed yet (they can be consumed later).
	 */
	private boolean partiallyConsumedTab;

	private final LinkReferenceDefinitions linkReferences = new LinkReferenceDefinitions();

	public BlockParser(List<BlockStartFactory> blockStartFactories, InlineParserFactory documentBuilder, List<DelimiterProcessor> delimiterProcessors, IncludeSourceSpans sourceMode) {
		this.blockStartFactories = blockStartFactories;
		this.documentBuilder = documentBuilder;
		this.delimiterProcessors = delimiterProcessors;
		this.sourceMode = sourceMode;
		document = new DocumentBlockParser();
		// The document must be the first entry; getTip and the loops that start at 1 rely on it.
		pushBlockEntry(new BlockEntry(document, 0));
	}

	/**
	 * @return set of core block parser classes
	 */
	public static Set<Class<? extends Block>> getBlockParserClasses() {
		return blockParserClasses;
	}

	/**
	 * @param blockParserFactories list of custom block starts (see {@link BlockStartFactory})
	 */
	public static List<BlockStartFactory> buildParserFactories(List<BlockStartFactory> blockParserFactories, Set<Class<? extends Block>> updatedParserClasses) {
		// Custom factories go first, so they are tried before the core ones.
		ArrayList<BlockStartFactory> factories = new ArrayList<>();
		factories.addAll(blockParserFactories);

		for (Class<? extends Block> parserClass : updatedParserClasses) {
			BlockStartFactory parserFactory = parserFactories.get(parserClass);
			factories.add(parserFactory);
		}

		return factories;
	}

	private final List<DelimiterProcessor> delimiterProcessors;

	/**
	 * Parse the specified input text into a tree of blocks and return the document node.
	 */
	public Document parse(String input) {
		int lineStart = 0;
		int lineBreak;
		// A line ends at \n, \r or \r\n, and \r\n counts as one break: "a\r\nb" gives lines "a"
		// and "b".
		while ((lineBreak = findLineBreak(input, lineStart)) != -1) {
			CharSequence line = input.subSequence(lineStart, lineBreak);
			incorporateLine(line);
			if (lineBreak + 1 < input.length() && input.charAt(lineBreak) == '\r'
					&& input.charAt(lineBreak + 1) == '\n') {
				lineStart = lineBreak + 2;
			} else {
				lineStart = lineBreak + 1;
			}
		}
		// Trailing text without a break is the last line; input that ends in a break gets no extra
		// empty line, and empty input adds no line.
		if (input.length() > 0 && (lineStart == 0 || lineStart < input.length())) {
			CharSequence line = input.subSequence(lineStart, input.length());
			incorporateLine(line);
		}

		// Closes every block, the document included, so all of them are in closedBlocks before
		// inline parsing.
		closeBlocks(openBlocks.size());
		processInlines();
		return this.document.getDocument();
	}

	/**
	 * @return the block that is currently open for adding new lines (if any)
	 */
	public BlockNodeParser getTip() {
		// Requires at least one open block, which holds until parse closes them all at the end.
		return openBlocks.get(openBlocks.size() - 1).block;
	}

	/**
	 * @return The current column within the line (0-based).
	 */
	public int getColumn() {
		return column;
	}

	/**
	 * @return The indentation in columns. This is the difference between {@link #getColumn()} and
	 * the column of {@link #getNextNonSpace()}.
	 */
	public int getIndent() {
		return indent;
	}

	/**
	 * @return The current index, it needs to be post-processed in case there is a partially consumed
	 * tab.
	 */
	public int getIndex() {
		return index;
	}

	/**
	 * @return the current line
	 */
	public SourceLine getLine() {
		return currentLine;
	}

	/**
	 * @return The index of the next non-space character.
	 */
	public int getNextNonSpace() {
		return nextNonSpace;
	}

	/**
	 * @return Whether the current line is blank (starting at {@link #getNextNonSpace()})
	 */
	public boolean isBlank() {
		return blank;
	}

	private static int findLineBreak(String s, int startIndex) {
		for (int i = startIndex; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\n' || c == '\r') return i;
		}
		return -1;
	}

	/**
	 * Analyze a line of text and update the document appropriately. We parse markdown text by
	 * calling this on each line of input, then finalizing the document.
	 */
	private void incorporateLine(CharSequence line) {
		lineNumber++;
		index = 0;
		column = 0;
		partiallyConsumedTab = false;

		// For each containing block, try to parse the associated line start.
		// The document will always match, so we can skip the first block entry.
		String safeLiness = replaceSafeLine(line);
		line = safeLiness == null ? line : safeLiness;
		currentLine = SourceLine.of(line, sourceMode != IncludeSourceSpans.NONE ? SourceSpan.of(lineNumber, 0, line.length()) : null);

		// Starts at 1 because the document always continues.
		int matches = 1;
		for (int i = 1; i < openBlocks.size(); i++) {
			BlockEntry blockEntry = openBlocks.get(i);
			BlockNodeParser block = blockEntry.block;

			findNextNonSpace();

			BlockContinue result = block.tryContinue(this);
			if (result instanceof BlockContinueImpl) {
				BlockContinueImpl blockContinue = (BlockContinueImpl) result;

				// The start index is taken before advancing and is later used as the start of this
				// block's source span.
				blockEntry.startIndex = index;
				// A finalizing continue means the block used the whole line; it and every deeper
				// block are closed and nothing else runs for this line.
				if (blockContinue.isFinalize()) {
					addSourcePositions();
					closeBlocks(openBlocks.size() - i);
					return;
				} else {
					if (blockContinue.getNewIndex() != -1) {
						advanceToIndex(blockContinue.getNewIndex());
					} else if (blockContinue.getNewColumn() != -1) {
						advanceToColumn(blockContinue.getNewColumn());
					}

					matches++;
				}
			} else {
				// Deeper blocks are unmatched but stay open for now, because the line may still be
				// a lazy paragraph continuation.
				break;
			}
		}

		int unmatchedBlocks = openBlocks.size() - matches;
		BlockNodeParser lastMatchedBlock = openBlocks.get(matches - 1).block;

		boolean startedNewBlock = false;

		// Only a paragraph or a container block can get new block starts,
		// adding children to the last matched container:
		boolean tryNewBlocks = false;
		BlockNodeParser possibleParent = lastMatchedBlock;
		int startingIndex = index;

		if ((lastMatchedBlock.getBlock() instanceof Paragraph)) {
			tryNewBlocks = true;
		} else if (lastMatchedBlock.isContainer()) {
			tryNewBlocks = true;
		}

		while (tryNewBlocks) {
			startingIndex = index;

			findNextNonSpace();

			// A blank line, or a letter with indent under 4, cannot start a block, so no factory
			// is asked; an indent of 4 or more may start indented code.
			if (isBlank() || indent < 4 && Character.isLetter(Character.codePointAt(currentLine.getContent(), nextNonSpace))) {
				advanceToIndex(nextNonSpace);
				break;
			}

			MatchedBlockHolder state = new MatchedBlockHolder(possibleParent);

			// Ask all parsers to check whether the current line is the start of a block.
			BlockStartImpl blockStart = null;
			for (BlockStartFactory blockParserFactory : blockStartFactories) {
				BlockStart result = blockParserFactory.tryStart(this, state);
				if (result instanceof BlockStartImpl) {
					blockStart = (BlockStartImpl) result;
					break;
				}

			}

			if (blockStart == null) {
				advanceToIndex(nextNonSpace);
				break;
			}

			startedNewBlock = true;
			int offset = index;
			// We're starting a new block. If we have any previous blocks that need to be closed,
			// we need to do it now.
			if (unmatchedBlocks > 0) {
				closeBlocks(unmatchedBlocks);
				unmatchedBlocks = 0;
			}

			if (blockStart.getNewIndex() != -1) {
				// We have a new index (offset)
				advanceToIndex(blockStart.getNewIndex());
			} else if (blockStart.getNewColumn() != -1) {
				// We have a new column
				advanceToColumn(blockStart.getNewColumn());
			}



			List<SourceSpan> sourceSpans = null;
			// When a start replaces the active parser, the paragraph's link references are
			// extracted first, its node is unlinked and its source spans move to the new blocks.
			if (blockStart.isReplaceActiveBlockParser()) {
				// We're replacing a block; its source spans are carried over to the new blocks.
				BlockEntry blockEntry = openBlocks.remove(openBlocks.size() - 1);
				BlockNodeParser oldBlock = blockEntry.block;
				BlockNodeParser newBlock = oldBlock;
				if (newBlock instanceof ParagraphParser) {
					finalizeBlock((ParagraphParser) newBlock);
				}

				newBlock.closeBlock();
				newBlock.getBlock().unlink();
				sourceSpans = newBlock.getBlock().getSourceSpans();
			}

			BlockNodeParser[] newBlocks = blockStart.getBlockParsers();
			for (BlockNodeParser newBlock : newBlocks) {
				addChild(new BlockEntry(newBlock, offset));
				if (sourceSpans != null) {
					newBlock.getBlock().setSourceSpans(sourceSpans);
				}
				possibleParent = newBlock;

				// the last new block decides whether further block starts are tried
				tryNewBlocks = newBlock.isContainer();
			}

		}

		// Lazy continuation: paragraph text is added even though the blocks that contain it did
		// not match.
		if (!startedNewBlock && !isBlank() && getTip().canHaveLazyContinuationLines()) {
			// We're already in a paragraph, append to it.
			BlockEntry blockEntry = openBlocks.get(openBlocks.size() - 1);
			blockEntry.startIndex = startingIndex;

			addLine();
		} else {
			// Neither a new block nor a continuation of a normal paragraph, so close all
			// blocks that can't continue.
			if (unmatchedBlocks > 0) {
				closeBlocks(unmatchedBlocks);
			}
			// A non-container tip takes the line as is; a blank line in a container adds no
			// paragraph, only source positions.
			if (!possibleParent.isContainer()) {
				addLine();
			} else if (!isBlank()) {
				ParagraphParser paragraph = new ParagraphParser();
				addChild(new BlockEntry(paragraph, startingIndex));
				addLine();
			} else {
				addSourcePositions();
			}
		}
	}

	/**
	 * Add line content to the current block. If partially consumed or replaced tabs exist, those
	 * will be expanded.
	 */
	private void addLine() {
		CharSequence content;
		// Here index points at the tab itself; it is skipped and the columns it still covers are
		// added back as spaces.
		if (partiallyConsumedTab) {
			content = currentLine.getContent().subSequence(index + 1, currentLine.getContent().length()); // +1 for tab
			// The remaining columns of the partially consumed tab are added as spaces
			int charactersToTab = Parsing.columnsToNextTabStop(column);
			StringBuilder sb = new StringBuilder(charactersToTab + content.length());
			for (int i = 0; i < charactersToTab; i++) {
				sb.append(' ');
			}
			sb.append(content);
			content = sb.toString();
		} else if (index == 0) {
			content = currentLine.getContent();
		} else {
			content = currentLine.getContent().subSequence(index, currentLine.getContent().length());
		}
		// Spans are attached to content only in BLOCKS_AND_INLINES mode; the length includes any
		// padding spaces.
		SourceSpan sourceSpan = sourceMode == IncludeSourceSpans.BLOCKS_AND_INLINES ?
				SourceSpan.of(lineNumber, index, content.length()) : null;
		SourceLine contentLine = SourceLine.of(content, sourceSpan);
		getTip().addLine(contentLine);

		addSourcePositions();
	}

	private void processInlines() {
		InlineParserContext context = new InlineParserContext(delimiterProcessors, linkReferences);
		InlineParser inlineParser = documentBuilder.create(context);

		for (BlockNodeParser block : closedBlocks) {
			block.parseInlines(inlineParser);
		}
	}

	/**
	 * Insert the link reference definitions of a paragraph before it and register them.
	 */
	private void finalizeBlock(ParagraphParser block) {
		// Definitions become siblings placed before the paragraph and are registered for use by
		// inline parsing.
		for (LinkReference linkReference : block.getDefinitions()) {
			block.getBlock().insertBefore(linkReference);
			linkReferences.add(linkReference);
		}
	}

	private void pushBlockEntry(BlockEntry blockEntry) {
		openBlocks.add(blockEntry);
	}

	private void closeBlocks(int numBlocks) {
		for (int i = 0; i < numBlocks; i++) {
			BlockEntry blockEntry = openBlocks.remove(openBlocks.size() - 1);

			// For the block, tell it that it is closed, give it a chance to finalize itself and
			// give block parsers a chance to finalize themselves.
			BlockNodeParser block = blockEntry.block;

			if (block instanceof ParagraphParser) {
				finalizeBlock((ParagraphParser) block);
			}

			block.closeBlock();
			closedBlocks.add(block);
		}
	}

	private void addSourcePositions() {
		if (sourceMode == IncludeSourceSpans.NONE) {
			return;
		}
		// Skips the document; each span runs from the block's start index to the end of the line,
		// and empty spans are dropped.
		for (int i = 1; i < openBlocks.size(); i++) {
			BlockEntry blockEntry = openBlocks.get(i);
			int startIndex = blockEntry.startIndex;
			int length = currentLine.getContent().length() - startIndex;
			if (length == 0) {
				// Nothing to add for this line
				continue;
			}
			SourceSpan sourceSpan = SourceSpan.of(lineNumber, startIndex, length);
			blockEntry.block.addSourceSpan(sourceSpan);
		}
	}

	private void advance() {
		char c = currentLine.getContent().charAt(index);
		index++;
		// A tab moves the column to the next tab stop, not one column further.
		if (c == '\t') {
			column += Parsing.columnsToNextTabStop(column);
		} else {
			column++;
		}
	}

	/**
	 * Add block as a child of another block.
	 */
	private void addChild(BlockEntry blockEntry) {
		// Closes the tip until the tip can hold the new block.
		while (!getTip().canContain(blockEntry.block.getBlock())) {
			// Block can't be child, close it and try its parent
			closeBlocks(1);
		}

		getTip().getBlock().appendChild(blockEntry.block.getBlock());

		openBlocks.add(blockEntry);
	}

	/**
	 * Advance the position (see {@link #getIndex()} and {@link #getColumn()}) to the given column,
	 * partially consuming a tab if the column lies inside of it.
	 */
	private void advanceToColumn(int column) {
		// Jumps straight to the cached next non-space position when the target lies past it, so
		// findNextNonSpace must be current for this position.
		if (column >= nextNonSpaceColumn) {
			index = nextNonSpace;
			this.column = nextNonSpaceColumn;
		}
		int length = currentLine.getContent().length();
		while (this.column < column && index != length) {
			advance();
		}
		// Example: target column 1 with a tab at column 0 reaches column 4; index steps back onto
		// the tab, column becomes 1, and addLine pads the rest.
		if (this.column > column) {
			// Last character was a tab and we overshot our target
			index--;
			this.column = column;
			partiallyConsumedTab = true;
		} else {
			partiallyConsumedTab = false;
		}
	}

	/**
	 * Advance the position (see {@link #getIndex()} and {@link #getColumn()}) without
	 * changing the indentation (see {@link #getIndent()}).
	 */
	private void advanceToIndex(int index) {
		// Stops at end of line if the target index lies past it.
		if (index >= nextNonSpace) {
			this.index = nextNonSpace;
			this.column = nextNonSpaceColumn;
		}
		int length = currentLine.getContent().length();
		while (this.index < index && this.index != length) {
			advance();
		}
		partiallyConsumedTab = false;
	}

	/**
	 * Find the position of the next non-space character (tab expansion is calculated based on the
	 * current {@link #column}).
	 */
	private void findNextNonSpace() {
		int i = index;
		int cols = column;

		blank = true;
		int length = currentLine.getContent().length();
		while (i < length) {
			char c = currentLine.getContent().charAt(i);
			switch (c) {
				case ' ':
					i++;
					cols++;
					continue;
				case '\t':
					i++;
					// Tab stops are every 4 columns: column 1 goes to 4, column 4 goes to 8.
					cols += (4 - (cols % 4));
					continue;
			}
			blank = false;
			break;
		}

		nextNonSpace = i;
		nextNonSpaceColumn = cols;
		// Indent is measured from the current column, not from the start of the line.
		indent = nextNonSpaceColumn - column;
	}

	/**
	 * Replaces NUL characters with U+FFFD; returns null if the line has none.
	 */
	private String replaceSafeLine(CharSequence line) {
		// Returns null when there is no NUL, so the common case makes no copy.
		int lenline = line.length();
		boolean hasNull = false;
		for (int i = 0; i < lenline; i++) {
			char text = line.charAt(i);
			if (text == '\0') {
				hasNull = true;
				break;
			}
		}
		if (!hasNull) {
			return null;
		}
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < lenline; i++) {
			char ch = line.charAt(i);
			if (ch == '\0') {
				text.append('\uFFFD');
			} else {
				text.append(ch);
			}
		}
		return text.toString();
	}

	private static class BlockEntry {
		private final BlockNodeParser block;
		private int startIndex;

		BlockEntry(BlockNodeParser block, int startIndex) {
			this.block = block;
			this.startIndex = startIndex;
		}
	}

	static class MatchedBlockHolder implements MatchedBlockParser {
		private final BlockNodeParser block;

		public MatchedBlockHolder(BlockNodeParser block) {
			this.block = block;
		}

		@Override
		public BlockNodeParser getBlock() {
			return block;
		}

		@Override
		public SourceLines getSourceSpans() {
			// Only a paragraph exposes its lines; any other block gives an empty set.
			if (block instanceof ParagraphParser) {
				return ((ParagraphParser) block).getParagraphLines();
			} else {
				return new SourceLines();
			}
		}
	}

}
