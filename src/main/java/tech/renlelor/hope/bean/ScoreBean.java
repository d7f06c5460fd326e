/*
 * Public fields with getters for the reply to a score circle; the nested Data holds the number of
 * the circle and the points it earned.
 */
package tech.renlelor.hope.bean;

/** The server's reply to a score circle: a code (5 past the daily limit), the circle and its score. */
public class ScoreBean {
    public int code;
    public Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Both are primitives, so values missing from the reply read as 0.
         */
        public int circle;
        public int score;

        public int getCircle() {
            return circle;
        }

        public int getScore() {
            return score;
        }
    }
}
