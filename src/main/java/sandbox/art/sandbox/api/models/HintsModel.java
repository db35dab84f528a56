/*
 * Describes a set of hints as plain data: each hint pairs a board with a style, and a style is
 * either flagged empty or carries a gradient made of spectrum entries (a float x with a color
 * string) running from a start point to an end point. The outer model also holds a source model.
 * The only logic is accessors and toString, and nothing is validated. Every nested type is a
 * non-static inner class, so constructing one in Java code needs an enclosing HintsModel instance,
 * as in outer.new HintModel().
 */
package sandbox.art.sandbox.api.models;

import java.util.ArrayList;
import java.util.List;

public class HintsModel {

    /**
     * Has no initializer, so getItems returns null until setItems runs; setItems keeps the given
     * list reference itself.
     */
    private List<HintModel> items;

    public SourceModel src;

    public List<HintModel> getItems() {
        return items;
    }

    public void setItems(List<HintModel> items) {
        this.items = items;
    }

    public class HintModel {
        private BoardLiteModel board;
        private HintStyleModel style;

        public BoardLiteModel getBoard() {
            return board;
        }

        public HintStyleModel getStyle() {
            return style;
        }

        public void setBoard(BoardLiteModel board) {
            this.board = board;
        }

        public void setStyle(HintStyleModel style) {
            this.style = style;
        }
    }

    public class HintStyleModel {
        /**
         * Defaults to false; nothing here ties this flag to whether gradient is set.
         */
        private boolean empty;
        private GradientModel gradient;

        public GradientModel getGradient() {
            return gradient;
        }

        public boolean isEmpty() {
            return empty;
        }

        public void setEmpty(boolean empty) {
            this.empty = empty;
        }

        public void setGradient(GradientModel gradient) {
            this.gradient = gradient;
        }
    }

    public class GradientModel {
        /**
         * Starts as an empty list, so getSpectrum is non-null until setSpectrum stores another
         * reference, which may be null.
         */
        private List<SpectrumModel> spectrum = new ArrayList<>();
        private PointModel startPoint;
        private PointModel endPoint;

        public PointModel getEndPoint() {
            return endPoint;
        }

        public List<SpectrumModel> getSpectrum() {
            return spectrum;
        }

        public PointModel getStartPoint() {
            return startPoint;
        }

        public void setEndPoint(PointModel endPoint) {
            this.endPoint = endPoint;
        }

        public void setSpectrum(List<SpectrumModel> spectrum) {
            this.spectrum = spectrum;
        }

        public void setStartPoint(PointModel startPoint) {
            this.startPoint = startPoint;
        }

        @Override
        public String toString() {
            // Nests the list and point strings, so one stop and an unset end point print as
            // GradientModel{spectrum=[SpectrumModel{x=0.5, color='red'}],
            // startPoint=PointModel{x=0.0, y=0.0}, endPoint=null}.
            return "GradientModel{" +
                    "spectrum=" + spectrum +
                    ", startPoint=" + startPoint +
                    ", endPoint=" + endPoint +
                    '}';
        }
    }

    public class SpectrumModel {
        private float x;
        private String color;

        public String getColor() {
            return color;
        }

        public float getX() {
            return x;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setX(float x) {
            this.x = x;
        }

        @Override
        public String toString() {
            return "SpectrumModel{" +
                    "x=" + x +
                    ", color='" + color + '\'' +
                    '}';
        }
    }

    public class PointModel {
        private float x;
        private float y;

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public void setX(float x) {
            this.x = x;
        }

        public void setY(float y) {
            this.y = y;
        }

        @Override
        public String toString() {
            return "PointModel{" +
                    "x=" + x +
                    ", y=" + y +
                    '}';
        }
    }
}
