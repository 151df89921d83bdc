// Stand-in for ML Kit's recognized-text result (com.google.mlkit.vision.text.Text): blocks, lines,
// elements and symbols with their boxes, as TextRecognizer builds them from tesseract's TSV output.
package com.google.mlkit.vision.text;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public class Text {
    private final List<TextBlock> blocks;

    public Text(List<TextBlock> blocks) {
        this.blocks = blocks;
    }

    public String getText() {
        return join(blocks, "\n");
    }

    public List<TextBlock> getTextBlocks() {
        return blocks;
    }

    static String join(List<? extends Piece> parts, String separator) {
        StringBuilder out = new StringBuilder();
        for (Piece part : parts) {
            if (out.length() > 0) out.append(separator);
            out.append(part.getText());
        }
        return out.toString();
    }

    /** What every level has: its text and its box in image pixels. */
    public abstract static class Piece {
        final Rect box;

        Piece(Rect box) {
            this.box = box;
        }

        public abstract String getText();

        public Rect getBoundingBox() {
            return box;
        }
    }

    public static class TextBlock extends Piece {
        final List<Line> lines = new ArrayList<>();

        TextBlock(Rect box) {
            super(box);
        }

        @Override public String getText() {
            return join(lines, "\n");
        }

        public List<Line> getLines() {
            return lines;
        }
    }

    public static class Line extends Piece {
        final List<Element> elements = new ArrayList<>();

        Line(Rect box) {
            super(box);
        }

        @Override public String getText() {
            return join(elements, " ");
        }

        public List<Element> getElements() {
            return elements;
        }
    }

    public static class Element extends Piece {
        final String text;
        final List<Symbol> symbols = new ArrayList<>();

        Element(String text, Rect box) {
            super(box);
            this.text = text;
        }

        @Override public String getText() {
            return text;
        }

        public List<Symbol> getSymbols() {
            return symbols;
        }
    }

    public static class Symbol extends Piece {
        final String text;

        Symbol(String text, Rect box) {
            super(box);
            this.text = text;
        }

        @Override public String getText() {
            return text;
        }
    }
}
